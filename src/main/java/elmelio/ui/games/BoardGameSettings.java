/*
 * One private preferences file backs the saved game, the new-game choices, the launch count, the
 * player's stats and the ad and prompt state; every setter writes with apply. The
 * online-multiplayer flag and the figure resources live only in fields and start anew with each
 * instance. Constructing an instance makes it the main instance and counts a launch. The six
 * saved-game keys are written and removed as one group, and the stats are parsed once on first use
 * and written back by saveStats.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;

/** The game's settings, kept in SharedPreferences; subclasses set the Use* flags and ranges. */
public class BoardGameSettings
{
	/**
	 * The instance constructed last; each construction replaces it.
	 */
	private static BoardGameSettings mainInstance;

	/**
	 * setDifficultyValue clamps to the Min and Max fields.
	 */
	public int MinDifficultyValue = 0, DefaultDifficultyValue = 1, MaxDifficultyValue = 3;
	/**
	 * Only UseStatsDraw starts true; the other flags start false.
	 */
	public boolean UseStatsTime, IsNewGameDialogEnabled, UseDisablingUndoMove, UseBoardFrameHiding,
			UseOnline, UseStatsDraw = true, UseCoins;

	protected final Activity activity;
	private final SharedPreferences prefs;
	private PersonalOnlineInfo myInfo;
	/**
	 * Never stored in the preferences, so a new instance always starts offline.
	 */
	private boolean isOnlineMultiplayer;
	private int whiteFigureRes, whiteFigureText, blackFigureRes, blackFigureText;

	public BoardGameSettings(Activity activity)
	{
		this.activity = activity;
		prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		mainInstance = this;
		// The first construction writes 1, so getIsFirstLaunching holds until the next one; apply
		// updates the in-memory value at once, so a read right after sees the new count.
		prefs.edit().putInt("launches", getLaunchingCount() + 1).apply();
	}

	public static BoardGameSettings getMainInstance()
	{
		return mainInstance;
	}

	/**
	 * Each pair holds a drawable and a string resource, which NewOnlineGameDialog puts on its
	 * colour radio buttons.
	 */
	public void setWhiteFigureRes(int drawableRes, int stringRes)
	{
		whiteFigureRes = drawableRes;
		whiteFigureText = stringRes;
	}

	public void setBlackFigureRes(int drawableRes, int stringRes)
	{
		blackFigureRes = drawableRes;
		blackFigureText = stringRes;
	}

	public int getWhiteFigureRes() { return whiteFigureRes; }
	public int getWhiteFigureText() { return whiteFigureText; }
	public int getBlackFigureRes() { return blackFigureRes; }
	public int getBlackFigureText() { return blackFigureText; }

	public SavedGameViewController getSavedGameViewController(SavedBoardGame prevGame)
	{
		return null;
	}

	// The saved game
	public String getSavedGameBoardData() { return prefs.getString("savedBoard", ""); }
	/**
	 * After clearSavedGame the keys are gone, so these getters return their defaults: empty
	 * strings, single player, time 0, whites first and my checkers white.
	 */
	public String getSavedGameHistory() { return prefs.getString("savedHistory", ""); }
	public boolean getSavedGameIsSinglePlayer() { return prefs.getBoolean("savedSingle", true); }
	public long getSavedGameWhitePlayerDuration() { return prefs.getLong("savedTime", 0); }
	public boolean getSavedGameBeginWhites() { return prefs.getBoolean("savedBeginWhites", true); }
	public boolean getSavedGameMyFiguresAreWhites() { return prefs.getBoolean("savedMyWhites", true); }

	public FigureColor getSavedGameMyFiguresColor()
	{
		return getSavedGameMyFiguresAreWhites() ? FigureColor.WHITE : FigureColor.BLACK;
	}

	public void setSavedGame(String boardData, String history, boolean isSinglePlayer, long whitePlayerDuration,
			boolean beginWhites, boolean myFiguresAreWhites)
	{
		// One editor and one apply write all six keys together.
		prefs.edit().putString("savedBoard", boardData).putString("savedHistory", history)
				.putBoolean("savedSingle", isSinglePlayer).putLong("savedTime", whitePlayerDuration)
				.putBoolean("savedBeginWhites", beginWhites).putBoolean("savedMyWhites", myFiguresAreWhites).apply();
	}

	public void clearSavedGame()
	{
		prefs.edit().remove("savedBoard").remove("savedHistory").remove("savedSingle").remove("savedTime")
				.remove("savedBeginWhites").remove("savedMyWhites").apply();
	}

	public boolean getIsFirstLaunching() { return getLaunchingCount() == 1; }
	public int getLaunchingCount() { return prefs.getInt("launches", 0); }

	// New game choices
	public FigureColor getMyFiguresColor()
	{
		// White unless a choice was stored.
		return prefs.getBoolean("myWhites", true) ? FigureColor.WHITE : FigureColor.BLACK;
	}

	public void setMyFiguresColor(FigureColor color)
	{
		prefs.edit().putBoolean("myWhites", color == FigureColor.WHITE).apply();
	}

	public boolean getIsSinglePlayer() { return prefs.getBoolean("singlePlayer", true); }
	public void setIsSinglePlayer(boolean value) { prefs.edit().putBoolean("singlePlayer", value).apply(); }
	public boolean getIsOnlineMultiplayer() { return isOnlineMultiplayer; }
	public void setIsOnlineMultiplayer(boolean value) { isOnlineMultiplayer = value; }

	public int getDifficultyValue() { return prefs.getInt("difficulty", DefaultDifficultyValue); }

	public void setDifficultyValue(int value)
	{
		// Example: with Min 0 and Max 3, a value of 5 is stored as 3, and -1 as 0.
		prefs.edit().putInt("difficulty", Math.max(MinDifficultyValue, Math.min(MaxDifficultyValue, value))).apply();
	}

	public boolean getHighlightCells() { return prefs.getBoolean("highlightCells", true); }
	public boolean getMarkLastMove() { return prefs.getBoolean("markLastMove", true); }

	public String getTranslation(int res) { return activity.getString(res); }
	public String translate(int res) { return activity.getString(res); }

	// My stats
	public PersonalOnlineInfo getMyInfo()
	{
		// The first call loads the stats and later calls return that same object, so changes to it
		// last until saveStats writes them.
		if (myInfo == null)
		{
			String data = prefs.getString("myInfo", "");
			// With nothing stored a fresh object is made instead of parsing an empty string.
			myInfo = data.length() == 0 ? new PersonalOnlineInfo() : PersonalOnlineInfo.Parse(data);
			// a new player's country is the device's, which my info's country list then shows
			if (data.length() == 0)
				myInfo.CountryCode = Locale.getDefault().getCountry();
		}
		return myInfo;
	}

	public void saveStats() { prefs.edit().putString("myInfo", getMyInfo().toString()).apply(); }

	// Ads and prompts
	private static String day(long ms) { return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(ms)); }

	private boolean isToday(String key)
	{
		// The contains check keeps a missing key from counting as time 0; days are compared as
		// yyyyMMdd strings in the device's default time zone.
		return prefs.contains(key) && day(prefs.getLong(key, 0)).equals(day(System.currentTimeMillis()));
	}

	public int getAdClickCount() { return prefs.getInt("adClicks", 0); }

	// The count is my stats' Bonus too, saved with them and sent with them to an opponent.
	public void addAdClickCount()
	{
		// The count and its time are written in one apply, and the read on the next line already
		// sees the new count.
		prefs.edit().putInt("adClicks", getAdClickCount() + 1).putLong("adClickTime", System.currentTimeMillis()).apply();
		getMyInfo().Bonus = getAdClickCount();
		saveStats();
	}

	public boolean getIsAdClickToday() { return isToday("adClickTime"); }
	public boolean isAppUnlocked() { return prefs.getBoolean("unlocked", false); }
	public void unlockApp() { prefs.edit().putBoolean("unlocked", true).apply(); }
	public boolean isFullAdShownToday() { return isToday("fullAdTime"); }
	public void setIsFullAdShownToday() { prefs.edit().putLong("fullAdTime", System.currentTimeMillis()).apply(); }

	/** Milliseconds since the last full-screen ad; Long.MAX_VALUE when none was shown. */
	public long isFullAdShownBefore()
	{
		// Example: a full ad shown 5000 ms ago gives 5000.
		return prefs.contains("fullAdTime") ? System.currentTimeMillis() - prefs.getLong("fullAdTime", 0) : Long.MAX_VALUE;
	}

	public boolean getIsAppRatedOrReviewed() { return prefs.getBoolean("rated", false); }
	public void setIsAppRatedOrReviewed(boolean value) { prefs.edit().putBoolean("rated", value).apply(); }
	public boolean getIsAppShared() { return prefs.getBoolean("shared", false); }
	public void setIsAppShared(boolean value) { prefs.edit().putBoolean("shared", value).apply(); }

	public boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Gives false when there is no connectivity service or no active network.
		return info != null && info.isConnected();
	}
}
