// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
	private final byte[] data;

	public RealTimeMessage(byte[] messageData) {
		data = messageData;
	}

	public byte[] getMessageData() {
		return data;
	}
}
