package elmelio.games.services;

/**
 * The game activity with the games service's leaderboards and achievements.
 */
public abstract class BaseBoardOnlineGameActivity extends ExtendedGameActivity
{
	public void submitScore(String leaderboardId, long score)
	{
	}

	public void unlockAchievement(String achievementId)
	{
	}
}
