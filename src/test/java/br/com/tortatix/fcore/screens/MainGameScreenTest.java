/*
 * Plays the main run frame by frame and checks flight, scoring from pipes and notes, the record
 * banner, death and the move to game over. It also checks the random pipe pairs and the collision
 * shapes. Tests set up a run with startRun, put obstacles or notes straight into the screen and
 * BaseScreen's shared lists, step with frames and read sounds back from the recorded calls.
 */
package br.com.tortatix.fcore.screens;

import static br.com.tortatix.fcore.screens.GameTestSupport.*;
import static org.junit.Assert.*;

import br.com.tortatix.fcore.FlappyClone;
import br.com.tortatix.fcore.model.Collectable;
import br.com.tortatix.fcore.model.Obstacle;
import br.com.tortatix.fcore.model.Text;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.List;

public class MainGameScreenTest {
	FlappyClone game;
	MainGameScreen run;

	/**
	 * Starts from the title screen with the given stored best. When tapToFly is false no tap is
	 * made, so the bird keeps bobbing and no pipes appear.
	 */
	void startRun(int storedBest, boolean tapToFly) {
		game = start(storedBest, null);
		tap(((TitleScreen) game.getScreen()).buttonNewGame);
		run = (MainGameScreen) game.getScreen();
		if (tapToFly) {
			tap(run.getPlayer());
		}
	}

	/** A top pipe already left of the bird's middle: the next frame scores it. */
	void addPassedPipe() {
		run.addObstacle(new Obstacle(1f, BaseScreen.CAMERA_HEIGHT, 1, Obstacle.Facing.DOWNWARDS));
	}

	/**
	 * Counts Text actors labelled Record! among the run's actors, so a repeated banner shows up as
	 * a count above one.
	 */
	int records() {
		int n = 0;
		for (Actor a : BaseScreen.mainGameActors.getChildren()) {
			if (a instanceof Text && "Record!".equals(((Text) a).label)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void theBirdBobsUntilATapMakesItFly() {
		startRun(0, false);
		float y = run.getPlayer().getY();
		frames(game, 30);
		assertNotEquals(y, run.getPlayer().getY(), 0.01f);
		assertTrue(run.getObstacles().isEmpty());

		tap(run.getPlayer());
		// A tap sets the vertical speed to exactly 8. Ten frames later the first pipe exists, and
		// it moves left on each frame along with the ground offset.
		assertEquals(8f, run.getPlayer().speed.y, 0);
		assertTrue(called("som/wing.mp3.play"));
		frames(game, 10);
		Obstacle first = run.getObstacles().get(0);
		float x = first.getX();
		frames(game, 1);
		assertTrue(first.getX() < x);
		assertTrue(run.groundFrameX < 0);
	}

	@Test
	public void passingAPipeScoresAPoint() {
		startRun(5, true);
		addPassedPipe();
		frames(game, 2);
		assertEquals(1, game.score);
		assertTrue(called("som/point.mp3.play"));
		assertEquals(0, records());
	}

	@Test
	public void touchingANoteScoresAndTakesItAway() {
		startRun(5, true);
		// The note sits on the bird's own position and is registered both in the collectables list
		// and on the stage, so one frame must remove it from both.
		Collectable note = new Collectable(run.getPlayer().getX(), run.getPlayer().getY());
		BaseScreen.collectables.add(note);
		BaseScreen.mainGameActors.addActor(note);
		frames(game, 1);
		assertEquals(1, game.score);
		assertTrue(called("som/catch_note.mp3.play"));
		assertFalse(BaseScreen.collectables.contains(note));
		assertNull(note.getStage());
	}

	@Test
	public void beatingTheBestShowsRecordOnce() {
		startRun(1, true);
		addPassedPipe();
		// The best is 1, so scoring 1 only ties it and plays no record sound. Two more pipes
		// scored in one frame take the score to 3, and the banner must still appear just once.
		frames(game, 1);
		assertFalse(called("som/record.mp3.play"));
		addPassedPipe();
		addPassedPipe();
		frames(game, 1);
		assertEquals(3, game.score);
		assertTrue(called("som/record.mp3.play"));
		assertEquals(1, records());
	}

	@Test
	public void aPipeKillsTheBirdAndTheGroundEndsTheRun() {
		startRun(0, true);
		// A 14-piece upward pipe stands under the bird at its own x. The hit kills the bird and
		// stops every pipe, but the run only ends once the bird is dropped to y 1.
		run.addObstacle(new Obstacle(run.getPlayer().getX(), 3f, 14, Obstacle.Facing.UPWARDS));
		frames(game, 1);
		assertFalse(run.getPlayer().isAlive());
		assertTrue(called("som/player_die.mp3.play"));
		for (Obstacle o : run.getObstacles()) {
			assertEquals(0f, o.speed.x, 0);
		}

		run.getPlayer().setY(1f);
		frames(game, 1);
		assertTrue(game.getScreen() instanceof GameOverScreen);
	}

	@Test
	public void aNewRunStartsWithoutTheLastRunsNotes() {
		startRun(0, true);
		BaseScreen.collectables.add(new Collectable(run.getPlayer().getX(), 12f));
		game.changeGameState(FlappyClone.GameState.GAME_OVER);
		game.changeGameState(FlappyClone.GameState.GAME_RUN);
		assertTrue(BaseScreen.collectables.isEmpty());
	}

	@Test
	public void pipePairsLeaveTheApertureAndVaryTheirLength() {
		startRun(0, true);
		int lastLength = 0, pairs = 0;
		Obstacle lastUp = null;
		// 60 * 20 frames at the fixed 1/60 s step make 20 seconds of play, enough for the more
		// than 10 pairs checked at the end.
		for (int i = 0; i < 60 * 20; i++) {
			// keep the bird out of the pipes' way
			run.getPlayer().setPosition(-5f, 8f);
			frames(game, 1);
			List<Obstacle> obstacles = run.getObstacles();
			// The last two obstacles are taken as the newest pair, upward pipe first. A new pair
			// shows up as a different upward pipe object.
			Obstacle up = obstacles.get(obstacles.size() - 2), down = obstacles.get(obstacles.size() - 1);
			if (up != lastUp) {
				// Measures from the upward pipe's y plus height to the downward pipe's y plus
				// height. The result must lie in [2.6, 2.6 + BODY_PIECE_HEIGHT).
				float gap = down.getY() + down.getHeight() - (up.getY() + up.getHeight());
				assertTrue(gap >= 2.6f && gap < 2.6f + Obstacle.BODY_PIECE_HEIGHT);
				int diff = up.lenght - lastLength;
				// Starting from 0, the first length is 3 to 8. After that a pipe either shrinks by
				// at least 3 or grows by 3 to 8, so after length 5 the next is at most 2 or
				// between 8 and 13.
				assertTrue(Math.abs(diff) >= 3 && diff <= 8);
				lastLength = up.lenght;
				lastUp = up;
				pairs++;
			}
		}
		assertTrue(pairs > 10);
	}

	@Test
	public void theBirdHitsOnlyWhatItsOctagonTouches() {
		Polygon bird = MainGameScreen.createOctogonPoly(0, 0, 3, 3, 0);
		// The first box only covers a corner region that the octagon leaves out, while the second
		// one overlaps the octagon's left side.
		assertFalse(Intersector.overlapConvexPolygons(bird, MainGameScreen.createRectangularPoly(-1, -1, 1.4f, 1.4f, 0)));
		assertTrue(Intersector.overlapConvexPolygons(bird, MainGameScreen.createRectangularPoly(-1, 1, 1.4f, 1, 0)));

		Polygon pin = MainGameScreen.createRectangularPoly(1.9f, 2f, 0.2f, 0.2f, 0);
		assertFalse(Intersector.overlapConvexPolygons(MainGameScreen.createRectangularPoly(0, 0, 4, 1, 0), pin));
		// Taking the arguments as x, y, width, height and angle, the overlap holds only if the
		// turn is about the box's middle. A 4x1 box centred at (2, 0.5) turned upright spans x 1.5
		// to 2.5 and y -1.5 to 2.5, which covers the pin at (1.9, 2).
		assertTrue(Intersector.overlapConvexPolygons(MainGameScreen.createRectangularPoly(0, 0, 4, 1, 90), pin));
	}
}
