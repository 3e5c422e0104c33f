/*
 * Builds both sides' advancement totals in one pass over every cell, adding each checker's
 * JMChPlayerState.CellScore to the total for its own colour.
 */
package elmelio.games.jcheckers.mini;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;

public class JMChPositionState
{
	public JMChPlayerState WhitesState = new JMChPlayerState();
	public JMChPlayerState BlacksState = new JMChPlayerState();

	public JMChPositionState(JMChBoardData data)
	{
		for (int ver = 0; ver < JMChBoardData.Size; ver++)
			for (int hor = 0; hor < JMChBoardData.Size; hor++)
			{
				Checker checker = data.GetCell(new BoardPosition(hor, ver)).Figure;
				// Empty cells add nothing, and the board's BlacksOnTop flag decides which rows
				// count as gained.
				if (checker != null)
					(checker.Color == FigureColor.WHITE ? WhitesState : BlacksState).TotalPosScores += JMChPlayerState.CellScore(data.BlacksOnTop, checker.Color, hor, ver);
			}
	}
}
