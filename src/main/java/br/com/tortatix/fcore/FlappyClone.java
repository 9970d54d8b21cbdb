/*
 * Serves as the libGDX entry point: create loads every resource group, builds the title, game and
 * game-over screens once, reads the stored best score and shows the title. Other code then
 * switches among those same three screen instances through changeGameState, so each screen keeps
 * its own state between visits. Saved values live in one preferences store, and ad calls reach the
 * host only when an AndroidInterface was given.
 */
package br.com.tortatix.fcore;

import br.com.tortatix.fcore.screens.GameOverScreen;
import br.com.tortatix.fcore.screens.MainGameScreen;
import br.com.tortatix.fcore.screens.TitleScreen;
import br.com.tortatix.fcore.utils.ResourcesFonts;
import br.com.tortatix.fcore.utils.ResourcesMusics;
import br.com.tortatix.fcore.utils.ResourcesSounds;
import br.com.tortatix.fcore.utils.ResourcesTexture;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.util.Locale;

public class FlappyClone extends Game{
	
	public enum GameState {
		TITLE, GAME_RUN, GAME_OVER, LOADING
	}

	public static final String PREFERENCES_NAME = "fcPreferences";
	/**
	 * Key under which the best score is stored and read back into maxScore at start-up.
	 */
	public static final String SCORE = "fcScore";
	
	public static final float GROUND_LEVEL = 3;

	public int maxScore;
	public int currentScore;
	public int score = 0;

	TitleScreen titleScreen;
	MainGameScreen mainGameScreen;
	GameOverScreen gameOverScreen;
	
	public AndroidInterface androidInterface;

	/**
	 * Pass null on platforms with no Android host; isAndroidDevice then reports false and the ad
	 * calls do nothing.
	 */
	public FlappyClone(AndroidInterface androidInterface) {
		this.androidInterface = androidInterface;
	}
	

	@Override
	public void create() {
		
		// Resources are loaded before the screens are built, because the model classes take their
		// textures and sounds from these holders as they are created or first initialized.
		ResourcesTexture.loadTextures();
		ResourcesFonts.loadFonts();
		ResourcesSounds.loadSounds();
		ResourcesMusics.loadMusics();

		mainGameScreen = new MainGameScreen(this);
		titleScreen = new TitleScreen(this);
		gameOverScreen = new GameOverScreen(this);
		
		// libGDX returns 0 for a missing key, so a first run starts with a best score of 0.
		maxScore = getIntPreference(SCORE);

		setScreen(titleScreen);
	}

	public void changeGameState(GameState gameState) {
		switch (gameState) {
		case TITLE:
			this.setScreen(titleScreen);
			Gdx.app.log("FC", "Title Screen");
			break;
		case GAME_RUN:
			this.setScreen(mainGameScreen);
			Gdx.app.log("FC", "Game run screen");
			break;
		case GAME_OVER:
			this.setScreen(gameOverScreen);
			Gdx.app.log("FC", "Game over screen");
			break;
		// LOADING has no screen here, so asking for it leaves the current screen showing.
		default:
			break;
		}

	}
	
	
	public void showAd(){
		if(isAndroidDevice()) androidInterface.showAd();
	}
	
	public void hideAd(){
		if(isAndroidDevice()) androidInterface.hideAd();
	}


	public static int getIntPreference(String prefName) {
		return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger(prefName);
	}
	
	public static String getStringPreference(String prefName) {
		return Gdx.app.getPreferences(PREFERENCES_NAME).getString(prefName);
	}
	
	/**
	 * flush writes the change to storage at once, so the value survives the app closing right
	 * after.
	 */
	public static void setIntPreference(String prefName, int value) {
		Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
		prefs.putInteger(prefName, value);
		prefs.flush();
	}
	
	public static void setStringPreference(String prefName, String value) {
		Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
		prefs.putString(prefName, value);
		prefs.flush();
	}
	
	private void loadProperties(){
		FileHandle baseFileHandle = Gdx.files.internal("i18n/MyBundle");
		Locale currentLocale = new Locale("fr", "CA", "VAR1");
	}
	
	public boolean isAndroidDevice() {
		return androidInterface != null;
	}
}
