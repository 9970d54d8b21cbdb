/*
 * A column made of stacked body pieces with a cap piece at its end, moving left at a fixed speed.
 * Its length sets its height through heightBasedOnlength; a downward column stores a negative
 * height and is drawn hanging below its y, while an upward one rises from it. lengthBasedOnHeight
 * gives back the longest length that fits a wanted height.
 */
package br.com.tortatix.fcore.model;

import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Obstacle extends Actor {
	public static final int MIN_LENGHT = 1;
	public static final int MAX_LENGHT = 14;
	public static final int MAX_SPACING = 2;

	public static final float BODY_PIECE_WIDTH = 1.2f;
	public static final float TOP_PIECE_WIDTH = 1.2f;
	public static final float BODY_PIECE_HEIGHT = 0.65753424f;
	public static final float TOP_PIECE_HEIGHT = 0.6666667f;

	public static final float SPEED_X = -3; // units/s
	public static final float SPEED_Y = 0; // units/s

	Texture textureBody = ResourcesTexture
			.getTexture(ResourcesTexture.TextureType.OBSTACLE_BODY);
	Texture textureTop = ResourcesTexture.getTexture(ResourcesTexture.TextureType.OBSTACLE_TOP);
	Texture textureBodyDown = ResourcesTexture
			.getTexture(ResourcesTexture.TextureType.OBSTACLE_BODY_DOWN);
	Texture textureTopDown = ResourcesTexture
			.getTexture(ResourcesTexture.TextureType.OBSTACLE_TOP_DOWN);

	public Vector2 speed = new Vector2(SPEED_X, SPEED_Y);

	public int lenght = 1;
	public boolean accountedForScore = false;

	public Facing facing;

	/**
	 * For length 3 the height is 3 × 0.6575 + 0.6667 ≈ 2.64, negated when facing down.
	 */
	public Obstacle(float x, float y, int length, Facing facing) {
		this.lenght = length;
		this.facing = facing;

		float height = heightBasedOnlength(length);
		height = adjustHeight(height);
		
		setBounds(x, y, BODY_PIECE_WIDTH, height);
		
		// Returning true marks touch-down events on the obstacle as handled.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		
		setTouchable(Touchable.enabled);
	}

	private float adjustHeight(float h) {
		if (facing.equals(Facing.DOWNWARDS)) {
			h = h * -1;
		}
		return h;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		float textureY = 0;

		if (facing.equals(Facing.DOWNWARDS)) {
			// Pieces are stacked below y starting one piece down, and the cap goes under the last
			// one.
			for (int i = 1; i <= lenght; i++) {
				textureY = getY() - (i * BODY_PIECE_HEIGHT);
				batch.draw(textureBodyDown, getX(), textureY, BODY_PIECE_WIDTH,
						BODY_PIECE_HEIGHT);
			}
			textureY -= TOP_PIECE_HEIGHT;
			batch.draw(textureTopDown, getX(), textureY, TOP_PIECE_WIDTH,
					TOP_PIECE_HEIGHT);

		} else {
			for (int i = 0; i < lenght; i++) {
				textureY = getY() + (i * BODY_PIECE_HEIGHT);
				batch.draw(textureBody, getX(), textureY, BODY_PIECE_WIDTH,
						BODY_PIECE_HEIGHT);
			}
			// The cap sits right on top of the last body piece.
			textureY = getY() + lenght * BODY_PIECE_HEIGHT;
			batch.draw(textureTop, getX(), textureY, TOP_PIECE_WIDTH,
					TOP_PIECE_HEIGHT);
		}
	}

	@Override
	public void act(float delta) {
		setPosition(getX() + speed.x * delta, getY() + speed.y * delta);
	}

	public enum Facing {
		DOWNWARDS, UPWARDS
	}

	public static float heightBasedOnlength(int length) {
		return (BODY_PIECE_HEIGHT * length) + TOP_PIECE_HEIGHT;
	}

	public static int lengthBasedOnHeight(float desiredHeight) {
		// Truncates, so a height of 3 gives (3 − 0.6667) / 0.6575 ≈ 3.55 and length 3, which does
		// not overshoot a wanted height of at least the cap height.
		return (int) ((desiredHeight - TOP_PIECE_HEIGHT) / BODY_PIECE_HEIGHT);
	}
}
