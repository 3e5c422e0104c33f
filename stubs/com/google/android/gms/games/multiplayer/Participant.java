// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class Participant {
	private final String id;
	private final Player player;

	public Participant(String participantId, Player player) {
		this.id = participantId;
		this.player = player;
	}

	public String getParticipantId() {
		return id;
	}

	public Player getPlayer() {
		return player;
	}

	public String getDisplayName() {
		return player.getDisplayName();
	}

	/**
	 * Gives the player's hi-res image here, not the icon as the library does.
	 */
	public Uri getIconImageUri() {
		return player.getHiResImageUri();
	}
}
