// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * build() returns the builder's own instance, so setters called afterwards still change it; the
 * library's build() makes a new config.
 */
public final class RoomConfig {
	private RoomUpdateListener roomListener;
	private RoomStatusUpdateListener statusListener;
	private RealTimeMessageReceivedListener messageListener;
	private int variant = -1;

	public static Builder builder(RoomUpdateListener listener) {
		Builder builder = new Builder();
		builder.config.roomListener = listener;
		return builder;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return roomListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return statusListener;
	}

	public RealTimeMessageReceivedListener getMessageReceivedListener() {
		return messageListener;
	}

	public int getVariant() {
		return variant;
	}

	public static final class Builder {
		private final RoomConfig config = new RoomConfig();

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			config.statusListener = listener;
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messageListener = listener;
			return this;
		}

		// Only players asking with the same variant are matched.
		public Builder setVariant(int variant) {
			config.variant = variant;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
