/*
 * Runs the controllable character: act animates it and moves it by its vertical speed, while fly,
 * die and splosh change its state. Before tapToPlay is set it bobs around its start height;
 * afterwards gravity pulls it down, capped at a top falling speed, and it tilts with its speed.
 * Death swaps to a still sprite and freezes it briefly before it falls, and splosh stops all
 * further updates.
 */
package br.com.tortatix.fcore.model;

import br.com.tortatix.fcore.utils.ResourcesSounds;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Player extends Actor {
	public static final float FLY_SOUND_VOLUME = 0.8f;
	public static final float WIDTH = 0.8f;
	
	/**
	 * Shared by all players and reassigned by each constructor, as are the frames and sounds
	 * below.
	 */
	static Texture texture = ResourcesTexture.getTexture(ResourcesTexture.TextureType.PLAYER_ALIVE);

	public Vector2 speed = new Vector2(0, 0);

	private final float GRAVITY = -25F;
	private final float ACCELERETION_UP = 8F;
	private final float TOP_SPEED_DOWN = -15F;
	private final float ROTATION_FACTOR = 6F;
	private final float FREEZE_TIME = 1.5f;
	
	boolean alive = true, sploshed = false;
	
	public boolean tapToPlay;

	/**
	 * Four frames at 0.1 s each make one wing cycle every 0.4 s, looped while alive.
	 */
	static final float FRAME_DURATION = 0.1f;
	static final int FRAMESET_WIDTH = 4;
	static final int FRAMESET_HEIGHT = 1;
	static int frameQtd;
	static TextureRegion[] frames;
	TextureRegion currentFrame;
	TextureRegion lastFrame;
	float stateTime;
	
	static Sound gameOverSound;
	static Sound soundPlayerDeath;
	static Sound soundPlayerFly;
	
	int currentFrameCount = 1;
	
	public Rectangle bounds;

	final float Y_FLY_LIMIT = 0.3f;
	
	final float START_FLY_SPEED = 0.01f;

	float timeSinceDeath = 0;

	float defaultPosition;
	
	TextureRegion playerDeadTexture;
	Animation<TextureRegion> animation;

	@SuppressWarnings("static-access")
	public Player(float x, float y) {
		// the sprite sheet holds four frames side by side, so one frame is WIDTH * 4 of the sheet width
		float heightInUnits = texture.getHeight() * (WIDTH * FRAMESET_WIDTH) / texture.getWidth();
		
		defaultPosition = y;
		setBounds(x, y, WIDTH, heightInUnits);
		bounds = new Rectangle(x, y, getWidth(), getHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		setTouchable(Touchable.enabled);

		playerDeadTexture = new TextureRegion(ResourcesTexture
				.getTexture(ResourcesTexture.TextureType.PLAYER_DEAD));
		texture = ResourcesTexture.getTexture(ResourcesTexture.TextureType.PLAYER_ALIVE);

		// Cuts the sheet into equal regions, copied row by row into the flat frames array the
		// animation uses.
		TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth()
				/ FRAMESET_WIDTH, texture.getHeight() / FRAMESET_HEIGHT);

		frames = new TextureRegion[FRAMESET_WIDTH * FRAMESET_HEIGHT];
		frameQtd = frames.length;

		int index = 0;
		for (int i = 0; i < FRAMESET_HEIGHT; i++) {
			for (int j = 0; j < FRAMESET_WIDTH; j++) {
				frames[index++] = tmp[i][j];
			}
		}

		animation = new Animation<TextureRegion>(FRAME_DURATION, frames);

		soundPlayerDeath = ResourcesSounds.getSound(ResourcesSounds.SoundType.PLAYER_DEATH);
		soundPlayerFly = ResourcesSounds.getSound(ResourcesSounds.SoundType.WING);
	}
	

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(currentFrame, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	@Override
	public void act(float delta) {
		if(sploshed) return;
		if (alive) {
			stateTime += delta;
			currentFrame = animation.getKeyFrame(stateTime, true);
		} else {
			currentFrame = playerDeadTexture;
			// For FREEZE_TIME seconds after death the dead sprite hangs in place before movement
			// resumes.
			if (timeSinceDeath < FREEZE_TIME) {
				timeSinceDeath += delta;
				return;
			}
		}

		if (tapToPlay) {
			// Speed drops by 25 units/s each second but is held at −15; rotation is speed times 6,
			// so a flap at 8 tilts 48 degrees up and a full fall −90.
			float newSpeed = speed.y + (GRAVITY * delta);
			if (newSpeed < TOP_SPEED_DOWN) {
				speed.y = TOP_SPEED_DOWN;
			} else {
				speed.y = newSpeed;
			}
			setPosition(getX() + speed.x * delta, getY() + speed.y * delta);
			bounds.x = getX();
			bounds.y = getY();
			float rotation = speed.y * ROTATION_FACTOR;
			setRotation(rotation);
		} else {
			float auxSpeed = 0;
			// Accelerates down at 12.5 above the start height plus 0.3 and up at 12.5 below it, so
			// the player keeps swinging across that line; only y changes.
			if (getY() > defaultPosition + Y_FLY_LIMIT) {
				auxSpeed = GRAVITY / 2;
			} else {
				auxSpeed = GRAVITY * -1 / 2;
			}
			float newSpeed = speed.y + (auxSpeed * delta);
			if (newSpeed < TOP_SPEED_DOWN) {
				speed.y = TOP_SPEED_DOWN;
			} else {
				speed.y = newSpeed;
			}
			setPosition(getX(), getY() + speed.y * delta);
			bounds.y = getY();
		}
	}

	public void fly() {
		if (alive) {
			// Sets rather than adds the speed, so each flap gives the same 8 units/s upward
			// whatever the fall speed.
			speed.y = ACCELERETION_UP;
			soundPlayerFly.play(FLY_SOUND_VOLUME);
		}
	}

	public void die() {
		// fly runs while still alive, giving the dying player a last upward kick, felt once the
		// freeze ends, and a wing sound; repeat calls do nothing since alive is already false.
		fly();
		if(isAlive()){
			alive = false;
			soundPlayerDeath.play();
		}
	}
	
	public void splosh() {
		die();
		// sploshed makes act return at once, so the player stays where it is.
		sploshed = true;
		speed.set(0 ,0);
	}

	public boolean isAlive() {
		return this.alive;
	}
	
	public void stopSounds(){
		soundPlayerDeath.stop();
		soundPlayerFly.stop();
	}
}
