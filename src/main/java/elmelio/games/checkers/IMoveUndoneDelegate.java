/*
 * Callback after a move is undone, given the move, the history and its player.
 */
package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

public interface IMoveUndoneDelegate
{
	void OnMoveUndone(CheckerMove move, CheckersGameHistory history, GamePlayer player);
}
