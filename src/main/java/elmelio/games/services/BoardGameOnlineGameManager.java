package elmelio.games.services;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.ui.games.BoardGameSettings;

/**
 * Online play of a board game through the games service, and the stats of finished games.
 */
public abstract class BoardGameOnlineGameManager implements OnlineGameListener, OnTimeoutListener
{
	public BaseBoardOnlineGameActivity onlineActivity;
	protected BoardGameSettings settings;
	protected int timeout;

	public BoardGameOnlineGameManager(BaseBoardOnlineGameActivity activity, BoardGameSettings settings, int timeout)
	{
		this.onlineActivity = activity;
		this.settings = settings;
		this.timeout = timeout;
	}

	protected abstract int getAutoMatchKey();

	public void onUpdateScores()
	{
	}

	public void onUnlockAchievement()
	{
	}

	public void onTimeout()
	{
	}

	/**
	 * Adds a finished game's result and time to my stats and saves them.
	 */
	public void storeGameStats(boolean draw, boolean iWin, long durationTicks)
	{
		PersonalOnlineInfo info = settings.getMyInfo();
		info.Append(draw ? PersonalOnlineInfo.GameResult.Draw : iWin ? PersonalOnlineInfo.GameResult.Win : PersonalOnlineInfo.GameResult.Lost, 0, durationTicks);
		settings.saveStats();
	}

	public void resetGameVars()
	{
	}

	public void onSendMove(String move)
	{
	}

	public void sendMessage(byte[] data)
	{
	}
}
