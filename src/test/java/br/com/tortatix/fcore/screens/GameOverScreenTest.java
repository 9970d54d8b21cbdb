/*
 * Drives the game through a real run to its game-over screen and checks the best-score
 * bookkeeping, the new-record badge, the medal thresholds and the buttons, both off and on
 * Android. Each test builds a fresh game with endRun, which leaves the game in game and its
 * finished screen in over. drawsNewBadge then reads the GL calls recorded during one more frame.
 */
package br.com.tortatix.fcore.screens;

import static br.com.tortatix.fcore.screens.GameTestSupport.*;
import static org.junit.Assert.*;

import br.com.tortatix.fcore.AndroidInterface;
import br.com.tortatix.fcore.FlappyClone;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

public class GameOverScreenTest {
	FlappyClone game;
	GameOverScreen over;

	void endRun(int storedBest, int score) {
		endRun(storedBest, score, null);
	}

	/**
	 * Taps play, then taps the bird so it flies, and renders a frame. It then forces the score and
	 * drops the bird to height 1, so the next frame ends the run. The final cast fails if that
	 * frame did not switch to the game-over screen.
	 */
	void endRun(int storedBest, int score, AndroidInterface androidInterface) {
		game = start(storedBest, androidInterface);
		tap(((TitleScreen) game.getScreen()).buttonNewGame);
		MainGameScreen run = (MainGameScreen) game.getScreen();
		tap(run.getPlayer());
		frames(game, 1);
		game.score = score;
		run.getPlayer().setY(1f);
		frames(game, 1);
		over = (GameOverScreen) game.getScreen();
	}

	boolean drawsNewBadge() {
		calls.clear();
		frames(game, 1);
		// The badge texture is recognised by its GL name, which the GL mock hands out from a
		// counter. The arguments are matched in the form Arrays.toString gives them.
		return calls.contains("gl.glBindTexture[" + GL20.GL_TEXTURE_2D + ", "
				+ GameOverScreen.newScore.getTextureObjectHandle() + "]");
	}

	@Test
	public void aNewBestIsShownAndKeptAcrossRestarts() {
		endRun(3, 7);
		assertEquals(7, over.currentBestScore);
		// Passing null leaves the stored preference alone, so the new game reads back the 7 that
		// the run saved.
		assertEquals(7, start(null, null).maxScore);
	}

	@Test
	public void theNewBadgeShowsOnlyAfterANewBest() {
		endRun(3, 7);
		assertTrue(drawsNewBadge());
		endRun(7, 7);
		assertFalse(drawsNewBadge());
	}

	@Test
	public void aLowerScoreKeepsTheBest() {
		endRun(7, 2);
		assertEquals(7, over.currentBestScore);
		assertEquals(7, FlappyClone.getIntPreference(FlappyClone.SCORE));
	}

	@Test
	public void theMedalFollowsTheScore() {
		endRun(0, 0);
		// Each score is paired with its expected medal: 10 gets none, 11 to 40 bronze, 41 to 100
		// silver and 101 gold. So each medal starts one above 10, 40 and 100.
		int[] scores = { 10, 11, 40, 41, 100, 101 };
		Texture[] medals = { null, GameOverScreen.bronze, GameOverScreen.bronze, GameOverScreen.silver,
				GameOverScreen.silver, GameOverScreen.gold };
		for (int i = 0; i < scores.length; i++) {
			game.score = scores[i];
			over.drawScoreboard();
			assertSame(medals[i], over.medal);
		}
	}

	@Test
	public void playStartsANewRunAndLeaderboardDoesNothingOffAndroid() {
		endRun(0, 4);
		tap(over.buttonLeaderboard);
		assertSame(over, game.getScreen());
		tap(over.buttonNewGame);
		assertTrue(game.getScreen() instanceof MainGameScreen);
		assertEquals(0, game.score);
	}

	@Test
	public void onAndroidTheRunHidesTheAdAndANewBestIsSubmittedAndOfferedToShare() {
		// The mock is named android, so its boolean methods answer true and the player counts as
		// signed in.
		endRun(3, 7, mock(AndroidInterface.class, "android"));
		assertTrue(calls.contains("android.login"));
		assertTrue(calls.indexOf("android.hideAd") < calls.lastIndexOf("android.showAd"));
		assertTrue(calls.contains("android.submitScore[7]"));
		assertSame(BaseScreen.commonActors, over.dialogYesNo.getParent());
		tap(over.dialogYesNo.buttonYes);
		assertTrue(calls.contains("android.facebookShareAndroid[7]"));
		assertNull(over.dialogYesNo.getParent());
		tap(over.buttonLeaderboard);
		assertTrue(calls.contains("android.showLeaderBoard"));
	}
}
