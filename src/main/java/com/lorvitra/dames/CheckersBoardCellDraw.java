package com.lorvitra.dames;

import android.content.Context;

import elmelio.ui.games.BoardCellDraw;

/**
 * A light or dark cell of the corners board.
 */
public class CheckersBoardCellDraw extends BoardCellDraw
{
	/**
	 * Only dark picks the fill, the darker of two opaque ARGB colours.
	 */
	public CheckersBoardCellDraw(Context context, boolean dark)
	{
		super(dark ? 0xFFB07840 : 0xFFF0D9B5);
	}
}
