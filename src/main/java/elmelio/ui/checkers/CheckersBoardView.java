/*
 * The board is laid out from its side length: a margin of one fourteenth on every edge,
 * getCellCount equal cells per row and column (eight by default), and checkers inset within their
 * cells, all recomputed in arrangeObjects. Cell drawings and checker drawings sit in two grids
 * indexed [row][column]; BuildBoard and RebuildBoardCell fill the checker grid from the board
 * data, and MoveAndPromoteChecker moves an entry across it while animating. Highlighted cells are
 * tracked so DeactivateAllCells clears just those, and onTouch maps a touch back to a cell with
 * the same margin and cell size.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import elmelio.games.board.BoardPosition;
import elmelio.games.checkers.Checker;
import elmelio.games.checkers.CheckersBoardCell;
import elmelio.games.jcheckers.mini.JMChBoardData;
import elmelio.ui.CellActivationStyle;
import elmelio.ui.backgammon.CoreView;
import elmelio.ui.games.BoardCellDraw;
import elmelio.ui.games.BoardCellSelectedListener;
import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.board.MDraw;

/**
 * A square checkers board: background, cells with their highlights, coordinates, checkers and the
 * cancel button of a jump chain. A tap reports the cell under it to OnCellSelected.
 */
public abstract class CheckersBoardView extends CoreView
{
	/**
	 * When null, taps are still consumed but reported to no one.
	 */
	public BoardCellSelectedListener OnCellSelected = null;
	/**
	 * The side of the square board in pixels; initParams sets it from the smaller view dimension.
	 */
	protected int BoardSize = 0;
	protected MDraw customBackground = null;
	/**
	 * Maps each highlighted cell drawing to its position, so that clearing touches only those
	 * cells; a cell activated twice keeps one entry.
	 */
	protected Map<BoardCellDraw, BoardPosition> activatedCells = new HashMap<BoardCellDraw, BoardPosition>();
	private BoardCellDraw[][] cells;
	/**
	 * Holds null wherever no checker is drawn.
	 */
	private CustomDraw[][] figures;
	/**
	 * The cell where the cancel button shows, or null when it is hidden; readers copy it into a
	 * local so the null check and the use see one value.
	 */
	private BoardPosition cancelPos = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CheckersBoardView(Context context)
	{
		super(context);
		init(context);
	}

	public CheckersBoardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CheckersBoardView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	protected int getCellCount()
	{
		return 8;
	}

	protected void initBackground()
	{
	}

	protected abstract BoardCellDraw getCellDraw(Context context, int verPos, int horPos);

	protected abstract CustomDraw GetCheckerDraw(Checker checker);

	protected void drawPositions(Canvas canvas)
	{
	}

	@Override
	protected void initParams()
	{
		BoardSize = Math.min(boardSizeX, boardSizeY);
	}

	@Override
	protected void initObjects(Context context)
	{
		// Runs before the grids are made, so a subclass can set customBackground there.
		initBackground();
		int n = getCellCount();
		cells = new BoardCellDraw[n][n];
		figures = new CustomDraw[n][n];
		// The checker grid starts all null; only BuildBoard and RebuildBoardCell fill it.
		for(int ver = 0; ver < n; ver++)
			for(int hor = 0; hor < n; hor++)
				cells[ver][hor] = getCellDraw(context, ver, hor);
	}

	@Override
	protected void arrangeObjects()
	{
		if(customBackground != null)
			customBackground.setBounds(0, 0, BoardSize, BoardSize);
		for(int ver = 0; ver < getCellCount(); ver++)
			for(int hor = 0; hor < getCellCount(); hor++)
			{
				// Example: BoardSize 700 gives a margin of 50 and cells of 75, so the cell at
				// column 2, row 1 spans 200..275 across and 125..200 down.
				int left = getCellsMarginSize() + hor * getCellSize();
				int top = getCellsMarginSize() + ver * getCellSize();
				cells[ver][hor].setBounds(left, top, left + getCellSize(), top + getCellSize());
				// Checkers are placed again, so a resize keeps them on their cells.
				if(figures[ver][hor] != null)
					placeFigure(figures[ver][hor], new BoardPosition(hor, ver));
			}
	}

	protected int getCellsMarginSize()
	{
		return BoardSize / 14;
	}

	protected int getCellSize()
	{
		// Integer division drops the remainder: (700 - 100) / 8 = 75, and any leftover pixels stay
		// unused past the last cell.
		return (BoardSize - 2 * getCellsMarginSize()) / getCellCount();
	}

	protected int getFigureMarginSize()
	{
		return getPositionsFontSize() / 3;
	}

	protected int getPositionsFontSize()
	{
		// With a margin of 50 the font is 50 * 9 / 20 = 22, and the figure margin is 22 / 3 = 7.
		return getCellsMarginSize() * 9 / 20;
	}

	protected void drawPosition(Canvas canvas, String text, int left, int top, int dx, int dy)
	{
		paint.setColor(Color.WHITE);
		paint.setTextSize(getPositionsFontSize());
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is centred on left + dx, and top is its baseline.
		canvas.drawText(text, left + dx, top, paint);
	}

	public BoardCellDraw[][] getCells()
	{
		return cells;
	}

	public void ActivateCell(BoardPosition boardPos, CellActivationStyle activationStyle)
	{
		// Indexed [row][column], as every grid here is; nothing is redrawn until the next
		// invalidate, such as OnMarkCell's or DeactivateAllCells's.
		BoardCellDraw draw = cells[boardPos.VerPos][boardPos.HorPos];
		activatedCells.put(draw, boardPos);
		draw.setStatus(activationStyle);
	}

	public void DeactivateAllCells()
	{
		for(BoardCellDraw draw : activatedCells.keySet())
			draw.setStatus(null);
		activatedCells.clear();
		postInvalidate();
	}

	public void RemoveAllFigures()
	{
		removeObjects();
		figures = new CustomDraw[getCellCount()][getCellCount()];
		postInvalidate();
	}

	// Shows a new game's checkers, with no highlights left from the last game.
	public void BuildBoard(JMChBoardData data)
	{
		DeactivateAllCells();
		// Every cell is rebuilt, and each rebuild first takes away the drawing left from the last
		// game.
		for(int ver = 0; ver < getCellCount(); ver++)
			for(int hor = 0; hor < getCellCount(); hor++)
				RebuildBoardCell(data.GetCell(new BoardPosition(hor, ver)));
	}

	public void RebuildBoardCell(CheckersBoardCell cell)
	{
		BoardPosition pos = cell.Position;
		// The old drawing leaves the drawn objects before any new one is added, so no stale
		// checker stays on screen.
		if(figures[pos.VerPos][pos.HorPos] != null)
			removeObject(figures[pos.VerPos][pos.HorPos]);
		figures[pos.VerPos][pos.HorPos] = null;
		if(cell.Figure != null)
		{
			CustomDraw draw = GetCheckerDraw(cell.Figure);
			placeFigure(draw, pos);
			addObject(draw);
			figures[pos.VerPos][pos.HorPos] = draw;
		}
		postInvalidate();
	}

	/**
	 * Moves the checker's drawing to its new cell with an animation; promoteTo, when given,
	 * replaces the drawing once it has arrived.
	 */
	public void MoveAndPromoteChecker(BoardPosition from, BoardPosition to, Checker promoteTo)
	{
		CustomDraw draw = figures[from.VerPos][from.HorPos];
		// A move from a cell with no drawing does nothing.
		if(draw == null)
			return;
		figures[from.VerPos][from.HorPos] = null;
		if(promoteTo != null)
		{
			// A promotion swaps the drawing at the start cell, so the promoted checker is the one
			// that travels.
			removeObject(draw);
			draw = GetCheckerDraw(promoteTo);
			placeFigure(draw, from);
			addObject(draw);
		}
		// The grid points at the target before the animation ends, so a layout during the move
		// already places the checker at its new cell.
		figures[to.VerPos][to.HorPos] = draw;
		// Brought to the front so the moving checker passes over the others.
		bringOnFront(draw);
		moveObject(draw, figureLeft(to), figureTop(to));
	}

	private int figureLeft(BoardPosition pos)
	{
		// With margin 50, cell 75 and figure margin 7, column 2 starts at 50 + 150 + 7 = 207;
		// placeFigure makes the checker 75 - 14 = 61 pixels wide.
		return getCellsMarginSize() + pos.HorPos * getCellSize() + getFigureMarginSize();
	}

	private int figureTop(BoardPosition pos)
	{
		return getCellsMarginSize() + pos.VerPos * getCellSize() + getFigureMarginSize();
	}

	private void placeFigure(MDraw draw, BoardPosition pos)
	{
		int size = getCellSize() - 2 * getFigureMarginSize();
		draw.setBounds(figureLeft(pos), figureTop(pos), figureLeft(pos) + size, figureTop(pos) + size);
	}

	public void showCancelButton(BoardPosition pos)
	{
		cancelPos = pos;
		postInvalidate();
	}

	public void hideCancelButton()
	{
		cancelPos = null;
		postInvalidate();
	}

	public boolean isCancel(int xCellPos, int yCellPos)
	{
		BoardPosition pos = cancelPos;
		// False whenever the button is hidden.
		return pos != null && pos.HorPos == xCellPos && pos.VerPos == yCellPos;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The drawing order sets the layers: background, cells with their highlights, coordinates,
		// then what the base view draws, and the cancel button last, on top.
		if(customBackground != null)
			customBackground.draw(canvas);
		for(BoardCellDraw[] row : cells)
			for(BoardCellDraw cell : row)
				cell.draw(canvas);
		drawPositions(canvas);
		super.onDraw(canvas);

		BoardPosition pos = cancelPos;
		if(pos != null)
		{
			// the cancel button: a red disc with a white cross over the checker to be jumped
			float r = getCellSize() / 4f;
			// The disc is centred in its cell: with margin 50 and cell 75, column 2 gives cx = 50
			// + 2.5 * 75 = 237.5 and r = 18.75.
			float cx = getCellsMarginSize() + (pos.HorPos + 0.5f) * getCellSize();
			float cy = getCellsMarginSize() + (pos.VerPos + 0.5f) * getCellSize();
			paint.setColor(0xFFD03030);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(Color.WHITE);
			// Each arm of the cross reaches half the radius from the centre.
			paint.setStrokeWidth(r / 4);
			canvas.drawLine(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2, paint);
			canvas.drawLine(cx - r / 2, cy + r / 2, cx + r / 2, cy - r / 2, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only the first touch of a gesture selects a cell; other events are consumed without
		// effect.
		if(event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		// touch coordinates are the view's own, so a flipped board still maps to the right cell
		int hor = (int)Math.floor((event.getX() - getCellsMarginSize()) / getCellSize());
		// Floor rather than truncation: a tap at x = 30 with margin 50 and cell 75 gives
		// floor(-0.27) = -1, not 0, so margin taps fail the range check below.
		int ver = (int)Math.floor((event.getY() - getCellsMarginSize()) / getCellSize());
		if(OnCellSelected != null && hor >= 0 && ver >= 0 && hor < getCellCount() && ver < getCellCount())
			OnCellSelected.OnCellSelected(hor, ver);
		return true;
	}
}
