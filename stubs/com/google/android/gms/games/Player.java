// Stand-in for the games service library (Google Play games services), which can't be had here.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String displayName;
	private final Uri imageUri;

	public Player(String displayName, Uri hiResImageUri) {
		this.displayName = displayName;
		this.imageUri = hiResImageUri;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Uri getHiResImageUri() {
		return imageUri;
	}
}
