package elmelio.games.services;

import com.google.android.gms.games.Games;

/**
 * The game activity with the games service's leaderboards and achievements.
 */
public abstract class BaseBoardOnlineGameActivity extends ExtendedGameActivity
{
	public void submitScore(String leaderboardId, long score)
	{
		// Uses the activity's games API client. The score is in the leaderboard's own units.
		Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
	}

	public void unlockAchievement(String achievementId)
	{
		Games.Achievements.unlock(getApiClient(), achievementId);
	}

	// My stats, with a country picked in my info, are kept when the screen is left.
	@Override
	protected void onPause()
	{
		super.onPause();
		// The base class pauses first, then my stats are saved.
		settings.saveStats();
	}
}
