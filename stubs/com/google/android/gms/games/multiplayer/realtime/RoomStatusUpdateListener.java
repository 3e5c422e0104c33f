// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener
{
	/**
	 * Only onPeerLeft here; the library declares many more callbacks.
	 */
	void onPeerLeft(Room room, List<String> participantIds);
}
