/*
 * Sets up the corners game screen and handles its menu. onCreate builds the settings, the gadgets,
 * the online manager and then the game manager, in that order because each later one takes the
 * earlier ones. It then resumes or starts a game and shows the prompts and the ads. Pausing saves
 * the game with the elapsed ticks and stops the clock, and resuming restarts the clock only for a
 * started game.
 */
package com.lorvitra.dames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elmelio.games.services.BaseBoardOnlineGameActivity;
import elmelio.ui.OnRefreshMenuListener;

/**
 * The corners game's screen: the board, the scores and the time, and the menu.
 */
public class MainActivity extends BaseBoardOnlineGameActivity implements OnRefreshMenuListener
{
	private GadgetController gadgets;
	private CornersOnlineManager onlineManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prepareWindow();
		setContentView(R.layout.main);

		settings = new CornersSettings(this);
		gadgets = new GadgetController(this);
		onlineManager = new CornersOnlineManager(this, settings);
		gameManager = new CornersGameManager(this, findViewById(R.id.board), gadgets, settings,
				findViewById(R.id.timeView), onlineManager, this);
		gameManager.AutoStart();
		// with no saved game to resume, a new game starts with the last choices
		if(!gameManager.isGameStarted())
			startNewGame();
		// the prompts first: each marks the full-screen ad as shown today, so that it does not come with them
		showReviewDialog();
		showShareDialog();
		HandleAds();
	}

	@Override
	public AdView getAdView()
	{
		return findViewById(R.id.adView);
	}

	@Override
	public String getFullScreenAdID()
	{
		return getString(R.string.full_screen_ad_id);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The duration is read before SuspendTime and saved with the game, so the time played is
		// kept.
		gameManager.SaveGame(gadgets.Watcher.getDuration().Ticks);
		gadgets.SuspendTime();
	}

	// the clock counts only play: it stops while the app is away
	@Override
	protected void onResume()
	{
		super.onResume();
		if(gameManager.isGameStarted())
			gadgets.ResumeTime();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		onlineManager.leaveRoom();
	}

	private void startNewGame()
	{
		try
		{
			gameManager.StartGameHelper(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void ShowMenu()
	{
		// The switch below matches the first nine items by their index; the opponent item is added
		// last, only when the opponent is known, so it falls to default.
		List<String> items = new ArrayList<String>(Arrays.asList(getString(R.string.term_menu_new_game), getString(R.string.term_menu_undo),
				getString(R.string.term_menu_difficulty), getString(R.string.term_menu_stats),
				getString(R.string.term_menu_recommend_friend), getString(R.string.term_menu_rate),
				getString(R.string.term_menu_other_apps), getString(R.string.term_menu_share_screenshot), getString(R.string.term_menu_my_info)));
		if(onlineManager.isOpponentKnown())
			items.add(getString(R.string.term_menu_opponent_info));
		new AlertDialog.Builder(this).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch(which)
				{
					case 0:
						try
						{
							// A new game from the menu goes through StartGame, while the first
							// launch uses StartGameHelper; a failure is only printed.
							gameManager.StartGame(true);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						break;
					case 1: gameManager.UndoMove(); break;
					case 2: showDifficulty(); break;
					case 3: btnStats_Click(null); break;
					case 4: RecommendToFriend(); break;
					case 5: btnReview_Click(null); break;
					case 6: btnOtherApps_Click(null); break;
					case 7: shareScreenshot(findViewById(R.id.board)); break;
					case 8: onlineManager.showMyInfo(); break;
					default: onlineManager.showOpponentInfo();
				}
			}
		}).show();
	}

	private void showDifficulty()
	{
		// Levels run from min to max inclusive: min 1 and max 5 give five entries, "1" to "5".
		int count = settings.MaxDifficultyValue - settings.MinDifficultyValue + 1;
		String[] levels = new String[count];
		for(int i = 0; i < count; i++)
			levels[i] = Integer.toString(settings.MinDifficultyValue + i);
		// The checked entry is the current value's offset from the minimum, and a pick adds the
		// minimum back to get the level.
		new AlertDialog.Builder(this).setTitle(R.string.term_menu_difficulty)
				.setSingleChoiceItems(levels, settings.getDifficultyValue() - settings.MinDifficultyValue, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						settings.setDifficultyValue(settings.MinDifficultyValue + which);
						gameManager.UpdateDepth();
					}
				}).show();
	}
}
