/*
 * Starts the same game in a desktop window and passes null as its AndroidInterface, so no platform
 * object handles sign-in, ads or sharing here.
 */
package br.com.tortatix.ftrololo.desktop;

import br.com.tortatix.fcore.FlappyClone;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("FlappyClone");
		// portrait window in the 9x17 proportion of the camera
		config.setWindowedMode(360, 680);
		new Lwjgl3Application(new FlappyClone(null), config);
	}
}
