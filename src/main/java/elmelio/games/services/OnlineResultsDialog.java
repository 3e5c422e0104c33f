package elmelio.games.services;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;

/**
 * The result of a finished game, with a way to a new one.
 */
public class OnlineResultsDialog
{
	/**
	 * Gives the action that shows the result message; isLost offers the new game as "try again",
	 * offerNewGame adds the new-game button beside OK.
	 */
	public static Runnable getShowAction(final Context context, final BoardGameOnlineGameManager onlineManager, final BoardGameSettings settings,
			final int messageRes, final boolean isLost, final boolean offerNewGame)
	{
		// The dialog is built only when the action runs, so the caller can post it to the UI
		// thread.
		return new Runnable()
		{
			public void run()
			{
				final CustomDialog dialog = new CustomDialog(context, R.layout.custom_dialog, R.drawable.message_box);
				((TextView)dialog.findViewById(R.id.title)).setText(settings.getTranslation(R.string.term_notification_header));
				((TextView)dialog.findViewById(R.id.message)).setText(settings.getTranslation(messageRes));
				Button ok = dialog.findViewById(R.id.dialogButtonOK);
				ok.setText(R.string.term_button_ok);
				ok.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				// The dialog's cancel button serves as the new-game button.
				Button newGame = dialog.findViewById(R.id.dialogButtonCancel);
				newGame.setVisibility(offerNewGame ? View.VISIBLE : View.GONE);
				newGame.setText(isLost ? R.string.term_button_try_again : R.string.term_button_new_game);
				newGame.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
						try
						{
							// Errors from starting are only printed; the dialog is already
							// dismissed.
							onlineManager.onlineActivity.gameManager.StartGame(true);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				dialog.show();
			}
		};
	}
}
