/*
 * A small sprite that drifts left and down at a fixed speed each frame, drawn from a shared
 * texture and rotatable about its centre.
 */
package br.com.tortatix.fcore.model;

import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Collectable extends Actor {
	public static final float WIDTH = 0.5f;

	/**
	 * Fetched once when the class is first initialized and shared by all instances.
	 */
	static Texture texture = ResourcesTexture
			.getTexture(ResourcesTexture.TextureType.COLLECTABLE);
	static TextureRegion textureRegion;
	
	/**
	 * Units per second: 3.5 left and 1 down.
	 */
	public Vector2 speed = new Vector2(-3.5f, -1);
	
	public Rectangle bounds;

	public Collectable(float x, float y) {
		float heightInUnits = texture.getHeight() * WIDTH / texture.getWidth();
		
		setBounds(x, y, WIDTH, heightInUnits);
		
		bounds = new Rectangle(x, y, getWidth(), getHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		
		textureRegion = new TextureRegion(texture);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(textureRegion, getX(), getY(), getOriginX(),
				getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
	}
	
	@Override
	public void act(float delta) {
		// Moves by speed times frame time; at delta 0.5 the sprite shifts 1.75 left and 0.5 down.
		setPosition(getX() + speed.x * delta, getY() + speed.y * delta);
	}

}
