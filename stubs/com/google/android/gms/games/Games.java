// Stand-in for the games service library (Google Play games services), which can't be had here:
// leaderboards and achievements are kept in memory, and real-time rooms join clients of this
// process, their callbacks and messages going to the main looper.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? client.getPlayer() : null;
		}
	}

	public static final class Leaderboards {
		// Each player's best score by leaderboard id.
		public static final Map<Player, Map<String, Long>> Scores = new HashMap<Player, Map<String, Long>>();

		public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Map<String, Long> scores = Scores.computeIfAbsent(client.getPlayer(), p -> new HashMap<String, Long>());
			scores.merge(leaderboardId, score, Math::max);
		}
	}

	public static final class Achievements {
		// Each player's unlocked achievement ids.
		public static final Map<Player, Set<String>> Unlocked = new HashMap<Player, Set<String>>();

		public static synchronized void unlock(GoogleApiClient client, String id) {
			Unlocked.computeIfAbsent(client.getPlayer(), p -> new HashSet<String>()).add(id);
		}
	}

	public static final class RealTimeMultiplayer {
		public interface ReliableMessageSentCallback {}

		private static final Map<Integer, Room> waiting = new HashMap<Integer, Room>();
		private static final Map<String, Room> rooms = new HashMap<String, Room>();
		private static final Map<String, RoomConfig> configs = new HashMap<String, RoomConfig>();

		private static void post(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}

		// A quick match: joins the room that waits with the same variant, or opens one that waits for
		// a second player; the room connects when it has both.
		public static synchronized void create(GoogleApiClient client, RoomConfig config) {
			Room room = waiting.remove(config.getVariant());
			if (room == null) {
				room = new Room("room" + (rooms.size() + 1));
				rooms.put(room.getRoomId(), room);
				waiting.put(config.getVariant(), room);
			}
			Participant me = new Participant(room.getRoomId() + "_" + room.getParticipants().size(), client.getPlayer());
			room.getParticipants().add(me);
			configs.put(me.getParticipantId(), config);
			final Room r = room;
			post(() -> config.getRoomUpdateListener().onRoomCreated(0, r));
			if (room.getParticipants().size() == 2)
				for (Participant p : room.getParticipants()) {
					final RoomConfig c = configs.get(p.getParticipantId());
					post(() -> c.getRoomUpdateListener().onRoomConnected(0, r));
				}
		}

		public static synchronized void sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
				byte[] messageData, String roomId, String recipientParticipantId) {
			// The callback is never called, unlike the library, which reports each reliable send
			// to it.
			final RoomConfig c = configs.get(recipientParticipantId);
			final RealTimeMessage message = new RealTimeMessage(messageData.clone());
			if (c != null)
				post(() -> c.getMessageReceivedListener().onRealTimeMessageReceived(message));
		}

		// Leaves the room (or the wait for one); the others in it are told.
		public static synchronized void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
			// The listener is never told, unlike the library, which calls its onLeftRoom.
			final Room room = rooms.get(roomId);
			if (room == null)
				return;
			waiting.values().remove(room);
			for (Participant p : room.getParticipants().toArray(new Participant[0]))
				if (p.getPlayer() == client.getPlayer() && configs.remove(p.getParticipantId()) != null) {
					room.getParticipants().remove(p);
					for (Participant other : room.getParticipants()) {
						final RoomConfig c = configs.get(other.getParticipantId());
						if (c != null)
							post(() -> c.getRoomStatusUpdateListener().onPeerLeft(room, Collections.singletonList(p.getParticipantId())));
					}
				}
		}
	}
}
