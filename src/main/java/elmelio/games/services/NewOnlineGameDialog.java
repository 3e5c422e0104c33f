/*
 * The dialog is built and shown in one static call that fills the colour radio buttons and the
 * difficulty seek bar from the settings and then wires the buttons. The single-player and
 * two-player buttons share one listener: it writes every choice back to the settings, leaves any
 * online room and has the game manager start a fresh game. The online button stores only the
 * colour and hands over to the online manager's quick match.
 */
package elmelio.games.services;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;

import elmelio.games.board.FigureColor;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;

/**
 * Asks for a new game's choices: my colour, the difficulty, and the computer, a second player or
 * (when settings.UseOnline) a quick match online as the opponent. The choice starts the game
 * through the activity's game manager, online once an opponent is found.
 */
public class NewOnlineGameDialog extends CustomDialog
{
	public NewOnlineGameDialog(Context context)
	{
		super(context, R.layout.new_game_dialog, R.drawable.message_box);
	}

	public static void show(final Context context, final BoardGameSettings settings, final BoardGameOnlineGameManager onlineManager)
	{
		final NewOnlineGameDialog dialog = new NewOnlineGameDialog(context);
		final RadioButton white = dialog.findViewById(R.id.rbWhite);
		RadioButton black = dialog.findViewById(R.id.rbBlack);
		white.setText(settings.getWhiteFigureText());
		white.setCompoundDrawablesWithIntrinsicBounds(0, settings.getWhiteFigureRes(), 0, 0);
		black.setText(settings.getBlackFigureText());
		black.setCompoundDrawablesWithIntrinsicBounds(0, settings.getBlackFigureRes(), 0, 0);
		(settings.getMyFiguresColor() == FigureColor.WHITE ? white : black).setChecked(true);

		final SeekBar difficulty = dialog.findViewById(R.id.difficulty);
		// The seek bar always starts at 0, so its progress is the difficulty minus
		// MinDifficultyValue: with Min 1 and Max 3 the bar runs 0..2, and difficulty 2 shows as
		// progress 1.
		difficulty.setMax(settings.MaxDifficultyValue - settings.MinDifficultyValue);
		difficulty.setProgress(settings.getDifficultyValue() - settings.MinDifficultyValue);

		// The clicked button's id tells the two buttons apart: btnSinglePlayer gives a game
		// against the computer, and btnTwoPlayers gives one with two players on this device.
		View.OnClickListener start = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				settings.setMyFiguresColor(white.isChecked() ? FigureColor.WHITE : FigureColor.BLACK);
				settings.setDifficultyValue(settings.MinDifficultyValue + difficulty.getProgress());
				settings.setIsSinglePlayer(v.getId() == R.id.btnSinglePlayer);
				// An offline choice clears the online flag and leaves any room before starting, so
				// the new game is not taken for an online one.
				settings.setIsOnlineMultiplayer(false);
				onlineManager.leaveRoom();
				try
				{
					// The dialog is already dismissed, so a failed start is only printed and
					// leaves no dialog on screen.
					onlineManager.onlineActivity.gameManager.StartGameHelper(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		dialog.findViewById(R.id.btnSinglePlayer).setOnClickListener(start);
		dialog.findViewById(R.id.btnTwoPlayers).setOnClickListener(start);
		Button online = dialog.findViewById(R.id.btnOnline);
		online.setVisibility(settings.UseOnline ? View.VISIBLE : View.GONE);
		online.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				settings.setMyFiguresColor(white.isChecked() ? FigureColor.WHITE : FigureColor.BLACK);
				// The difficulty and single-player settings keep their old values here; only the
				// colour is stored before the quick match begins.
				onlineManager.startQuickGame();
			}
		});
		dialog.show();
	}
}
