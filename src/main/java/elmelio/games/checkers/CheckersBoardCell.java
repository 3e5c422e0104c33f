package elmelio.games.checkers;

import elmelio.games.board.BoardPosition;

public class CheckersBoardCell
{
	/**
	 * Fixed when the cell is made; only Figure changes as checkers move.
	 */
	public final BoardPosition Position;
	// null when the cell is empty
	public Checker Figure = null;

	public CheckersBoardCell(BoardPosition position)
	{
		Position = position;
	}
}
