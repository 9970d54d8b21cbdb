/*
 * Shows the title menu with play, leaderboard and rate buttons over the background, ground and
 * title image. The constructor loads textures and builds one touch listener, which decides what to
 * do by checking which button was hit. Each show builds a new group of three buttons, attaches the
 * listener to each, plays the title sound and, on Android, starts a login. hide detaches the group
 * and stops the sound.
 */
package br.com.tortatix.fcore.screens;

import br.com.tortatix.fcore.FlappyClone;
import br.com.tortatix.fcore.model.Button;
import br.com.tortatix.fcore.utils.ResourcesFonts;
import br.com.tortatix.fcore.utils.ResourcesSounds;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class TitleScreen extends BaseScreen implements Screen, InputProcessor {

	// ///////////////////////
	// DEFINITIONS
	// ///////////////////////

	public Button buttonNewGame;
	public Button buttonLeaderboard;
	public Button buttonRate;

	/**
	 * Static, so every instance shares it; the constructor reassigns it.
	 */
	static Sound titleScreenSound;

	BitmapFont font = ResourcesFonts.getFont(ResourcesFonts.FontType.PIXEL_ART_REGULAR_30);
	/**
	 * Created by this screen rather than taken from ResourcesFonts, so dispose releases it.
	 */
	BitmapFont font2 = new BitmapFont();

	// ///////////////////////
	// ATTRIBUTES
	// ///////////////////////

	Texture title = null;
	Texture btnPlay = null;
	Texture btnLeaderboards = null;
	Texture btnRate = null;
	InputListener titleScreenInputListener;

	// ///////////////////////
	// INIT METHODS
	// ///////////////////////

	public TitleScreen(FlappyClone game) {
		super(game);

		title = ResourcesTexture.getTexture(ResourcesTexture.TextureType.TITLE);
		if (btnPlay == null) {
			btnPlay = ResourcesTexture.getTexture(ResourcesTexture.TextureType.BTN_PLAY);
		}

		if (btnLeaderboards == null) {
			btnLeaderboards = ResourcesTexture.getTexture(ResourcesTexture.TextureType.BTN_LEADERBOARDS);
		}
		
		if (btnRate == null) {
			btnRate = ResourcesTexture.getTexture(ResourcesTexture.TextureType.BTN_RATE);
		}

		titleScreenInputListener = new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// One listener serves all three buttons, so the hit actor decides the action; a
				// touch on any other target does nothing.
				Actor target = event.getTarget();
				
				if(target.equals(buttonLeaderboard)) {
					// The leaderboard opens only on an Android device with a signed-in user.
					if (game.isAndroidDevice() && game.androidInterface.isLoggedIn()) {
						game.androidInterface.showLeaderBoard();
					}
				} else if(target.equals(buttonNewGame)) {
					game.changeGameState(FlappyClone.GameState.GAME_RUN);
				} else if(target.equals(buttonRate)) {
					rate();
				}

				// Returning true makes the button the handler for this pointer's later touch
				// events.
				return true;
			}

		};

		titleScreenSound = ResourcesSounds.getSound(ResourcesSounds.SoundType.TITLE_TROLOLO);
	}

	@Override
	public void show() {
		// A failure while building the buttons or playing the sound is logged, and show still goes
		// on to the Android login.
		try {
			// Let's reset the world when we get back from the game over screen
			resetState();

			titleScreenSound.play();
		} catch (Exception e) {
			Gdx.app.log("FC", "Error reseting world: " + e.getMessage());
		}
		
		if (game.isAndroidDevice()) {
			game.androidInterface.login();
		}
	}

	private void resetState() throws Exception {
		// The play button sits at x 1.3 and the leaderboard button 3.5 units to its right; the
		// rate button is centred 4 units higher.
		float buttonX = 1.3f;
		float buttonY = 3.5f;

		// A new group and new buttons on each show, so nothing from an earlier visit carries over.
		titleScreenActors = new Group();

		buttonLeaderboard = new Button(3.5f + buttonX, buttonY, 3f, null,
				Color.WHITE, .8f, ResourcesTexture.TextureType.BTN_LEADERBOARDS);
		buttonNewGame = new Button(buttonX, buttonY + .01f, 3f, null,
				Color.WHITE, .4f, ResourcesTexture.TextureType.BTN_PLAY);
		float btnRateWidth = 2f;
		buttonRate = new Button(getCentralizedX(btnRateWidth), buttonY + 4f, btnRateWidth, null,
				Color.WHITE, .4f, ResourcesTexture.TextureType.BTN_RATE);

		titleScreenActors.addActor(buttonLeaderboard);
		titleScreenActors.addActor(buttonNewGame);
		titleScreenActors.addActor(buttonRate);

		stage.addActor(titleScreenActors);

		// The same listener goes on each button; the target check inside it tells them apart.
		buttonLeaderboard.addListener(titleScreenInputListener);
		buttonNewGame.addListener(titleScreenInputListener);
		buttonRate.addListener(titleScreenInputListener);
	}

	// ///////////////////////
	// GAME LOGIC
	// ///////////////////////

	@Override
	public void render(float delta) {

		stage.act(delta); // Update the actors

		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);

		drawBg();
		stage.draw(); // Draw actors to the screen

		// Ground and title are drawn after the stage, so they cover the buttons wherever they
		// overlap.
		if (!disablePostStageDrawing) {
			drawGround(); // draw the ground image
			drawTitle(); // draw the title image
		}
	}

	// ///////////////////////
	// INTERFACE METHODS
	// ///////////////////////

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
		buttonNewGame.removeListener(titleScreenInputListener);
		// Detaching the group removes all three buttons from the stage; show creates new ones next
		// time.
		titleScreenActors.remove();
		titleScreenSound.stop();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		// Only this screen's own font is disposed; the textures and the shared font come from the
		// resource classes.
		font2.dispose();
	}

	// ///////////////////////
	// INPUTPROCESSOR METHODS
	// ///////////////////////

	@Override
	public boolean keyDown(int keycode) {
		// These callbacks do no work; menu touches arrive through titleScreenInputListener on the
		// buttons.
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

	// ///////////////////////
	// TO DEBUG
	// ///////////////////////

	private void debug() {
		// Only aligns mainRenderer with the stage batch; nothing is drawn here.
		mainRenderer.setProjectionMatrix(stage.getBatch()
				.getProjectionMatrix());
		mainRenderer.setTransformMatrix(stage.getBatch().getTransformMatrix());
	}

	void drawTitle() {
		float x = 1.5f;
		float y = 10.5f;
		// Spans the camera width less 1.5 on each side; on a camera 10 wide, the title is 7 wide,
		// and its height follows the texture's aspect ratio.
		float width = CAMERA_WIDTH - 2 * x;
		float height = title.getHeight() * width / title.getWidth();
		Batch sb = stage.getBatch();
		sb.begin();
		sb.draw(title, x, y, width, height);
		sb.end();
	}

}
