/*
 * Builds a text of the player's own wins, losses and win rate from the settings and shows it in a
 * one-button dialog. The draws line and the play-time line appear only when the settings enable
 * them, and the caller's listener runs when the dialog closes.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.utility.TimeSpan;

/** My wins, draws, losses, success rate and play time. */
public class GameStatsDialog
{
	public static void show(Activity a, BoardGameSettings settings, DialogInterface.OnDismissListener onDismiss)
	{
		PersonalOnlineInfo info = settings.getMyInfo();
		// The rate is scaled to percent with one decimal in the default locale, so a rate of 0.625
		// prints as 62.5%.
		String text = a.getString(R.string.term_stats_won) + ": " + info.Wins
				+ (settings.UseStatsDraw ? "\n" + a.getString(R.string.term_stats_draw) + ": " + info.Draws : "")
				+ "\n" + a.getString(R.string.term_stats_lost) + ": " + info.Losts
				+ "\n" + a.getString(R.string.term_stats_success) + ": " + String.format("%.1f", info.getWinRate() * 100) + "%"
				+ (settings.UseStatsTime ? "\n" + a.getString(R.string.term_stats_time) + ": " + new TimeSpan(info.TotalPlayTime) : "");
		Dialog dialog = CustomDialog.create(a, a.getString(R.string.term_stats_header), text, a.getString(R.string.term_button_ok));
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
	}
}
