/*
 * Builds and shows a dialog with a player's online profile: win, draw and loss counts, win rate,
 * rating, scores, coins or bonus, country, avatar and name. Both public entry points call Init,
 * which fills the shared views from a PersonalOnlineInfo and the settings flags. showMyInfo also
 * wires a country spinner that writes the chosen code back into that info object. showOpponentInfo
 * only changes the title. The avatar comes from the passed bitmap first, then the player's hi-res
 * image, then the participant's icon. A non-empty DisplayName in the info replaces the account
 * name.
 */
package elmelio.games.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;
import elmelio.utility.CountryUtils;
import elmelio.utility.StringUtils;

public class PersonalOnlineInfoDialog extends CustomDialog {
	public PersonalOnlineInfoDialog(Context context) {
		super(context, R.layout.personal_info_dialog, R.drawable.message_box);

	}

	/**
	 * The info edited by the spinner is the object returned by settings.getMyInfo(), so a new
	 * country is stored in it directly.
	 */
	public static void showMyInfo(Context context, BoardGameSettings settings,
			Player player) {
		final PersonalOnlineInfo info = settings.getMyInfo();
		final PersonalOnlineInfoDialog dialog = Init(context, settings, info,
				player, null, null);
		final Spinner spinner = dialog.findViewById(R.id.countryChoise);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item,
				CountryUtils.getCountryNameList());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		// Spinner positions index the country name list, and onItemSelected maps a position back
		// through the code list, so both lists must share one order. An unknown code gives -1 and
		// leaves the spinner's default position.
		int ind = CountryUtils.getCountryCodeList().indexOf(info.CountryCode.toUpperCase());
		if (ind >= 0)
			spinner.setSelection(ind);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				String code = CountryUtils.getCountryCodeList().get(pos);
				// Android also fires this for the initial selection. The comparison keeps that
				// from hiding the spinner or rewriting the country when nothing changed.
				if (!info.CountryCode.equalsIgnoreCase(code)) {
					info.CountryCode = code;
					TextView tvCountry = dialog
							.findViewById(R.id.country);
					tvCountry.setText(CountryUtils.getCountryNameByCode(info.CountryCode));
					spinner.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
	        }
	 
	    });
		
		// Tapping anywhere in the dialog shows the spinner again after a change has hidden it.
		RelativeLayout container = dialog.findViewById(R.id.dialogContainer);
		container.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				spinner.setVisibility(View.VISIBLE);				
			}
		});

		dialog.show();
	}

	public static void showOpponentInfo(Context context,
			BoardGameSettings settings, final PersonalOnlineInfo info,
			Participant participant, Bitmap ava) {
		final PersonalOnlineInfoDialog dialog = Init(context, settings, info,
				null, participant, ava);

		TextView title = dialog.findViewById(R.id.title);
		title.setText(R.string.term_online_about_opponent);

		dialog.show();
	}

	/**
	 * For your own info, player is given and participant and ava are null. For the opponent it is
	 * the reverse.
	 */
	private static PersonalOnlineInfoDialog Init(Context context,
			BoardGameSettings settings, final PersonalOnlineInfo info,
			Player player, Participant participant, final Bitmap ava) {
		final PersonalOnlineInfoDialog dialog = new PersonalOnlineInfoDialog(
				context);

		Button buttonOK = dialog.findViewById(R.id.dialogButtonOK);
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView tvStatDescA = dialog.findViewById(R.id.statDescA);
		TextView tvStatValuesA = dialog
				.findViewById(R.id.statValuesA);
		TextView tvStatDescB = dialog.findViewById(R.id.statDescB);
		TextView tvStatValuesB = dialog
				.findViewById(R.id.statValuesB);

		// Labels and values are built as newline-separated columns. The draw row is added to both
		// only when UseStatsDraw is set, so the rows stay aligned.
		tvStatDescA.setText(settings.translate(R.string.term_stats_won) + ":\n"
				+ (settings.UseStatsDraw
						? settings.translate(R.string.term_stats_draw) + ":\n"
						: "")
				+ settings.translate(R.string.term_stats_lost) + ":\n"
				+ settings.translate(R.string.term_stats_success) + ":");
		tvStatDescB.setText(settings.translate(R.string.term_stat_elo) + ":\n"
				+ settings.translate(R.string.term_stats_scores)
				+ ":\n"
				+ (settings.UseCoins ? settings
						.translate(R.string.term_stats_coins) : settings
						.translate(R.string.term_stat_sponsor)) + ":\n");

		// The win rate is a fraction, so 0.625 is shown as "62.5%". The format uses the default
		// locale, so the decimal mark may be a comma.
		tvStatValuesA.setText(info.Wins
				+ "\n"
				+ (settings.UseStatsDraw ? info.Draws + "\n" : "")
				+ info.Losts
				+ "\n"
				+ String.format("%.1f", info.getWinRate() * 100) + "%");
		// ELO is truncated to an int. When the app is unlocked, 100 is added to the shown coins
		// only, so 40 stored coins display as 140.
		tvStatValuesB.setText((int) info.ELO + "\n" + info.getScores() + "\n"
				+ (settings.UseCoins
						? (info.getCoins() + (settings.isAppUnlocked() ? 100
								: 0))
						: info.Bonus) + "\n");

		final TextView tvCountry = dialog
				.findViewById(R.id.country);
		tvCountry.setText(CountryUtils.getCountryNameByCode(info.CountryCode));

		String fullname = "";
		if (ava != null) {
			try {
				final ImageView imgAva = dialog
						.findViewById(R.id.imgAvatar);
				// Setting the bitmap is posted to the view's queue rather than done at once, and
				// any failure is only printed.
				imgAva.post(new Runnable() {
					@Override
					public void run() {
						imgAva.setImageBitmap(ava);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// an avatar bitmap is only passed for the opponent
			if (participant != null)
				fullname = participant.getDisplayName();
		} else if (player != null) {
			// ImageManager loads the image into the view asynchronously, after the dialog may
			// already be showing.
			Uri imgUri = player.getHiResImageUri();

			if (imgUri != null) {
				final ImageView imgAva = dialog
						.findViewById(R.id.imgAvatar);
				ImageManager imgManager = ImageManager.create(context);
				imgManager.loadImage(imgAva, imgUri);
			}

			fullname = player.getDisplayName();
		} else if (participant != null) {
			Uri imgUri = participant.getIconImageUri();

			if (imgUri != null) {
				final ImageView imgAva = dialog
						.findViewById(R.id.imgAvatar);
				ImageManager imgManager = ImageManager.create(context);
				imgManager.loadImage(imgAva, imgUri);
			}

			fullname = participant.getDisplayName();
		}

		// A stored DisplayName takes precedence over the name from the account or participant.
		if (!StringUtils.IsNullOrEmpty(info.DisplayName))
			fullname = info.DisplayName;
		
		TextView tvFullName = dialog
				.findViewById(R.id.fullName);
		tvFullName.setText(fullname);

		return dialog;
	}
}
