package elmelio.games.checkers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;

/** Every move of a game with its colour, in order. */
public class CheckersGameHistory extends ArrayList<CheckerMove>
{
	/**
	 * A colour letter, then from and to as column,row with 1 to 3 digits each, e.g. "W2,3-2,2".
	 */
	private static final Pattern MovePattern = Pattern.compile("([WB])(\\d{1,3}),(\\d{1,3})-(\\d{1,3}),(\\d{1,3})");

	public List<CheckerMove> GetLastMoves(int n)
	{
		// A copy of at most the last n moves: n above size gives all, 0 gives none, a negative n
		// throws.
		return new ArrayList<CheckerMove>(subList(Math.max(0, size() - n), size()));
	}

	// Reads the text of toString; null when the text does not parse.
	public static CheckersGameHistory Parse(String text)
	{
		if (text == null)
			return null;
		CheckersGameHistory history = new CheckersGameHistory();
		// Runs of spaces are one separator; an empty or blank text gives an empty history, not
		// null.
		for (String item : text.trim().split(" +"))
		{
			if (item.isEmpty())
				continue;
			Matcher m = MovePattern.matcher(item);
			// One bad item rejects the whole text, even the moves before it.
			if (!m.matches())
				return null;
			history.add(new CheckerMove(new BoardPosition(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))),
					new BoardPosition(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5))),
					m.group(1).equals("W") ? FigureColor.WHITE : FigureColor.BLACK));
		}
		return history;
	}

	// The moves separated by spaces, each its colour then from-to: "W2,3-2,2 B3,2-3,3".
	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder();
		for (CheckerMove move : this)
		{
			if (text.length() > 0)
				text.append(' ');
			text.append(move.Color == FigureColor.WHITE ? 'W' : 'B').append(move.FromPos).append('-').append(move.ToPos);
		}
		return text.toString();
	}
}
