/*
 * Runs one round of the game and redraws it each frame. Until the first touch, render only scrolls
 * the ground and shows the ready prompt. After that touch, each frame removes entities that have
 * left the screen, checks collisions, advances the stage and awards points. While the player is
 * alive it also spawns obstacle pairs and collectables on timers. The obstacle and collectable
 * lists are kept in step with the mainGameActors group. show must run before render, because
 * resetState creates the player, the group and both lists.
 */
package br.com.tortatix.fcore.screens;

import br.com.tortatix.fcore.FlappyClone;
import br.com.tortatix.fcore.model.Collectable;
import br.com.tortatix.fcore.model.Obstacle;
import br.com.tortatix.fcore.model.Player;
import br.com.tortatix.fcore.utils.ResourcesMusics;
import br.com.tortatix.fcore.utils.ResourcesSounds;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;
import java.util.List;

public class MainGameScreen extends BaseScreen implements Screen,
		InputProcessor {

	// ///////////////////////
	// CONSTANTS
	// ///////////////////////

	private final float TIME_BETWEEN_OBSTACLES = 1.55f;
	/**
	 * A collectable roll happens at most once per this many seconds; the roll itself can still
	 * fail.
	 */
	private final float MIN_TIME_BETWEEN_COLLECTABLES = 3f;
	/**
	 * Compared with MathUtils.random(1, 10), which includes both ends, so rolls 1 to 7 create a
	 * collectable.
	 */
	private final int COLLECTABLE_CREATION_CHANCE = 7; // 1-10 (7 = 70%)
	private final float TEXT_WIDTH = 4f;
	private final float TEXT_HEIGHT = 15.5f;
	/**
	 * Vertical gap left between the upward and downward obstacle of a pair; generateObstacles
	 * subtracts it when sizing the top obstacle.
	 */
	private final float APERTURE = 2.6f;
	/**
	 * A new length may rise above the previous one by at most this much; the check applies only to
	 * rises, so drops are limited only by LENGTH_MIN_DIFFERENCE.
	 */
	private final int LENGTH_MAX_DIFFERENCE = 8;
	/**
	 * Successive lengths must differ by at least this much either way: after 5, a 6 (diff 1) or a
	 * 14 (diff 9) is rerolled, but a 2 (diff -3) is kept.
	 */
	private final int LENGTH_MIN_DIFFERENCE = 3;

	// ///////////////////////
	// ATTRIBUTES
	// ///////////////////////

	InputListener mainGameScreenInputListener;

	/**
	 * Starts at 0 and is not touched by resetState, so a new round's first length is checked
	 * against the previous round's last one.
	 */
	int lastObstacleLength;

	/**
	 * Set once the player sinks into the ground; render then skips the whole update block but
	 * keeps drawing.
	 */
	private boolean gameStopped = false;
	/**
	 * False until the first touch of a round; render uses it to choose between waiting and
	 * playing.
	 */
	private boolean tapToPlay;
	/**
	 * Starts above TIME_BETWEEN_OBSTACLES, so the first round spawns a pair on its first playing
	 * frame.
	 */
	private float timeSinceLastObstacle = 3f;
	/**
	 * Starts above the minimum, so the first collectable roll comes on the first playing frame,
	 * after generateObstacles has already set lastObstacleCreated.
	 */
	private float timeSinceLastCollectable = MIN_TIME_BETWEEN_COLLECTABLES + 2f;
	/**
	 * Saved best score for this round; set to null once beaten, so "Record!" fires only once per
	 * round.
	 */
	private Integer maxScore = null;

	// ///////////////////////
	// DEFINITIONS
	// ///////////////////////

	Music track = ResourcesMusics.getMusic(ResourcesMusics.MusicType.TRACK);
	/**
	 * The downward half of the newest pair; collectables are placed relative to its x.
	 */
	Obstacle lastObstacleCreated = null;
	/**
	 * Static, so every instance shares them; each constructor reassigns them.
	 */
	static Sound recordBreakSound, pointSound, noteSound;

	// ///////////////////////
	// INIT METHODS
	// ///////////////////////

	public MainGameScreen(FlappyClone game) {
		super(game);

		mainGameScreenInputListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Any touch starts play, even one that lands where no flap is allowed.
				tapToPlay = true;

				// Flaps only while the top of the player is below the camera height, so it cannot
				// be pushed past the top edge.
				if (player.getY() + player.getHeight() < CAMERA_HEIGHT) {
					player.fly();
				}

				// Returning false means this listener gets no touchUp or drag for that pointer.
				return false;
			}

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				Gdx.app.log("FC", "button pressed: " + event.getButton());
				return super.keyDown(event, keycode);
			}
		};

		recordBreakSound = ResourcesSounds.getSound(ResourcesSounds.SoundType.RECORD_BREAK);
		pointSound = ResourcesSounds.getSound(ResourcesSounds.SoundType.POINT);
		noteSound = ResourcesSounds.getSound(ResourcesSounds.SoundType.NOTE);
	}

	@Override
	public void show() {
		// Let's reset the world when we get back from the game over screen
		game.hideAd();
		// Builds a fresh group, player and lists, because show also runs when coming back from
		// game over.
		resetState();

		// Registered as a capture listener, so it gets touches in the capture phase, before the
		// target actor's own listeners.
		stage.addCaptureListener(mainGameScreenInputListener);

		track.setVolume(1);
		track.setLooping(true);
		track.play();
	}

	private void resetState() {
		game.hideAd();
		tapToPlay = false;
		gameStopped = false;
		game.score = 0;
		// The group has to exist before setPlayer, which adds the player to it.
		mainGameActors = new Group();
		setPlayer(new Player(2.5f, 8f));
		obstacles = new ArrayList<Obstacle>();
		collectables = new ArrayList<Collectable>();
		// The previous round's group was detached in hide, so only this new one is on the stage.
		stage.addActor(mainGameActors);
		maxScore = FlappyClone.getIntPreference(FlappyClone.SCORE);
	}

	// ///////////////////////
	// GAME LOGIC
	// ///////////////////////

	/**
	 * Checks for ground, obstacle and collectable collisions
	 */
	private void checkCollisions() {
		// Counts as a ground hit once the point a third of the way up the player is below
		// GROUND_LEVEL. This runs even for a dead player, so one falling after an obstacle hit
		// still ends the game.
		if ((player.getY() + player.getHeight() / 3f) < FlappyClone.GROUND_LEVEL) {
			player.splosh();
			gameStopped = true;

			game.changeGameState(FlappyClone.GameState.GAME_OVER);
			track.stop();
			recordBreakSound.stop();
			noteSound.stop();
		}

		// A dead player no longer hits obstacles or picks up collectables.
		if (!player.isAlive()) {
			return;
		}

		// On a hit, every obstacle's horizontal speed is set to zero, so the scene freezes while
		// the player falls. The loop keeps going, so die runs once for each overlapping obstacle.
		for (Obstacle o : obstacles) {

			if (evaluatePlayerCollision(player, o)) {
				Gdx.app.log("FC", "player died!");
				track.stop();
				recordBreakSound.stop();
				player.die();
				noteSound.stop();
				for (Obstacle ob : obstacles) {
					ob.speed.x = 0f;
				}
			}
		}

		Collectable col = null;

		// Only the first overlapping collectable is taken per frame. It is removed after the loop
		// so the list is not changed while it is being iterated.
		for (Collectable c : collectables) {

			if (evaluatePlayerCollision(player, c)) {
				game.score++;
				noteSound.play();

				// A record needs the score to be strictly greater than the saved best; tying it is
				// not enough.
				if (maxScore != null && maxScore < game.score) {
					recordBreakSound.play();
					float x = getCentralizedX(TEXT_WIDTH);
					putText(mainGameActors, x, TEXT_HEIGHT,
							TEXT_WIDTH, "Record!", Color.WHITE, 3f);
					maxScore = null;
				}

				col = c;
				break;
			}
		}

		if (col != null) {
			mainGameActors.removeActor(col);
			collectables.remove(col);
		}
	}

	private void checkScoring() {
		// if we have not yet accounted for score, and the obstacle has passed
		// the player, then score some points.

		for (Obstacle o : obstacles) {
			// Only the DOWNWARDS half scores, so each pair counts once. It scores when its centre
			// passes the player's centre, and accountedForScore stops it from scoring again.
			if (!o.accountedForScore
					&& o.facing == Obstacle.Facing.DOWNWARDS
					&& o.getX() + o.getWidth() / 2f < player.getX()
							+ player.getWidth() / 2f) {
				o.accountedForScore = true;
				game.score++;
				pointSound.play();

				if (maxScore != null && maxScore < game.score) {
					recordBreakSound.play();
					float x = getCentralizedX(TEXT_WIDTH);
					putText(mainGameActors, x, TEXT_HEIGHT,
							TEXT_WIDTH, "Record!", Color.WHITE, 3f);
					maxScore = null;
				}
			}
		}
	}

	/**
	 * Take out all the obstacles that have gone beyond the screen.
	 */
	private void checkEntityRemoval() {
		List<Obstacle> toRemove = new ArrayList<Obstacle>();
		for (Obstacle o : obstacles) {
			// An entity is fully off the left edge once x < -width. Matches are gathered in a
			// separate list because removing inside a for-each would throw
			// ConcurrentModificationException.
			if (o.getX() < -o.getWidth()) {
				// Detaches the actor from its group, so it stops being drawn and acted on.
				o.remove();
				toRemove.add(o);
			}
		}

		// everything that has gone off the left-hand side of the screen gets
		// removed.
		obstacles.removeAll(toRemove);

		List<Collectable> toRemoveCollect = new ArrayList<Collectable>();
		for (Collectable o : collectables) {
			if (o.getX() < -o.getWidth()) {
				o.remove();
				toRemoveCollect.add(o);
			}
		}

		// everything that has gone off the left-hand side of the screen gets
		// removed.
		collectables.removeAll(toRemoveCollect);
	}

	/**
	 * Create walls at the specified interval
	 * 
	 * @param delta
	 */
	private void generateObstacles(float delta) {

		if (timeSinceLastObstacle >= TIME_BETWEEN_OBSTACLES) {

			// MathUtils.random(int, int) includes both ends.
			int length = MathUtils.random(Obstacle.MIN_LENGHT, Obstacle.MAX_LENGHT);
			Gdx.app.log("FC", "Length: " + length);
			int diff = length - lastObstacleLength;
			// Rerolls until the length meets both difference bounds. The MIN to MAX length range
			// must contain such a value relative to lastObstacleLength, or this loop never ends.
			while (diff > LENGTH_MAX_DIFFERENCE
					|| Math.abs(diff) < LENGTH_MIN_DIFFERENCE) {
				length = MathUtils.random(Obstacle.MIN_LENGHT, Obstacle.MAX_LENGHT);
				diff = length - lastObstacleLength;
				Gdx.app.log("FC", "Attenuation or reroll! new length: "
						+ length);
			}

			lastObstacleLength = length;

			// Spawned 3 units past the right edge so it slides in from off-screen; the upward half
			// stands on the ground.
			Obstacle upObstacle = new Obstacle(CAMERA_WIDTH + 3f, FlappyClone.GROUND_LEVEL, length,
					Obstacle.Facing.UPWARDS);

			// Space left for the top obstacle, so the opening between the two is APERTURE. For
			// example, a camera height of 16, ground at 2 and an upward height of 6 leave 5.4.
			float nextObstacleHeight = CAMERA_HEIGHT - FlappyClone.GROUND_LEVEL
					- upObstacle.getHeight() - APERTURE;

			Obstacle downObstacle = new Obstacle(CAMERA_WIDTH + 3f,
					CAMERA_HEIGHT,
					Obstacle.lengthBasedOnHeight(nextObstacleHeight),
					Obstacle.Facing.DOWNWARDS);
			obstacles.add(upObstacle);
			obstacles.add(downObstacle);
			mainGameActors.addActor(upObstacle);
			mainGameActors.addActor(downObstacle);
			timeSinceLastObstacle = 0;
			// Keeps the player drawn above the obstacles that were just added.
			player.toFront();

			lastObstacleCreated = downObstacle;
		}

		// Added after the check, so on a spawn frame the timer ends at delta rather than 0.
		timeSinceLastObstacle += delta;
	}

	private void generateCollectables(float delta) {
		boolean even = true;

		if (timeSinceLastCollectable >= MIN_TIME_BETWEEN_COLLECTABLES) {
			int i = MathUtils.random(1, 10);

			if (i <= COLLECTABLE_CREATION_CHANCE) {
				// Parity picks the path. Even rolls start high at y 15 and move down at 2, odd
				// rolls start low at y 5 and move up at 2. A roll of 4 gives (15, -2), 7 gives (5,
				// 2), and 8 creates nothing.
				even = i % 2 == 0;
				Collectable c = new Collectable(
						3.5f + lastObstacleCreated.getX(), even ? 15f : 5f);
				c.speed.y = even ? -2f : 2f;
				collectables.add(c);
				mainGameActors.addActor(c);
				Gdx.app.log("FC",
						"Collectable created at x: " + c.getX() + " y: "
								+ c.getY());
			}

			// Reset even when the roll fails, so the next chance comes a full interval later.
			timeSinceLastCollectable = 0;
		}

		timeSinceLastCollectable += delta;
	}

	@Override
	public void render(float delta) {

		// Passed on every frame so the player knows whether play has begun.
		player.tapToPlay = tapToPlay;

		if (tapToPlay) {
			if (!gameStopped) {
				// first, check for collisions and evaluate score
				checkEntityRemoval();
				checkCollisions();
				stage.act(delta);
				checkScoring();
			}

			// Spawning and ground scrolling stop once the player dies, but collisions and acting
			// continue until the ground hit sets gameStopped.
			if (player.isAlive()) {
				// next, create new obstacles and collectables and scroll the ground
				generateObstacles(delta);
				generateCollectables(delta);
				// Ground scroll offset grows with Obstacle.SPEED_X each frame.
				groundFrameX += Obstacle.SPEED_X * delta;
			}
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			drawBg();
			stage.draw(); // Draw actors to the screen

			if (!disablePostStageDrawing) {
				drawGround();
				drawScore();
			}
		} else {
			// While waiting, the prompt is drawn before stage.draw, so the actors appear on top of
			// it.
			groundFrameX += Obstacle.SPEED_X * delta;
			drawBg();
			drawGround();
			drawTapToPlay();
			drawScore();
			stage.act(delta);
			stage.draw();
		}

	}

	// ///////////////////////
	// UI PRIVATE METHODS
	// ///////////////////////

	private void drawTapToPlay() {
		Texture tapToPlayTexture = ResourcesTexture.getTexture(ResourcesTexture.TextureType.TAP_TO_PLAY);
		Texture getReadyTexture = ResourcesTexture.getTexture(ResourcesTexture.TextureType.GET_READY);

		float width = 1.5f;
		float widthGetReady = 4.0f;

		Batch sb = stage.getBatch();
		sb.begin();

		// Height is width times the texture's height/width ratio, keeping its proportions; a
		// 200x100 texture drawn 4 wide comes out 2 tall.
		sb.draw(getReadyTexture, 2.5f, 11f, widthGetReady, widthGetReady * getReadyTexture.getHeight()
				/ getReadyTexture.getWidth());

		sb.draw(tapToPlayTexture, 4f, 8f, width, width * tapToPlayTexture.getHeight() / tapToPlayTexture.getWidth());
		sb.end();
	}

	// ///////////////////////
	// INTERFACE METHODS
	// ///////////////////////

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
		// Detaches the round's actors and the capture listener so neither affects the next screen.
		mainGameActors.remove();
		stage.removeListener(mainGameScreenInputListener);
		recordBreakSound.stop();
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
	}

	// ///////////////////////
	// INPUTPROCESSOR METHODS
	// ///////////////////////

	@Override
	public boolean keyDown(int keycode) {
		// These callbacks do no work; the touches that drive play come through
		// mainGameScreenInputListener on the stage.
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
	// UTILITY METHODS
	// ///////////////////////

	private boolean evaluatePlayerCollision(Actor player, Actor other) {
		// The player is tested as an octagon with trimmed corners and the other actor as a
		// rectangle. Both are rotated about their centres, then tested with Intersector's convex
		// overlap check.
		Polygon playerPoly = createOctogonPoly(player.getX(), player.getY(),
				player.getWidth(), player.getHeight(),
				player.getRotation());
		Polygon otherPoly = createRectangularPoly(other.getX(), other.getY(),
				other.getWidth(), other.getHeight(),
				other.getRotation());

		return Intersector.overlapConvexPolygons(playerPoly, otherPoly);
	}
	
	/**
	 * Builds a four-vertex polygon in the order bottom-left, bottom-right, top-right, top-left,
	 * rotated by angulo degrees about its centre.
	 */
	public static Polygon createRectangularPoly(float x, float y, float width, float height, float angulo) {
		float x1 = x;
		float y1 = y;
		float x2 = x1;
		float y2 = y1 + height;
		float x3 = x1 + width;
		float y3 = y2;
		float x4 = x3;
		float y4 = y1;

		Polygon poly = new Polygon(new float[] { x1, y1, x4, y4, x3, y3, x2, y2 });

		poly.setOrigin(width / 2f + x, height / 2f + y);
		poly.setRotation(angulo);
		return poly;
	}


	/**
	 * Cuts each corner of the box at thirds. A 3x3 box at the origin gives
	 * (1,0),(2,0),(3,1),(3,2),(2,3),(1,3),(0,2),(0,1), listed in that order.
	 */
	public static Polygon createOctogonPoly(float x, float y, float width,
			float height, float angulo) {

		float pieceWidth = width / 3f;
		float pieceHeight = height / 3f;
		float x1 = x + pieceWidth;
		float y1 = y;
		float x2 = x;
		float y2 = y + pieceHeight;
		float x3 = x;
		float y3 = y + 2f * pieceHeight;
		float x4 = x + pieceWidth;
		float y4 = y + height;
		float x5 = x + 2 * pieceWidth;
		float y5 = y + height;
		float x6 = x + width;
		float y6 = y + 2 * pieceHeight;
		float x7 = x + width;
		float y7 = y + pieceHeight;
		float x8 = x + 2 * pieceWidth;
		float y8 = y;
		float vertices[] = { x1, y1, x8, y8, x7, y7, x6, y6, x5, y5, x4, y4,
				x3, y3, x2, y2 };

		Polygon poly = new Polygon(vertices);

		// The origin is the box centre, so setRotation turns the shape in place.
		poly.setOrigin(width / 2f + x, height / 2f + y);
		poly.setRotation(angulo);
		return poly;
	}

	// ///////////////////////
	// TO DEBUG
	// ///////////////////////

	private void debug() {
		// Uses the stage batch's matrices so the outlines line up with the drawn sprites: white
		// rectangles for obstacles, the green player octagon.
		mainRenderer.setProjectionMatrix(stage.getBatch()
				.getProjectionMatrix());
		mainRenderer.setTransformMatrix(stage.getBatch().getTransformMatrix());
		mainRenderer.begin(ShapeRenderer.ShapeType.Line);
		mainRenderer.setColor(Color.WHITE);
		for (Obstacle o : obstacles) {
			mainRenderer.rect(o.getX(), o.getY(), o.getWidth(), o.getHeight());
		}
		mainRenderer.setColor(Color.GREEN);
		Polygon playerPoly = createOctogonPoly(player.getX(), player.getY(),
				player.getWidth(), player.getHeight(), player.getRotation());

		// getTransformedVertices applies the rotation, unlike the raw vertices.
		mainRenderer.polygon(playerPoly.getTransformedVertices());

		mainRenderer.end();
	}

	// ///////////////////////
	// GETTERS/SETTERS
	// ///////////////////////

	public void setPlayer(Player player) {
		// mainGameActors must already exist, since the player is added to it here.
		this.player = player;

		mainGameActors.addActor(player);
	}

	public Player getPlayer() {
		return player;
	}

	public List<Obstacle> getObstacles() {
		// Returns the live list, so changes made by a caller affect this round.
		return obstacles;
	}

	public void addObstacle(Obstacle obstacle) {
		// Adds to both the list and the group, keeping them in step the same way generateObstacles
		// does.
		obstacles.add(obstacle);
		mainGameActors.addActor(obstacle);
	}
}
