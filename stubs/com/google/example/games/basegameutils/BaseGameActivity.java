// Stand-in for the games sign-in helper (BaseGameUtils): signing in needs no server here; the local
// player is signed in at once and the success hook is called.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameActivity extends Activity {
	private final GoogleApiClient client = new GoogleApiClient();

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		client.connect();
		onSignInSucceeded();
	}

	public void onSignInSucceeded() {}

	public void onSignInFailed() {}
}
