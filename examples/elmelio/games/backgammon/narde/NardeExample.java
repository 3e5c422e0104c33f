/*
 * Builds one narde board in its start position and another from board text, then prints each
 * side's occupied points with their counts.
 */
package elmelio.games.backgammon.narde;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGBoardSide;

/** Builds the start position and one read from text, and prints the counts of each side. */
public class NardeExample
{
	public static void main(String[] args) throws Exception
	{
		print("start", new NardeBoard());
		// Each side of this text holds 15 checkers (10+3+2 and 12+3), which the text parser
		// requires.
		print("23:10 20:3 24:2|11:12 5:3", new NardeBoard("23:10 20:3 24:2|11:12 5:3"));
	}

	private static void print(String title, BGBoard board)
	{
		System.out.println(title);
		System.out.println("  white" + counts(board.White));
		System.out.println("  black" + counts(board.Black));
	}

	private static String counts(BGBoardSide side)
	{
		StringBuilder s = new StringBuilder();
		// Walks the points in index order, so white here prints as " 20:3 23:10 24:2" whatever
		// order the text gave.
		for (int p = 0; p < side.Counts.length; p++)
			if (side.Counts[p] > 0)
				s.append(" ").append(p).append(":").append(side.Counts[p]);
		return s.toString();
	}
}
