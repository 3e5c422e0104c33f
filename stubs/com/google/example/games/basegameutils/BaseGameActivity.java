// Stand-in for the games sign-in helper (BaseGameUtils): signing in needs no server here; the local
// player is signed in at once and the success hook is called.
package com.google.example.games.basegameutils;

import android.app.Activity;

public class BaseGameActivity extends Activity {
	private boolean signedIn;

	protected boolean isSignedIn() {
		return signedIn;
	}

	protected void beginUserInitiatedSignIn() {
		signedIn = true;
		onSignInSucceeded();
	}

	public void onSignInSucceeded() {}

	public void onSignInFailed() {}
}
