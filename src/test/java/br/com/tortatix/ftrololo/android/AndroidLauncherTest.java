/*
 * Runs the Android launcher activity under Robolectric. It checks that the launcher starts the
 * game with itself as the game's Android interface, and that its sign-in, leaderboard, share and
 * ad-banner methods act on Android dialogs, intents and views. A new activity is built and set up
 * for every test.
 */
package br.com.tortatix.ftrololo.android;

import static org.junit.Assert.*;

import br.com.tortatix.fcore.FlappyClone;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * instrumentedPackages lets Robolectric apply shadows to libGDX's Android backend. Without it,
 * ShadowAndroidGraphics would never replace the OpenGL ES check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34, shadows = AndroidLauncherTest.ShadowAndroidGraphics.class,
		instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

	/** Robolectric has no EGL: answer that OpenGL ES 2.0 is there. */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	/**
	 * setup takes the activity through creation to resume, so the game already exists when each
	 * test body runs.
	 */
	AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

	@Test
	public void startsTheGameWithItselfAsItsAndroidInterface() {
		FlappyClone game = (FlappyClone) Gdx.app.getApplicationListener();
		assertSame(launcher, game.androidInterface);
		assertTrue(game.isAndroidDevice());
	}

	@Test
	public void signsInAndShowsTheBestScoreSubmitted() {
		assertFalse(launcher.isLoggedIn());
		launcher.login();
		assertTrue(launcher.isLoggedIn());
		launcher.submitScore(9);
		// The lower score submitted after 9 leaves the shown best at 9.
		launcher.submitScore(4);
		launcher.showLeaderBoard();
		AlertDialog leaderboard = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(leaderboard.isShowing());
		assertEquals("Best: 9", ((ShadowAlertDialog) Shadow.extract(leaderboard)).getMessage().toString());
		launcher.logOut();
		assertFalse(launcher.isLoggedIn());
	}

	@Test
	public void sharesTheScoreThroughAShareIntent() {
		assertEquals("New record! Share it?", launcher.getFbShareMsg());
		assertEquals("Yes", launcher.getFbShareButtonYes());
		assertEquals("No", launcher.getFbShareButtonNo());
		launcher.facebookShareAndroid(12);
		Intent chooser = ((ShadowActivity) Shadow.extract(launcher)).getNextStartedActivity();
		// The started intent is a chooser. The ACTION_SEND intent it wraps is read from its
		// EXTRA_INTENT extra.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("12"));
	}

	@Test
	public void showsAndHidesTheAdBanner() {
		assertEquals(View.GONE, launcher.adBanner.getVisibility());
		launcher.showAd();
		assertEquals(View.VISIBLE, launcher.adBanner.getVisibility());
		// The banner's root view is the window's decor view, which shows it is attached to the
		// activity's window.
		assertSame(launcher.adBanner.getRootView(), launcher.getWindow().getDecorView());
		launcher.hideAd();
		assertEquals(View.GONE, launcher.adBanner.getVisibility());
	}
}
