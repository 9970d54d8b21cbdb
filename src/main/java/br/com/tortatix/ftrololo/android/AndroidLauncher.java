/*
 * Hosts the libGDX game FlappyClone in an Android activity and acts as its AndroidInterface,
 * passing sign-in, score and leaderboard calls to playGames and ad show and hide calls to the
 * adBanner view. onCreate must run before any interface method, because it creates both helpers
 * the other methods use. Calls that touch views are posted to the UI thread, while the rest run on
 * whatever thread the game calls from.
 */
package br.com.tortatix.ftrololo.android;

import br.com.tortatix.fcore.AndroidInterface;
import br.com.tortatix.fcore.FlappyClone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication implements AndroidInterface {

	PlayGamesStandIn playGames;
	AdBannerStandIn adBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initializeForView returns the game's view instead of setting it as content, so it can be
		// placed in a layout together with the banner.
		View gameView = initializeForView(new FlappyClone(this), new AndroidApplicationConfiguration());

		playGames = new PlayGamesStandIn(this);
		adBanner = new AdBannerStandIn(this);

		// the game fills the screen, the ad banner sits at its bottom
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Added after the game view, so the banner is drawn over the game, at its bottom centre.
		layout.addView(adBanner, adParams);
		setContentView(layout);
	}

	@Override
	public void login() {
		playGames.signIn();
	}

	@Override
	public void logOut() {
		playGames.signOut();
	}

	@Override
	public void submitScore(int score) {
		playGames.submitScore(score);
	}

	@Override
	public void showLeaderBoard() {
		// The leaderboard is shown as a dialog, so, like the banner changes, it is posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				playGames.showLeaderboard();
			}
		});
	}

	@Override
	public boolean isLoggedIn() {
		return playGames.isSignedIn();
	}

	@Override
	public boolean isConnecting() {
		return playGames.isConnecting();
	}

	@Override
	public void facebookShareAndroid(int score) {
		// Android's own share sheet, where the user can pick Facebook
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The score fills the format argument of the fb_share_text string.
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.fb_share_text, score));
		startActivity(Intent.createChooser(share, getFbShareMsg()));
	}

	@Override
	public void showAd() {
		setAdVisibility(View.VISIBLE);
	}

	@Override
	public void hideAd() {
		setAdVisibility(View.GONE);
	}

	// the game calls from its render thread, views change on the UI thread
	void setAdVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adBanner.setVisibility(visibility);
			}
		});
	}

	@Override
	public String getFbShareMsg() {
		return getString(R.string.fb_share_msg);
	}

	@Override
	public String getFbShareButtonYes() {
		return getString(R.string.fb_share_yes);
	}

	@Override
	public String getFbShareButtonNo() {
		return getString(R.string.fb_share_no);
	}
}
