// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener
{
	/**
	 * The library also declares onJoinedRoom and onLeftRoom, absent here.
	 */
	void onRoomCreated(int statusCode, Room room);

	void onRoomConnected(int statusCode, Room room);
}
