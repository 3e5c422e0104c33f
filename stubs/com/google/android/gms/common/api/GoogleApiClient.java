// Stand-in for the Google Play services client, which can't be had here: it stands for one local
// player ("Player 1" unless setPlayer names another) and is connected once signed in.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
	private Player player = new Player("Player 1", null);
	private boolean connected;

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Connects at once with no callbacks, unlike the library.
	 */
	public void connect() {
		connected = true;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}
}
