// Stand-in for the games service library (Google Play games services), which can't be had here:
// a room of this process, its participants in the order they joined.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

import com.google.android.gms.games.multiplayer.Participant;

public class Room {
	private final String id;
	private final ArrayList<Participant> participants = new ArrayList<Participant>();

	public Room(String roomId) {
		id = roomId;
	}

	public String getRoomId() {
		return id;
	}

	public ArrayList<Participant> getParticipants() {
		return participants;
	}
}
