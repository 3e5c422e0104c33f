/*
 * Callback for a side whose turn is passed because it has no move.
 */
package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

public interface IMoveSkippedDelegate
{
	void OnMoveSkipped(GamePlayer player);
}
