/*
 * Provides the board view for this variant, sized to the mini board's cell count. The background
 * comes from a custom drawer, and cells alternate light and dark. Column letters are drawn above
 * and below the grid, and row numbers to its left and right. Checkers are painted with a black or
 * a white skin. Activating a cell records its drawer against its position in activatedCells and
 * then sets the drawer's status.
 */
package com.lorvitra.dames;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import elmelio.games.board.BoardPosition;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.Checker;
import elmelio.games.jcheckers.mini.JMChBoardData;
import elmelio.ui.CellActivationStyle;
import elmelio.ui.checkers.CheckersBoardView;
import elmelio.ui.games.BoardCellDraw;
import elmelio.ui.games.CustomDraw;

public class CornersBoardView extends CheckersBoardView
{        
	@Override
	protected int getCellCount()
	{
		return JMChBoardData.Size;
	}
	
	public CornersBoardView(Context context) {
		super(context);
	}

	public CornersBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornersBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initBackground()
	{
		customBackground = new CornersBkgDraw(this);
	}
	@Override
	protected BoardCellDraw getCellDraw(Context context, int verPos, int horPos)
	{
		// The parity of row plus column picks the shade, so neighbours always differ: (0,0) gives
		// 0 and is light, (0,1) gives 1 and is dark.
		boolean dark = ((verPos + horPos) % 2 == 1);
		return new CheckersBoardCellDraw(context, dark);
	}
		
	protected void drawPositions(Canvas canvas)
	{
		// The offsets are derived from the label font size: with a size of 30, dx is 10 and dy is
		// 15.
		int dx = getPositionsFontSize() / 3; int dy = getPositionsFontSize() / 2;
		// Code 64 sits one below 'A' and is incremented before each use, so the columns are
		// labelled A, B, C and so on.
		char c = 64;
		
		for(int i = 0; i < this.getCellCount(); i++)
		{
			c++;
			String position = Character.toString(c);
			
			// The label is placed at the horizontal centre of column i, shifted by the cells
			// margin less the figure margin, so that it lines up with the drawn figures.
			int left = (int)(i * getCellSize() + getCellsMarginSize() - getFigureMarginSize() + getCellSize() / 2);
			int topTop = (int)(getPositionsFontSize() * 1.2);
			// The bottom label sits below the cell area: the full board size, less the margin,
			// plus 1.7 font heights.
			int topBottom = BoardSize - getCellsMarginSize() + (int)(getPositionsFontSize() * 1.7);
			
			drawPosition(canvas, position, left, topTop, dx, dy);
			drawPosition(canvas, position, left, topBottom, dx, dy);
		}
		
		for(int i = 0; i < this.getCellCount(); i++)
		{
			// Rows are numbered from the top down: i = 0 gives the cell count, and the last row
			// gives 1.
			String position = Integer.toString(this.getCellCount() - i);
			
			int leftLeft = (int)(0.2 * getCellsMarginSize());
			int leftRight = BoardSize - getCellsMarginSize() + (int)(0.5 * getCellsMarginSize());
			
			// The label is centred vertically in row i: the margin, plus i rows, plus half of the
			// cell size and the font size.
			int top = (int)(getCellsMarginSize() + i * getCellSize() + (getCellSize() + getPositionsFontSize()) / 2);		
			
			drawPosition(canvas, position, leftLeft, top, dx, dy);
			drawPosition(canvas, position, leftRight, top, dx, dy);
		}
	}
	
	@Override
	public void ActivateCell(BoardPosition boardPos, CellActivationStyle activationStyle)
	{
		// The cells array is indexed by row first and then column.
		BoardCellDraw draw = this.getCells()[boardPos.VerPos][boardPos.HorPos];
		// The position is stored against the cell's drawer, so that activated cells can be looked
		// up by drawer.
		activatedCells.put(draw, boardPos);
		draw.setStatus(activationStyle);				
	}
	
	@Override
	protected CustomDraw GetCheckerDraw(Checker checker)
	{	
		CustomDraw cDraw = null;
		// Any colour other than BLACK gets the white skin.
		if(checker.Color == FigureColor.BLACK)
		{
			cDraw = new CustomDraw(this, R.drawable.ch_black_skin); 
		}
		else
		{
			cDraw = new CustomDraw(this, R.drawable.ch_white_skin);
		}
		
		return cDraw;
	}
}
