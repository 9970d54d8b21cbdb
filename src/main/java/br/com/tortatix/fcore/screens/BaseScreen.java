/*
 * Shared base for the game screens, holding static state that outlives any one screen: a single
 * stage, the player, the obstacle and collectable lists, the actor groups and the pixel-per-unit
 * factors for a 9 by 17 world-unit camera. The constructor replaces the stage, routes input to it,
 * recomputes the factors from the window size and loads the background and ground. Text is drawn
 * through a separate pixel-space batch, converting world units with ppuX and ppuY. The share
 * dialog disables touch on every screen group and sets a flag that suppresses overlay drawing
 * until the player answers.
 */
package br.com.tortatix.fcore.screens;

import br.com.tortatix.fcore.FlappyClone;
import br.com.tortatix.fcore.model.Collectable;
import br.com.tortatix.fcore.model.DialogYesNo;
import br.com.tortatix.fcore.model.Obstacle;
import br.com.tortatix.fcore.model.Player;
import br.com.tortatix.fcore.model.Text;
import br.com.tortatix.fcore.utils.ResourcesFonts;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;

public class BaseScreen {
	public static Player player;
	public static Stage stage;
	/**
	 * Used only by drawText, which begins and ends it itself, so it must not be left open by a
	 * caller.
	 */
	static Batch batch = new SpriteBatch();
	static ShapeRenderer mainRenderer = new ShapeRenderer();
	public static List<Obstacle> obstacles = new ArrayList<Obstacle>();

	public static List<Collectable> collectables = new ArrayList<Collectable>();

	/**
	 * World-unit camera size, set in the static block and used by every position and centring
	 * helper.
	 */
	public static float CAMERA_WIDTH;
	public static float CAMERA_HEIGHT;

	/**
	 * Holds the dialog and is re-added to each new stage in the constructor, so it follows the
	 * current stage.
	 */
	public static Group commonActors;

	float GAME_OVER_FONT_SCALE = 2;
	String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.flappyclone.android";
	public static Group mainGameActors;
	public static Group gameOverScreenActors;

	static {
		CAMERA_WIDTH = 9;
		CAMERA_HEIGHT = 17;
		commonActors = new Group();
	}

	/**
	 * Pixels per world unit horizontally; a 720-pixel-wide window gives 720 / 9 = 80.
	 */
	public static float ppuX;

	public static float ppuY;

	/**
	 * Static, so it also blocks overlay drawing in whichever screen is rendering while the dialog
	 * is up.
	 */
	static boolean disablePostStageDrawing = false;

	public BaseScreen(FlappyClone game) {
		this.game = game;
		Viewport vp = new StretchViewport(CAMERA_WIDTH, CAMERA_HEIGHT);
		// The stage is static and rebuilt by each screen, so the previous one is disposed first.
		if (stage != null) {
			stage.dispose();
		}
		stage = new Stage(vp);

		// Input goes to the newest stage; the last screen constructed receives touches.
		Gdx.input.setInputProcessor(stage);
		ppuX = Gdx.graphics.getWidth() / CAMERA_WIDTH;
		ppuY = Gdx.graphics.getHeight() / CAMERA_HEIGHT;
		bg = new TextureRegion(
				ResourcesTexture.getTexture(ResourcesTexture.TextureType.BACKGROUND));
		ground = new TextureRegion(
				ResourcesTexture.getTexture(ResourcesTexture.TextureType.GROUND));
		// libGDX detaches the group from its previous parent when it is added here.
		stage.addActor(commonActors);

	}

	public static void drawText(ResourcesFonts.FontType fontType, Color color,
			float scale, String text, float x, float y, float alpha) {
		BitmapFont font = ResourcesFonts.getFont(fontType);
		drawText(font, color, scale, text, x, y, alpha);
	}

	public static void drawText(BitmapFont font, Color color,
			float scale, String text, float x, float y, float alpha) {
		// The scale is stored on the shared font data and stays set for later users of this font.
		font.getData().setScale(scale);
		batch.begin();
		font.setColor(color.r, color.g,
				color.b, alpha);
		// x and y are world units turned into pixels; the line height is added because
		// BitmapFont.draw treats y as the top of the text, so the given y ends up near the text's
		// bottom. With ppuY 80 and y 13 the top sits at 1040 plus one line height.
		font.draw(batch, text, ppuX * x, ppuY * y + font.getLineHeight());
		// Restores full opacity so the next user of this font does not inherit the fade.
		font.setColor(color.r, color.g, color.b, 1);
		batch.end();
	}

	public static float getUnityWidthFromPixel(int pixels) {
		// Pixel-to-unit conversions divide by the factors set in the constructor; they are 0 until
		// a screen is built.
		return pixels / ppuX;
	}

	public static float getUnityHeightFromPixel(int pixels) {
		return pixels / ppuY;
	}

	public static int getPixelWidthFromUnity(float unit) {
		// The cast truncates: 2.49 units at 80 pixels per unit gives 199.
		return (int) (ppuX * unit);
	}

	public static int getPixelHeightFromUnity(float unit) {
		return (int) (ppuY * unit);
	}

	public static float getTextWidth(String txt, ResourcesFonts.FontType fontType,
			float scale) {
		BitmapFont font = ResourcesFonts.getFont(fontType);
		font.getData().setScale(scale);
		// Measures at the requested scale, then truncates the pixel width before converting it to
		// units; the font keeps that scale afterwards.
		GlyphLayout txtBounds = new GlyphLayout(font, txt);

		return getUnityWidthFromPixel((int) txtBounds.width);
	}

	public static float getTextHeight(String txt, ResourcesFonts.FontType fontType,
			float scale) {
		BitmapFont font = ResourcesFonts.getFont(fontType);
		font.getData().setScale(scale);

		// The height is one line height at this scale, so it does not depend on the text passed
		// in.
		return getUnityHeightFromPixel((int) font.getLineHeight());
	}

	TextureRegion bg = null;
	TextureRegion ground = null;

	FlappyClone game = null;

	/**
	 * Horizontal offset of the ground strip; it is wrapped back to 0 once it passes a full camera
	 * width to the left.
	 */
	float groundFrameX = 0;

	void drawGround() {
		Batch sb = stage.getBatch();
		sb.begin();
		sb.draw(ground, groundFrameX, 0, CAMERA_WIDTH, FlappyClone.GROUND_LEVEL);
		// The second copy starts 0.05 units before the first one's right edge, so the two overlap
		// slightly.
		sb.draw(ground, groundFrameX + CAMERA_WIDTH - 0.05f, 0, CAMERA_WIDTH, FlappyClone.GROUND_LEVEL);
		if (groundFrameX < -CAMERA_WIDTH) {
			groundFrameX = 0;
		}
		sb.end();

	}

	void drawBg() {
		Batch sb = stage.getBatch();
		sb.begin();
		sb.draw(bg, 0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		sb.end();
	}

	void drawScore() {
		// Scaling with ppuX keeps the score the same share of the screen width: ppuX 80 gives 80 /
		// 70 × 2 ≈ 2.29.
		float scale = (ppuX / 70) * GAME_OVER_FONT_SCALE;
		float w = getTextWidth(String.valueOf(game.score),
				ResourcesFonts.FontType.PIXEL_ART_REGULAR_70, scale);
		float x = getCentralizedX(w);

		// Drawn centred horizontally, 13 units up.
		drawText(ResourcesFonts.FontType.PIXEL_ART_REGULAR_70, Color.WHITE, scale,
				String.valueOf(game.score), x, 13, 1);
	}

	public static void drawPoint(Vector2 point, Color color) {
		mainRenderer.begin(ShapeRenderer.ShapeType.Line);
		// A small 10-segment circle of radius 0.05 drawn in outline mode.
		mainRenderer.identity();
		mainRenderer.setColor(color);
		mainRenderer.circle(point.x, point.y, .05f, 10);
		mainRenderer.end();
	}

	public static float scaleForWidth(String txt, float width, float ratio,
			ResourcesFonts.FontType fontType) {
		// Assumes the width grows linearly with scale: text 3 units wide at scale 1, with width 6
		// and ratio 1, gives scale 2.
		float tw = getTextWidth(txt, fontType, 1);
		return ((width * ratio) / tw);
	}

	public static Vector2 getCentralizedPosition(float width, Texture texture) {
		Vector2 v = new Vector2();
		v.x = (CAMERA_WIDTH - width) / 2f;
		// Keeps the texture's aspect ratio: a 200×100 texture at width 7 is 3.5 units high, so it
		// is placed at x 1 and y 6.75.
		float heightInUnits = texture.getHeight() * width
				/ texture.getWidth();
		v.y = (CAMERA_HEIGHT - heightInUnits) / 2f;

		return v;
	}

	public static float getCentralizedX(float width) {
		return (CAMERA_WIDTH - width) / 2f;
	}
	
	DialogYesNo dialogYesNo;

	/**
	 * On any answer the dialog is removed and touch and overlay drawing come back; only YES shares
	 * the score. Any exception while the dialog is being built is logged, and the screen carries
	 * on without a dialog.
	 */
	void showFbDialog() {
		try {

			Vector2 v = getCentralizedPosition(7, DialogYesNo.texture);
			dialogYesNo = new DialogYesNo(v.x, v.y, 7,
					7f, game.androidInterface.getFbShareMsg(),
					Color.ORANGE, 0.8f, new DialogYesNo.OnDialogResult() {

						@Override
						public void onDialogResult(
								DialogYesNo.DialogButtonChoice dialogButtonChoosen) {
							if (dialogButtonChoosen
									.equals(DialogYesNo.DialogButtonChoice.YES)) {
								game.androidInterface.facebookShareAndroid(game.score);
							}
							commonActors.removeActor(dialogYesNo);
							resumeAllActors();
							disablePostStageDrawing = false;
						}
					}, game.androidInterface.getFbShareButtonYes(), game
							.androidInterface.getFbShareButtonNo());
			commonActors.addActor(dialogYesNo);
			// Brings the group in front of the screen groups so the dialog draws over them.
			commonActors.toFront();
			// Touch is disabled on the other groups so only the dialog takes input while it is
			// open.
			stopAllActors();
			disablePostStageDrawing = true;
		} catch (Exception e) {
			Gdx.app.log("DEBUG", "Error building fb dialog!");
		}

	}

	private void stopAllActors() {
		// Each group is checked for null because a screen only creates the groups it uses.
		if (titleScreenActors != null) {
			titleScreenActors.setTouchable(Touchable.disabled);
		}
		if (mainGameActors != null) {
			mainGameActors.setTouchable(Touchable.disabled);
		}
		if (gameOverScreenActors != null) {
			gameOverScreenActors.setTouchable(Touchable.disabled);
		}
	}

	private void resumeAllActors() {
		if (titleScreenActors != null) {
			titleScreenActors.setTouchable(Touchable.enabled);
		}
		if (mainGameActors != null) {
			mainGameActors.setTouchable(Touchable.enabled);
		}
		if (gameOverScreenActors != null) {
			gameOverScreenActors.setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Unlike the other groups this one is per instance, so only this screen's title group is
	 * toggled.
	 */
	public Group titleScreenActors;

	void putText(Group group, float x, float y, float width, String label,
			Color labelColor, float timeToLive) {
		// The Text actor removes itself from the group after timeToLive seconds.
		group.addActor(new Text(
				x, y,
				width, label, labelColor, timeToLive));
	}

	void rate() {
		// Opens the store listing through libGDX's system URI handler.
		Gdx.net.openURI(PLAY_STORE_URL);
	}
}
