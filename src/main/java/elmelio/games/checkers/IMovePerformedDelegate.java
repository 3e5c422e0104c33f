/*
 * Callback after a move, given the move, the history and who moved.
 */
package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

public interface IMovePerformedDelegate
{
	void OnMovePerformed(CheckerMove move, CheckersGameHistory history, GamePlayer player);
}
