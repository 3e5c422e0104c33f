/*
 * Paints a drawable resource as a board object, using the rectangle and alpha kept by MDraw.
 */
package elmelio.ui.games;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import elmelio.ui.games.board.MDraw;

/**
 * Draws a drawable resource into its bounds.
 */
public class CustomDraw extends MDraw
{
	private final Drawable drawable;

	public CustomDraw(View view, int drawableRes)
	{
		super(view);
		drawable = view.getResources().getDrawable(drawableRes, null).mutate();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Bounds and alpha are copied onto the drawable on every draw, so animated changes to
		// those fields show on the next frame.
		drawable.setBounds(bounds);
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
	}
}
