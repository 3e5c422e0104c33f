package elmelio.games.jcheckers.mini;

import elmelio.games.board.FigureColor;

/**
 * How far a side has advanced: each checker scores the columns and the rows it has gained toward the
 * goal corner, each counted up to 3 (the goal block's near edge). The start block gives 18, the full
 * goal block 54 (and only it), for either side.
 */
public class JMChPlayerState
{
	public static final int MinScores = 18;
	public static final int MaxScores = 54;

	public int TotalPosScores = 0;

	static int CellScore(boolean blacksOnTop, FigureColor color, int hor, int ver)
	{
		boolean white = color == FigureColor.WHITE;
		// White counts columns from hor 0, black from the last column.
		int columns = white ? hor : JMChBoardData.Size - 1 - hor;
		int rows = white == blacksOnTop ? JMChBoardData.Size - 1 - ver : ver;
		// Each axis gives at most 3. Example: 5 columns and 1 row gained give 3 + 1 = 4.
		return Math.min(columns, 3) + Math.min(rows, 3);
	}
}
