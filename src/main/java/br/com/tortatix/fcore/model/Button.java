/*
 * Draws a textured, touchable button whose height follows the texture's proportions and whose
 * optional label is scaled to a share of the button width and centred on it. The label goes
 * through BaseScreen.drawText between ending and restarting the batch. Parent offsets can be given
 * when the button sits in a group whose position the text drawing must add.
 */
package br.com.tortatix.fcore.model;

import br.com.tortatix.fcore.screens.BaseScreen;
import br.com.tortatix.fcore.utils.ResourcesFonts;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Button extends Actor {
	
	float labelFontWidthRatio = 0.45f;
	ResourcesFonts.FontType FONT_TYPE = ResourcesFonts.FontType.PIXEL_ART_REGULAR_30;
	Color labelColor = Color.WHITE;
	public Texture texture = null;

	public String label;
	public float width;
	public float txtWidth;
	public float txtHeight;
	public float labelX;
	public float labelY;
	Float parentX;
	Float parentY;
	float newScale;

	/**
	 * Throws when the scaled label would not fit inside the button; a null textureType falls back
	 * to the BUTTON texture.
	 */
	public Button(float x, float y, float width, String label,
			Color labelColor, float scaleForWidth, ResourcesTexture.TextureType textureType) throws Exception{
		texture = ResourcesTexture.getTexture(textureType == null ? ResourcesTexture.TextureType.BUTTON : textureType);

		this.label = label;
		this.width = width;
		this.labelColor = labelColor;
		this.labelFontWidthRatio = scaleForWidth;

		setPosition(x, y);
		// Keeps the texture's aspect ratio: a 200 by 100 texture at width 4 gives a height of 2.
		float heightInUnits = texture.getHeight() * width / texture.getWidth();
		setWidth(width);
		setHeight(heightInUnits);
		setBounds(x, y, getWidth(), getHeight());
		setTouchable(Touchable.enabled);
		
		if(label != null){
			newScale = BaseScreen.scaleForWidth(label, width, scaleForWidth, FONT_TYPE);
			txtWidth = BaseScreen.getTextWidth(label, FONT_TYPE, newScale);
			txtHeight = BaseScreen.getTextHeight(label, FONT_TYPE, newScale);
			
			if(txtWidth > getWidth() || txtHeight > getHeight()) throw new Exception("Label too big");
			
			float diffWidth = getWidth() - txtWidth;
			float diffHeight = getHeight()	 - txtHeight;
			// Centring example: a 4 by 2 button at x 1 with a 3 by 1 label gets labelX 1.5 and
			// labelY 0.5 above the button's y.
			labelX = getX() + (diffWidth / 2);
			labelY = getY() + (diffHeight / 2);
		}
	}

	/**
	 * parentX and parentY are added to the label position at draw time, for buttons placed in a
	 * group whose children use local coordinates.
	 */
	public Button(float x, float y, float width, String label,
			Color labelColor, float scaleForWidth,
			Float parentX, Float parentY) throws Exception{
		this(x, y, width, label, labelColor, scaleForWidth, null);
		this.parentX = parentX;
		this.parentY = parentY;
	}
	
	
	public Button(float x, float y, float width, String label,
			Color labelColor, float scaleForWidth) throws Exception{
		this(x, y, width, label, labelColor, scaleForWidth, null);
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
				0, 0, texture.getWidth(), texture.getHeight(), false, false);
		// The batch is ended so drawText runs outside this drawing pass, and begun again below
		// because the caller expects it still open when draw returns.
		batch.end();

		if(label != null){
		float x = labelX;
		float y = labelY;
		
			if(parentX != null && parentY != null){
				x = x + parentX;
				y = y + parentY;
			}
		
			BaseScreen.drawText(FONT_TYPE, labelColor, newScale, label,
					x, y, 1);
		}
		batch.begin();
	}
	
	

}
