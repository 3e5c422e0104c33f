package elmelio.games.backgammon;

import java.util.ArrayList;

/**
 * A board of two sides. Text form: white's checkers, '|', black's checkers; each side is a list of
 * point:count separated by spaces, points 0..25 (24 collected, 25 out), 15 checkers a side,
 * e.g. "23:13 20:2|11:15".
 */
public abstract class BGBoard
{
	public BGBoardSide White;
	public BGBoardSide Black;

	public BGBoard()
	{
		init();
	}

	public BGBoard(String value) throws Exception
	{
		// With -1, an empty trailing part is kept, so "23:13 20:2|" gives two sides and fails on
		// the empty one.
		String[] sides = value.split("\\|", -1);
		if (sides.length != 2)
			throw new Exception("Expected white|black: " + value);
		White = parseSide(true, sides[0]);
		Black = parseSide(false, sides[1]);
	}

	/** Sets up the start position. */
	protected abstract void init();

	private static BGBoardSide parseSide(boolean isWhite, String text) throws Exception
	{
		ArrayList<BGPos> list = new ArrayList<BGPos>();
		int total = 0;
		// An empty side yields one empty item and throws, so every side must list its checkers.
		for (String item : text.trim().split("\\s+"))
		{
			String[] parts = item.split(":");
			if (parts.length != 2)
				throw new Exception("Expected point:count: " + item);
			BGPos pos = new BGPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			// A point may appear twice; its counts then add up.
			if (pos.Point < 0 || pos.Point > BGConstants.POS_OUT || pos.Count < 1)
				throw new Exception("Bad point or count: " + item);
			total += pos.Count;
			list.add(pos);
		}
		// Only the total is checked, so any spread of checkers over 0..POS_OUT passes if it sums
		// to MAX_FIGURES.
		if (total != BGConstants.MAX_FIGURES)
			throw new Exception("Expected " + BGConstants.MAX_FIGURES + " checkers, found " + total);
		return BGBoardSide.parse(isWhite, list.toArray(new BGPos[0]));
	}
}
