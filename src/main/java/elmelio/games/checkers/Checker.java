/*
 * A checker, known only by its colour; a cell holds it as its figure.
 */
package elmelio.games.checkers;

import elmelio.games.board.FigureColor;

public class Checker
{
	public FigureColor Color;

	public Checker(FigureColor color)
	{
		Color = color;
	}
}
