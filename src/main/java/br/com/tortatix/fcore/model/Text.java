/*
 * Timed label actor that draws its string scaled to a given world width at its position, fades out
 * near the end of its lifetime and removes itself from its parent once that lifetime is used up.
 */
package br.com.tortatix.fcore.model;

import br.com.tortatix.fcore.screens.BaseScreen;
import br.com.tortatix.fcore.utils.ResourcesFonts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Text extends Actor {
	public float labelX;
	public float labelY;
	Float parentX;
	Float parentY;
	public float txtHeight;
	public float txtWidth;
	float timeToLive = 1.45f;
	ResourcesFonts.FontType FONT_TYPE = ResourcesFonts.FontType.PIXEL_ART_REGULAR_30;
	Color labelColor = Color.WHITE;
	float timeLive = 0;
	public String label;
	public float width;
	public Text(float x, float y, float width, String label,
			Color labelColor, float timeToLive) {
		this.label = label;
		this.width = width;
		this.labelColor = labelColor;
		this.timeToLive = timeToLive;
		setPosition(x, y);
		if (label != null) {
			// The scale is worked out once from the text's width at scale 1; with a null label
			// newScale stays 0.
			newScale = BaseScreen.scaleForWidth(label, width, 1, FONT_TYPE);
		}
	}

	float newScale;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float diff = timeToLive - timeLive;

		// drawText uses its own batch, so the stage batch is paused meanwhile;
		// the text fades out during its last second of life
		batch.end();
		// Alpha is the remaining life capped at 1: with timeToLive 1.45 and timeLive 0.95, diff is
		// 0.5, so the text draws half transparent.
		BaseScreen.drawText(FONT_TYPE, labelColor, newScale, label, getX(), getY(), diff<=1?diff:1);
		batch.begin();
	}
	@Override
	public void act(float delta) {
		timeLive += delta;
		// Removal happens in act, so the actor draws its last frame with alpha near 0 before it
		// leaves the stage.
		if (timeLive >= timeToLive) {
			remove();
		}
	}
}
