package elmelio.games.backgammon.narde;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;
import elmelio.games.backgammon.BGConstants;
import elmelio.games.backgammon.BGPos;

public class NardeBoard extends BGBoard{
	
	public NardeBoard() {
		super();		
	}
	
	public NardeBoard(String value) throws Exception {
		super(value);		
	}
	
	protected void init()
	{
		// Narde starts each side with all 15 checkers stacked on its head point.
		White = BGBoardSide.parse(true, new BGPos[]{new BGPos(BGConstants.NARDE_HEAD_WHITE, BGConstants.MAX_FIGURES)});
		Black = BGBoardSide.parse(false, new BGPos[]{new BGPos(BGConstants.NARDE_HEAD_BLACK, BGConstants.MAX_FIGURES)});
	}	
}
