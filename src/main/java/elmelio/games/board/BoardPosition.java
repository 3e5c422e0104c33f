package elmelio.games.board;

public class BoardPosition
{
	public int HorPos;
	public int VerPos;

	public BoardPosition(int hor, int ver)
	{
		HorPos = hor;
		VerPos = ver;
	}

	public boolean IsEqual(BoardPosition p)
	{
		// A null position is never equal; HorPos is the column, VerPos the row.
		return p != null && p.HorPos == HorPos && p.VerPos == VerPos;
	}

	// "column,row", e.g. "2,3": the online move text and the saved history use it.
	@Override
	public String toString()
	{
		return HorPos + "," + VerPos;
	}
}
