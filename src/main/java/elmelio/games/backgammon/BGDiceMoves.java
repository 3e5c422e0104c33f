package elmelio.games.backgammon;

public class BGDiceMoves 
{
	public BGDiceMoves()
	{
		Board = new int[BGConstants.POSITIONS];
		D = new int[6];		
	}
	
	/**
	 * Out-of-range dice values or positions are ignored, so off-board moves update only D.
	 */
	public void addValue(int value, int boardPosition, int delta)
	{
		if(value >= 1 && value <= 6)
			D[value - 1] += delta;
		if(boardPosition >= 0 && boardPosition <= 23)
			Board[boardPosition] += delta;
	}
	
	public int getMin()
	{
		int result = D[0];
		for(int i=1; i<6; ++i)
			if(D[i] < result) 
				result = D[i];
		return result;
	}

	public int getFirstSum()
	{
		// Sums the distinct die faces present; with D = {2,0,1,0,0,0} the result is 1 + 3 = 4.
		return (D[0] > 0 ? 1 : 0) + (D[1] > 0 ? 2 : 0) + (D[2] > 0 ? 3 : 0) +
			(D[3] > 0 ? 4 : 0) + (D[4] > 0 ? 5 : 0) + (D[5] > 0 ? 6 : 0);
	}
	
	public int getFirstPoints()
	{		
		return (D[0] > 0 ? 1 : 0) + (D[1] > 0 ? 1 : 0) + (D[2] > 0 ? 1 : 0) +
			(D[3] > 0 ? 1 : 0) + (D[4] > 0 ? 1 : 0) + (D[5] > 0 ? 1 : 0);
	}
	
	public int getTotalPointsSum()
	{
		return D[0] + D[1] + D[2] + D[3] + D[4] + D[5];
	}
	
	public int getTotalSum()
	{		
		// Pip total weighted by face; with D = {2,0,1,0,0,0} this gives 2 + 3 = 5.
		return D[0] + D[1] * 2 + D[2] * 3 + D[3] * 4 + D[4] * 5 + D[5] * 6;	
	}
	
	public int[] Board = null;	
	public int[] D = null;	
}
