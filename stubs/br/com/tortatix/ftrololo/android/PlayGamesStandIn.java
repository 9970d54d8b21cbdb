/*
 * Stand-in for Google Play Games services (sign-in and the leaderboard), which
 * can't be had here. Sign-in and sign-out happen at once; the best score
 * submitted is kept and shown in a dialog when the leaderboard is asked for.
 */
package br.com.tortatix.ftrololo.android;

import android.app.Activity;
import android.app.AlertDialog;

public class PlayGamesStandIn {
	Activity activity;
	boolean signedIn = false;
	int bestScore = 0;

	public PlayGamesStandIn(Activity activity) {
		this.activity = activity;
	}

	public void signIn() {
		signedIn = true;
	}

	public void signOut() {
		signedIn = false;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public boolean isConnecting() {
		// signing in here never waits on a server
		return false;
	}

	public void submitScore(int score) {
		bestScore = Math.max(bestScore, score);
	}

	public void showLeaderboard() {
		new AlertDialog.Builder(activity).setTitle("Leaderboard")
				.setMessage("Best: " + bestScore).show();
	}
}
