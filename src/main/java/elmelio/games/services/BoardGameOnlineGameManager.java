package elmelio.games.services;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

import elmelio.games.board.FigureColor;
import elmelio.games.board.PersonalOnlineInfo;
import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameSettings;

/**
 * Online play of a board game through the games service's real-time rooms: a quick match, the
 * agreement of colours, the exchange of stats, avatars and moves, and the stats of finished games.
 * A message is its OnlineGameMessageType's character followed by UTF-8 text (avatars: see
 * AvatarManager).
 */
public abstract class BoardGameOnlineGameManager implements OnlineGameListener, OnTimeoutListener, RoomUpdateListener,
		RoomStatusUpdateListener, RealTimeMessageReceivedListener
{
	public BaseBoardOnlineGameActivity onlineActivity;
	protected BoardGameSettings settings;
	// how long a quick match waits for an opponent, in ms
	protected int timeout;

	OnlineCheckersPlayer onlinePlayer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The room request is left before the player is told, so a late match cannot start a game.
	 */
	private final Runnable waitTimeout = new Runnable()
	{
		public void run()
		{
			leaveRoom();
			onTimeout();
		}
	};
	private Room room;
	private Participant opponent;
	private PersonalOnlineInfo opponentInfo;
	private final AvatarManager avatarManager = new AvatarManager();

	public BoardGameOnlineGameManager(BaseBoardOnlineGameActivity activity, BoardGameSettings settings, int timeout)
	{
		this.onlineActivity = activity;
		this.settings = settings;
		this.timeout = timeout;
	}

	protected abstract int getAutoMatchKey();

	public void onTimeout()
	{
		CustomDialog.show(onlineActivity, R.string.term_notification_header, R.string.term_message_no_opponent, R.string.term_button_ok);
	}

	/**
	 * Signs in if needed and asks for a quick match with a player of the same auto-match key; with
	 * nobody found in timeout ms the request is left and onTimeout called.
	 */
	public void startQuickGame()
	{
		// Leaving first also cancels a pending timeout from an earlier request.
		leaveRoom();
		resetGameVars();
		if(!onlineActivity.isSignedIn())
			onlineActivity.beginUserInitiatedSignIn();
		// When sign-in has not finished, no room is asked for, and the player starts again.
		if(!onlineActivity.isSignedIn())
			return;
		// The variant is the auto-match key, so only games with the same key are paired.
		Games.RealTimeMultiplayer.create(onlineActivity.getApiClient(), RoomConfig.builder(this).setRoomStatusUpdateListener(this)
				.setMessageReceivedListener(this).setVariant(getAutoMatchKey()).build());
		// The wait starts only after the room is asked for. onRoomConnected cancels it.
		handler.postDelayed(waitTimeout, timeout);
	}

	public void leaveRoom()
	{
		handler.removeCallbacks(waitTimeout);
		if(room != null)
			Games.RealTimeMultiplayer.leave(onlineActivity.getApiClient(), this, room.getRoomId());
		room = null;
		opponent = null;
	}

	public void onRoomCreated(int statusCode, Room room)
	{
		// Kept so that leaveRoom can leave a room that is still waiting.
		this.room = room;
	}

	/**
	 * Both sides send their stats and avatar; the room's first participant picks the colours: its
	 * chosen one for itself, the other for the opponent (StartType).
	 */
	public void onRoomConnected(int statusCode, Room room)
	{
		handler.removeCallbacks(waitTimeout);
		this.room = room;
		final Player me = Games.Players.getCurrentPlayer(onlineActivity.getApiClient());
		// In a two-player room, the opponent is the participant that is not me.
		for(Participant p : room.getParticipants())
			if(p.getPlayer() != me)
				opponent = p;
		send(OnlineGameMessageType.Stats, settings.getMyInfo().toString());
		final Uri image = me.getHiResImageUri();
		if(image != null)
			new Thread(() -> AvatarManager.sendAvatar(image.toString(), this)).start();
		// Only the side that is not the opponent, the room's first participant, picks colours. It
		// sends the opponent the other colour.
		if(room.getParticipants().get(0) != opponent)
		{
			FigureColor myColor = settings.getMyFiguresColor();
			send(OnlineGameMessageType.StartType, myColor == FigureColor.WHITE ? "B" : "W");
			startGame(myColor);
		}
	}

	/**
	 * An opponent who leaves a started online game ends it, with no change to the stats, and the
	 * player is told.
	 */
	public void onPeerLeft(Room room, List<String> participantIds)
	{
		// Events from a room already left are ignored.
		if(this.room == null || !this.room.getRoomId().equals(room.getRoomId()))
			return;
		leaveRoom();
		// The game is ended without storeGameStats, so a left game changes no stats.
		if(settings.getIsOnlineMultiplayer() && onlineActivity.gameManager.isGameStarted())
		{
			onlineActivity.gameManager.TerminateGame();
			resetGameVars();
			Toast.makeText(onlineActivity, R.string.term_message_opponent_left, Toast.LENGTH_SHORT).show();
		}
	}

	public void onRealTimeMessageReceived(RealTimeMessage message)
	{
		byte[] data = message.getMessageData();
		// Avatar chunks go to the avatar manager. An empty message has no type byte and is
		// dropped.
		if(avatarManager.checkAndAppendAvatar(message) || data.length == 0)
			return;
		// Text starts after byte 0, so the type must fit in one byte.
		String text = new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
		switch(OnlineGameMessageType.fromChar((char)data[0]))
		{
			case Move:
				// A move that arrives before the online player is set is dropped.
				if(onlinePlayer != null)
					onlinePlayer.PlayMove(text);
				break;
			case StartType:
				// Any text other than "W" gives black.
				startGame(text.equals("W") ? FigureColor.WHITE : FigureColor.BLACK);
				break;
			case Stats:
				opponentInfo = PersonalOnlineInfo.Parse(text);
				break;
			default:
				break;
		}
	}

	private void startGame(FigureColor myColor)
	{
		settings.setMyFiguresColor(myColor);
		settings.setIsOnlineMultiplayer(true);
		// A failure to start is printed, not thrown, so the message callback returns normally.
		try
		{
			onlineActivity.gameManager.StartGameHelper(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds a finished game's result and time to my stats, updates my ELO against an online
	 * opponent's, saves them, and hands them to the games service when signed in.
	 */
	public void storeGameStats(boolean draw, boolean iWin, long durationTicks)
	{
		PersonalOnlineInfo info = settings.getMyInfo();
		info.Append(draw ? PersonalOnlineInfo.GameResult.Draw : iWin ? PersonalOnlineInfo.GameResult.Win : PersonalOnlineInfo.GameResult.Lost, 0, durationTicks);
		if(settings.getIsOnlineMultiplayer() && opponentInfo != null)
			info.updateNewELO(opponentInfo.ELO, draw ? 0.5f : iWin ? 1 : 0);
		settings.saveStats();
		if(onlineActivity.isSignedIn())
		{
			onUpdateScores();
			onUnlockAchievement();
		}
	}

	/**
	 * Clears what one match received (the opponent's stats and avatar, its player), so that a next
	 * match starts clean.
	 */
	public void resetGameVars()
	{
		opponentInfo = null;
		onlinePlayer = null;
		avatarManager.resetData();
	}

	public boolean isOpponentKnown()
	{
		return opponent != null && opponentInfo != null;
	}

	public void showMyInfo()
	{
		PersonalOnlineInfoDialog.showMyInfo(onlineActivity, settings, Games.Players.getCurrentPlayer(onlineActivity.getApiClient()));
	}

	public void showOpponentInfo()
	{
		PersonalOnlineInfoDialog.showOpponentInfo(onlineActivity, settings, opponentInfo, opponent, avatarManager.getAvatar());
	}

	public void onSendMove(String move)
	{
		send(OnlineGameMessageType.Move, move);
	}

	private void send(OnlineGameMessageType type, String text)
	{
		sendMessage((type.toChar() + text).getBytes(StandardCharsets.UTF_8));
	}

	public void sendMessage(byte[] data)
	{
		// Read once, so the check and the send see the same room and opponent. Without both, the
		// message is dropped.
		Room r = room;
		Participant p = opponent;
		if(r != null && p != null)
			Games.RealTimeMultiplayer.sendReliableMessage(onlineActivity.getApiClient(), null, data, r.getRoomId(), p.getParticipantId());
	}
}
