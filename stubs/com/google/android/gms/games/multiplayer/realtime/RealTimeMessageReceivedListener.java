// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener
{
	void onRealTimeMessageReceived(RealTimeMessage message);
}
