package elmelio.games.jcheckers.mini;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;

/** The corners board: 6x6, cells by (column, row), row 0 at the top. */
public class JMChBoardData
{
	public static final int Size = 6;
	/**
	 * The index is the cell code: '.' 0 empty, 'w' 1 white, 'b' 2 black.
	 */
	private static final String Codes = ".wb";

	// Blacks start in the top right 3x3 block and whites in the bottom left one; else mirrored top
	// to bottom. Each side's goal is the other's start block.
	final boolean BlacksOnTop;
	private final CheckersBoardCell[][] cells = new CheckersBoardCell[Size][Size];

	public JMChBoardData(boolean blacksOnTop)
	{
		BlacksOnTop = blacksOnTop;
		CreateCells();
		for (int ver = 0; ver < 3; ver++)
			for (int hor = 0; hor < 3; hor++)
			{
				// cells[row][column]: with blacks on top, blacks fill rows 0-2, columns 3-5, and
				// whites rows 3-5, columns 0-2.
				cells[blacksOnTop ? ver : ver + 3][hor + 3].Figure = new Checker(FigureColor.BLACK);
				cells[blacksOnTop ? ver + 3 : ver][hor].Figure = new Checker(FigureColor.WHITE);
			}
	}

	// Reads the text of toString; IllegalArgumentException for other text.
	public JMChBoardData(String savedData)
	{
		// A null text falls to the length check and throws like any other bad text.
		String[] rows = savedData == null ? new String[0] : savedData.split("/");
		// Expects the side letter and exactly six rows, seven parts split on '/'.
		if (rows.length != Size + 1 || !rows[0].matches("[TB]"))
			throw new IllegalArgumentException("Bad board data: " + savedData);
		BlacksOnTop = rows[0].equals("T");
		CreateCells();
		for (int ver = 0; ver < Size; ver++)
			for (int hor = 0; hor < Size; hor++)
			{
				// A row of the wrong length or an unknown letter gives -1 and throws.
				int code = rows[ver + 1].length() == Size ? Codes.indexOf(rows[ver + 1].charAt(hor)) : -1;
				if (code < 0)
					throw new IllegalArgumentException("Bad board data: " + savedData);
				// Checker counts are not checked, so any layout of the right shape loads.
				if (code > 0)
					cells[ver][hor].Figure = new Checker(code == 1 ? FigureColor.WHITE : FigureColor.BLACK);
			}
	}

	private void CreateCells()
	{
		for (int ver = 0; ver < Size; ver++)
			for (int hor = 0; hor < Size; hor++)
				cells[ver][hor] = new CheckersBoardCell(new BoardPosition(hor, ver));
	}

	public CheckersBoardCell GetCell(BoardPosition pos)
	{
		// An off-board position throws here; IsPositionCorrect tells beforehand.
		return cells[pos.VerPos][pos.HorPos];
	}

	public boolean IsPositionCorrect(BoardPosition pos)
	{
		return pos.HorPos >= 0 && pos.HorPos < Size && pos.VerPos >= 0 && pos.VerPos < Size;
	}

	// Cell codes by ver * Size + hor: 0 empty, 1 white, 2 black.
	int[] ToCodes()
	{
		int[] codes = new int[Size * Size];
		for (int i = 0; i < codes.length; i++)
		{
			Checker checker = cells[i / Size][i % Size].Figure;
			codes[i] = checker == null ? 0 : checker.Color == FigureColor.WHITE ? 1 : 2;
		}
		return codes;
	}

	// "T" (blacks on top) or "B", then the rows top down, "/" before each: "T/...bbb/.../www...".
	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder(BlacksOnTop ? "T" : "B");
		int[] codes = ToCodes();
		for (int i = 0; i < codes.length; i++)
		{
			// A '/' starts each row of six, so the text is 1 + 6 * 7 = 43 characters.
			if (i % Size == 0)
				text.append('/');
			text.append(Codes.charAt(codes[i]));
		}
		return text.toString();
	}
}
