/*
 * Base for objects painted on a board view: each keeps a rectangle and an alpha that subclasses
 * paint with, and asks its view to redraw when these change.
 */
package elmelio.ui.games.board;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * A drawable object of a board view; CoreView animates its alpha, left and top properties.
 */
public abstract class MDraw
{
	protected View view;
	protected Rect bounds = new Rect();
	protected int alpha = 255;

	public MDraw(View view)
	{
		this.view = view;
	}

	public Rect getBounds()
	{
		return bounds;
	}

	public void setBounds(int left, int top, int right, int bottom)
	{
		bounds.set(left, top, right, bottom);
	}

	public abstract void draw(Canvas canvas);

	public void deactivate(boolean invalidate)
	{
		if(invalidate)
			invalidate();
	}

	public void setAlpha(int value)
	{
		alpha = value;
		invalidate();
	}

	public void setTop(int top)
	{
		// offsetTo keeps the width and height; setTop moves without a redraw, while the two
		// Invalidate setters also post one.
		bounds.offsetTo(bounds.left, top);
	}

	public void setLeftInvalidate(int left)
	{
		bounds.offsetTo(left, bounds.top);
		invalidate();
	}

	public void setTopInvalidate(int top)
	{
		setTop(top);
		invalidate();
	}

	protected void invalidate()
	{
		// postInvalidate may be called from any thread, and with a null view every change is
		// silent.
		if(view != null)
			view.postInvalidate();
	}
}
