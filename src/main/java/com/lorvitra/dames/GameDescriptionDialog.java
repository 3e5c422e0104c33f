/*
 * Shows the game's rules in a dialog with a header, the text and an OK button.
 */
package com.lorvitra.dames;

import android.app.Activity;
import android.content.Context;

import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;

/**
 * The rules of the game.
 */
public class GameDescriptionDialog
{
	public static void showDefault(Context context, BoardGameSettings settings)
	{
		// The cast needs an Activity as the context; any other Context throws ClassCastException.
		CustomDialog.show((Activity)context, R.string.term_game_description_header, R.string.term_game_description, R.string.term_button_ok);
	}
}
