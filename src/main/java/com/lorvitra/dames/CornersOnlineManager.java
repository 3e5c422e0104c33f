/*
 * Adapts the shared online game manager to this game by supplying its auto-match key and passing
 * 30000 to the base constructor. Statistics are sent to four leaderboards: score, ad clicks, wins
 * and total games, each only when its value is positive. Achievements unlock from game counts,
 * wins and the win/loss rate, using strict thresholds on the counts.
 */
package com.lorvitra.dames;

import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import elmelio.games.board.PersonalOnlineInfo;
import elmelio.games.services.BaseBoardOnlineGameActivity;
import elmelio.games.services.BoardGameOnlineGameManager;
import elmelio.games.services.OnTimeoutListener;
import elmelio.games.services.OnlineGameListener;
import elmelio.ui.games.BoardGameSettings;

public class CornersOnlineManager extends BoardGameOnlineGameManager implements RoomStatusUpdateListener, RealTimeMessageReceivedListener, RoomUpdateListener, OnInvitationReceivedListener, OnlineGameListener, OnTimeoutListener 
{	
	protected int getAutoMatchKey() 
	{
		return 100;
	}
		
	@Override
	public void onUpdateScores() 
	{
		PersonalOnlineInfo myInfo = settings.getMyInfo(); 
		// Each leaderboard is submitted only for a positive value, so a zero count is never sent.
		if(myInfo.getScores() > 0)
		{
			String leaderboardID = onlineActivity.getString(R.string.leaderboard_leaders_by_score);
			onlineActivity.submitScore(leaderboardID , myInfo.getScores());
		}
		if(settings.getAdClickCount() > 0)
		{
			String leaderboardID = onlineActivity.getString(R.string.leaderboard_sponsors);
			onlineActivity.submitScore(leaderboardID , settings.getAdClickCount());
		}
		if(myInfo.Wins > 0)
		{
			String leaderboardID = onlineActivity.getString(R.string.leaderboard_wins);
			onlineActivity.submitScore(leaderboardID , myInfo.Wins);
		}
		if(myInfo.getTotalGames() > 0)
		{
			String leaderboardID = onlineActivity.getString(R.string.leaderboard_games);
			onlineActivity.submitScore(leaderboardID , myInfo.getTotalGames());
		}		
	}
	
	@Override
	public void onUnlockAchievement() 
	{		
		// The counts are compared strictly, so the beginner achievement needs 11 or more games.
		if(settings.getMyInfo().getTotalGames() > 10)
		{
			onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_beginner));						
		}
		if(settings.getMyInfo().Wins > 20)
		{
			onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_advanced_player));						
		}
		if(settings.getMyInfo().getTotalGames() > 50)
		{
			onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_experienced_player));						
		}
		// The strong-player achievement needs both more than 50 games and a win/loss rate of at
		// least 2.
		if(settings.getMyInfo().getTotalGames() > 50 && settings.getMyInfo().getWinLostRate() >= 2)
		{
			onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_strong_player));						
		}
		// The professional achievement needs more than 200 games and a rate of at least 3.
		if(settings.getMyInfo().getTotalGames() > 200 && settings.getMyInfo().getWinLostRate() >= 3)
		{
			onlineActivity.unlockAchievement(onlineActivity.getString(R.string.achievement_profesional_player));						
		}
	}
	
	public CornersOnlineManager(BaseBoardOnlineGameActivity activity, BoardGameSettings settings)
	{
		super(activity, settings, 30000);	
	}
}
