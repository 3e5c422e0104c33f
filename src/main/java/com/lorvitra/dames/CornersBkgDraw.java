package com.lorvitra.dames;

import android.graphics.Canvas;
import android.graphics.Paint;

import elmelio.ui.games.board.MDraw;

/**
 * The board's wooden frame, on which the coordinates are written.
 */
public class CornersBkgDraw extends MDraw
{
	private final Paint paint = new Paint();

	public CornersBkgDraw(CornersBoardView view)
	{
		super(view);
		paint.setColor(0xFF5C3A1E);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Fills the whole of bounds with the one opaque colour set in the constructor.
		canvas.drawRect(bounds, paint);
	}
}
