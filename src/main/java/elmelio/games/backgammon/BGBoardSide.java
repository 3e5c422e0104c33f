package elmelio.games.backgammon;

/**
 * The checkers of one side: Counts[p] for points 0..23, BGConstants.POS_COLLECTED and BGConstants.POS_OUT.
 */
public class BGBoardSide
{
	public boolean IsWhite;
	/**
	 * One slot per point from 0 to POS_OUT inclusive; parse adds, so repeated points accumulate.
	 */
	public int[] Counts = new int[BGConstants.POS_OUT + 1];

	public static BGBoardSide parse(boolean isWhite, BGPos[] positions)
	{
		BGBoardSide side = new BGBoardSide();
		side.IsWhite = isWhite;
		for (BGPos pos : positions)
			side.Counts[pos.Point] += pos.Count;
		return side;
	}
}
