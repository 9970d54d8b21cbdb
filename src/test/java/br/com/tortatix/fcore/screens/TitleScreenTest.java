/*
 * Checks the title screen of a new game: its three actors on the shared stage and its title sound.
 * It also checks that play starts a run and rate opens the store page. JUnit builds the fields
 * again for each test, so every test starts from its own game with a stored best of 0.
 */
package br.com.tortatix.fcore.screens;

import static br.com.tortatix.fcore.screens.GameTestSupport.*;
import static org.junit.Assert.*;

import br.com.tortatix.fcore.FlappyClone;

import org.junit.Test;

public class TitleScreenTest {
	FlappyClone game = start(0, null);
	TitleScreen title = (TitleScreen) game.getScreen();

	@Test
	public void showsTheButtonsAndPlaysTheTitleSound() {
		assertSame(BaseScreen.stage, title.titleScreenActors.getStage());
		assertEquals(3, title.titleScreenActors.getChildren().size);
		assertTrue(called("som/title.mp3.play"));
	}

	@Test
	public void playStartsARun() {
		tap(title.buttonNewGame);
		assertTrue(game.getScreen() instanceof MainGameScreen);
		assertNull(title.titleScreenActors.getStage());
		assertTrue(called("som/title.mp3.stop"));
	}

	@Test
	public void rateOpensTheStorePage() {
		tap(title.buttonRate);
		assertTrue(calls.contains("net.openURI[" + title.PLAY_STORE_URL + "]"));
		assertSame(title, game.getScreen());
	}
}
