/*
 * Game-over screen built on BaseScreen's shared stage. On show it requests an ad, puts the player,
 * obstacles and three buttons into a new group, compares the run's score with the stored best, and
 * on a new record saves it and offers the share dialog, submitting a score to the leaderboard on
 * Android. Each frame draws the background, the stage and the ground, then a scoreboard overlay
 * with a medal, the score, the best and a badge for a new record. One listener dispatches all
 * three buttons, and hide takes the group off the stage.
 */
package br.com.tortatix.fcore.screens;

import br.com.tortatix.fcore.FlappyClone;
import br.com.tortatix.fcore.model.Button;
import br.com.tortatix.fcore.model.Obstacle;
import br.com.tortatix.fcore.model.ScoreType;
import br.com.tortatix.fcore.utils.ResourcesFonts;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class GameOverScreen extends BaseScreen implements Screen,
		InputProcessor {

	public GameOverScreen(FlappyClone game) {
		super(game);
		// The textures are static, so they are fetched once and shared by later instances.
		if (scoreboard == null) {
			scoreboard = ResourcesTexture
					.getTexture(ResourcesTexture.TextureType.SCOREBOARD);
		}

		if (gold == null) {
			gold = ResourcesTexture
					.getTexture(ResourcesTexture.TextureType.GOLD_MEDAL);
		}

		if (silver == null) {
			silver = ResourcesTexture
					.getTexture(ResourcesTexture.TextureType.SILVER_MEDAL);
		}

		if (bronze == null) {
			bronze = ResourcesTexture
					.getTexture(ResourcesTexture.TextureType.BRONZE_MEDAL);
		}

		if (gameOver == null) {
			gameOver = ResourcesTexture
					.getTexture(ResourcesTexture.TextureType.GAME_OVER);
		}

		if (newScore == null) {
			newScore = ResourcesTexture
					.getTexture(ResourcesTexture.TextureType.NEW_SCORE);
		}
	}

	static Texture gameOver = null;
	static Texture scoreboard = null;
	static Texture newScore = null;
	static Texture gold = null;
	static Texture silver = null;
	static Texture bronze = null;
	public Button buttonLeaderboard;
	public Button buttonNewGame;
	public Button buttonRate;
	/**
	 * Score shown as the best: this run's score on a new record, otherwise the stored one.
	 */
	int currentBestScore;
	/**
	 * Stored best as read at show, before any update; drawScoreboard compares against it for the
	 * badge.
	 */
	int maxScore;

	@Override
	public void show() {
		game.showAd();
		try {
			// A failure here is only logged, so the screen can show with some buttons missing.
			resetState();
		} catch (Exception e) {
			Gdx.app.log("FC", "Error reseting world");
		}

		maxScore = FlappyClone.getIntPreference(FlappyClone.SCORE);
		// Strictly greater: a stored best of 12 and a score of 12 take the else branch, with no
		// dialog and no badge.
		if (game.score > maxScore) {
			currentBestScore = game.score;
			FlappyClone.setIntPreference(FlappyClone.SCORE, game.score);
			if (game.isAndroidDevice()) {
				game.androidInterface.submitScore(game.score);
			}
			showFbDialog();

		} else {
			currentBestScore = maxScore;
			if (game.isAndroidDevice()) {
				// The stored best is submitted even when it was not beaten.
				game.androidInterface.submitScore(maxScore);
			}
		}

	}

	private void resetState() throws Exception {
		// A fresh group on each show; adding the player and obstacles moves them out of their
		// previous group so they remain on screen.
		gameOverScreenActors = new Group();
		gameOverScreenActors.addActor(player);
		for (Obstacle o : obstacles) {
			gameOverScreenActors.addActor(o);
		}

		float buttonX = 1.3f;
		float buttonY = 3.5f;
		// Play sits at x 1.3, leaderboard 3.5 units to its right, and rate is centred 2.5 units
		// above them.
		buttonLeaderboard = new Button(buttonX + 3.5f, buttonY, 3f, null,
				Color.WHITE, 0.8f, ResourcesTexture.TextureType.BTN_LEADERBOARDS);

		buttonNewGame = new Button(buttonX, buttonY + 0.01f, 3f, null,
				Color.WHITE, .4f, ResourcesTexture.TextureType.BTN_PLAY);
		float btnRateWidth = 2;
		buttonRate = new Button(getCentralizedX(btnRateWidth), buttonY + 2.5f,
				btnRateWidth, null, Color.WHITE, .4f, ResourcesTexture.TextureType.BTN_RATE);

		gameOverScreenActors.addActor(buttonNewGame);
		gameOverScreenActors.addActor(buttonLeaderboard);
		gameOverScreenActors.addActor(buttonRate);
		stage.addActor(gameOverScreenActors);
		// One listener for all three buttons; touchDown tells them apart by event target.
		buttonLeaderboard.addListener(gameOverScreenInputListener);
		buttonNewGame.addListener(gameOverScreenInputListener);
		buttonRate.addListener(gameOverScreenInputListener);
	}

	final float SCOREBOARD_WIDTH = 6;
	final float MEDAL_WIDTH = 1.15f;
	final float GAME_OVER_WIDTH = 6;

	final float NEW_SCORE_WIDTH = 0.4f;

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		drawBg();
		// The ground is drawn after the stage, so it covers actors near the bottom, and the
		// overlay comes last.
		stage.draw();
		drawGround();
		// The overlay is drawn after the stage and would otherwise cover the dialog's stage actor.
		if (!disablePostStageDrawing) {
			drawScoreboard();
		}
	}

	/**
	 * Score text scale is ppuX / 60, which is about 1.33 at 80 pixels per unit.
	 */
	float BEST_SCORE_FONT_SCALE_FACTOR = 60;

	Texture medal = null;

	InputListener gameOverScreenInputListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			Actor target = event.getTarget();
			// The leaderboard only opens on Android with a logged-in player; returning true
			// consumes the touch in every case.
			if (target.equals(buttonLeaderboard)) {
				if (game.isAndroidDevice() && game.androidInterface.isLoggedIn()) {
					game.androidInterface.showLeaderBoard();
				}
			} else if (target.equals(buttonNewGame)) {
				game.changeGameState(FlappyClone.GameState.GAME_RUN);
			} else if (target.equals(buttonRate)) {
				rate();
			}
			return true;
		}
	};

	void drawScoreboard() {
		// Thresholds are strict: 45 beats 40 and gets silver, while exactly 100 also gets silver
		// and exactly 10 gets no medal.
		if (game.score > ScoreType.GOLD.scorePerc) {
			medal = gold;
		} else if (game.score > ScoreType.SILVER.scorePerc) {
			medal = silver;
		} else if (game.score > ScoreType.BRONZE.scorePerc) {
			medal = bronze;
		} else {
			medal = null;
		}

		// The 6-unit board on the 9-unit camera starts at x 1.5.
		float scoreboardX = (CAMERA_WIDTH - SCOREBOARD_WIDTH) / 2;
		float medalX = 2.2f;
		float GameOverX = (CAMERA_WIDTH - GAME_OVER_WIDTH) / 2;
		float scoreX = 6.3f;
		float bestX = scoreX;

		float scoreboardY = 8f;
		// From the board at y 8: medal at 8.8, score at 9.6, best at 8.4 and the game-over title
		// at 12.
		float medalY = scoreboardY + 0.8f;
		float GameOverY = scoreboardY + 4f;
		float scoreY = medalY + .8f;
		float bestY = scoreY - 1.2f;

		Batch sb = stage.getBatch();
		sb.begin();
		// Height comes from the texture's aspect ratio.
		sb.draw(scoreboard, scoreboardX, scoreboardY, SCOREBOARD_WIDTH,
				SCOREBOARD_WIDTH * scoreboard.getHeight()
						/ scoreboard.getWidth());
		if (medal != null) {
			sb.draw(medal, medalX, medalY, MEDAL_WIDTH,
					MEDAL_WIDTH * medal.getHeight() / medal.getWidth());
		}
		sb.draw(gameOver, GameOverX, GameOverY, GAME_OVER_WIDTH,
				GAME_OVER_WIDTH * gameOver.getHeight() / gameOver.getWidth());
		// The stage batch is closed before drawText, which opens its own batch.
		sb.end();

		drawText(ResourcesFonts.FontType.PIXEL_ART_REGULAR_30, Color.WHITE, ppuX
				/ BEST_SCORE_FONT_SCALE_FACTOR, String.valueOf(game.score), scoreX,
				scoreY, 1);

		drawText(ResourcesFonts.FontType.PIXEL_ART_REGULAR_30, Color.WHITE, ppuX
				/ BEST_SCORE_FONT_SCALE_FACTOR,
				String.valueOf(currentBestScore), bestX, bestY, 1);

		// Uses maxScore captured at show, so the badge appears only for the run that beat the
		// stored best.
		if (game.score > maxScore) {
			sb.begin();
			sb.draw(newScore, bestX + 0.5f, bestY + 0.56f, NEW_SCORE_WIDTH,
					NEW_SCORE_WIDTH * newScore.getHeight()
							/ newScore.getWidth());
			sb.end();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
		// Detaches the play button's listener and the whole group from the stage, then silences
		// the player.
		buttonNewGame.removeListener(gameOverScreenInputListener);
		gameOverScreenActors.remove();
		player.stopSounds();
		// Only a gold-medal run sets game.maxScore to its score; the medal is then cleared.
		if (medal != null && medal.equals(gold)) {
			game.maxScore = game.score;
			medal = null;
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Clears the input processor the constructor set to the stage.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
}
