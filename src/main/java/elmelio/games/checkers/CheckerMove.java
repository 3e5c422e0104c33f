/*
 * One step of a turn, from one cell to another, with the colour of the side that moved.
 */
package elmelio.games.checkers;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;

public class CheckerMove
{
	public BoardPosition FromPos;
	public BoardPosition ToPos;
	public FigureColor Color;

	public CheckerMove(BoardPosition from, BoardPosition to, FigureColor color)
	{
		FromPos = from;
		ToPos = to;
		Color = color;
	}
}
