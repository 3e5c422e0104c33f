package elmelio.ui.games;

import android.graphics.Canvas;
import android.graphics.Paint;

import elmelio.ui.CellActivationStyle;
import elmelio.ui.games.board.MDraw;

/**
 * One cell of a board: its own colour, and a highlight for the activation style it is given.
 */
public class BoardCellDraw extends MDraw
{
	protected final Paint paint = new Paint();
	protected int color;
	private CellActivationStyle status = null;

	public BoardCellDraw(int color)
	{
		super(null);
		this.color = color;
	}

	public void setStatus(CellActivationStyle status)
	{
		this.status = status;
	}

	@Override
	public void draw(Canvas canvas)
	{
		paint.setColor(color);
		// The cell's own colour is always drawn; any highlight is laid over it.
		canvas.drawRect(bounds, paint);
		if(status == null)
			return;
		switch(status)
		{
			// The highlights are about half transparent, so the cell colour shows through.
			// Possible uses the default yellow.
			case Exclusive: paint.setColor(0x804A90E2); break;
			case Selected: paint.setColor(0x9040C040); break;
			default: paint.setColor(0x80F0D020); break;
		}
		canvas.drawRect(bounds, paint);
	}
}
