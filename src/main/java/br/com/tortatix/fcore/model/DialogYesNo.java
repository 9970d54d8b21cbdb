/*
 * Shows a panel with a message and two child buttons, and reports which button was touched to an
 * OnDialogResult callback. The constructor sizes the panel, places the message near the top and
 * lays the buttons out mirrored near the bottom; draw paints the panel and text, then the
 * children. Because the group does not transform, the buttons keep local positions, and the panel
 * position is passed to them so their labels land in the right place.
 */
package br.com.tortatix.fcore.model;

import br.com.tortatix.fcore.screens.BaseScreen;
import br.com.tortatix.fcore.utils.ResourcesFonts;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class DialogYesNo extends Group {
	
	public enum DialogButtonChoice{
		YES, NO
	}

	public static Texture texture = ResourcesTexture
			.getTexture(ResourcesTexture.TextureType.DIALOG);

	float labelFontWidthRatio = 0.45f;
	ResourcesFonts.FontType FONT_TYPE = ResourcesFonts.FontType.PIXEL_ART_REGULAR_30;
	Color labelColor = Color.WHITE;

	public String label;
	public float width;
	public float txtWidth;
	public float txtHeight;
	public float labelX;
	public float labelY;
	float newScale;
	float btnWidth;
	OnDialogResult onDialogResult;
	
	public Button buttonYes, buttonNo;

	/**
	 * A null height derives the height from the dialog texture's proportions; throws when the
	 * message would not fit in the panel or a button label would not fit its button.
	 */
	public DialogYesNo(float x, float y, float width, Float height, String label,
			Color labelColor, float labelFontWidthRatio, OnDialogResult onDialogResult, String buttonYesLabel,
			String buttonNoLabel) throws Exception {
		this.label = label;
		this.width = width;
		this.labelColor = labelColor;
		this.labelFontWidthRatio = labelFontWidthRatio;
		this.onDialogResult = onDialogResult;
		
		setTransform(false);

		setPosition(x, y);
		setWidth(width);
		float newHeight;
		if(height == null){
			newHeight = texture.getHeight() * width / texture.getWidth();
		} else {
			newHeight = height;
		}
		
		setHeight(newHeight);
		setBounds(x, y, getWidth(), getHeight());
		// childrenOnly keeps the panel itself from being hit, so the listener added below fires
		// only for touches that land on a button.
		setTouchable(Touchable.childrenOnly);

		newScale = BaseScreen.scaleForWidth(label, width, labelFontWidthRatio, FONT_TYPE);
		txtWidth = BaseScreen.getTextWidth(label, FONT_TYPE, newScale);
		txtHeight = BaseScreen.getTextHeight(label, FONT_TYPE, newScale);

		if (txtWidth > getWidth() || txtHeight > getHeight())
			throw new Exception("Label too big");

		float diffWidth = getWidth() - txtWidth;
		float diffHeight = getHeight() - txtHeight;
		labelX = getX() + (diffWidth / 2);
		// Dividing by 1.2 instead of 2 lifts the message: with 5 units of spare height it sits
		// 4.17 above the bottom rather than 2.5.
		labelY = getY() + (diffHeight / 1.2f);

		//buttons
		float marginBetween =  getWidth()/2.5f;
		float buttonsY = getHeight()/5;
		btnWidth = getWidth() / 2.5f;
		float scaleForNo = 0.35f;
		// Positions are relative to the dialog; getX and getY are passed so the button adds them
		// when drawing its label.
		buttonYes = new Button(getWidth() / 10, buttonsY, btnWidth, buttonYesLabel, Color.ORANGE, scaleForNo, getX(), getY());
		buttonYes.setTouchable(Touchable.enabled);
		buttonYes.toFront();
		// marginBetween equals btnWidth, so No ends a tenth of the width from the right edge,
		// mirroring Yes; at width 10 Yes spans 1 to 5 and No spans 5 to 9.
		buttonNo = new Button(getWidth() - (marginBetween) - (getWidth() / 10), buttonsY, btnWidth, buttonNoLabel, Color.ORANGE, scaleForNo, getX(), getY());

		addActor(buttonNo);
		addActor(buttonYes);
		addListener(inputListener);
	}

	public DialogYesNo(float x, float y, float width, String label,
			Color labelColor, float labelFontWidthRatio, OnDialogResult onDialogResult,
			String buttonYesLabel, String buttonNoLabel) throws Exception {
		this(x, y, width, null, label, labelColor, labelFontWidthRatio, onDialogResult, buttonYesLabel, buttonNoLabel);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
				0, 0, texture.getWidth(), texture.getHeight(), false, false);
		batch.end();
		
		BaseScreen.drawText(FONT_TYPE, labelColor, newScale, label, labelX,
				labelY, 1);
		batch.begin();

		drawChildren(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	InputListener inputListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Actor target = event.getTarget();
			
			// Any touch whose target is not the No button counts as Yes.
			if(target.equals(buttonNo)){
				onDialogResult.onDialogResult(DialogButtonChoice.NO);
			} else {
				onDialogResult.onDialogResult(DialogButtonChoice.YES);
			}
			return true;
		}
	};
	
	public interface OnDialogResult{
		public void onDialogResult(DialogButtonChoice choice);
	}

}
