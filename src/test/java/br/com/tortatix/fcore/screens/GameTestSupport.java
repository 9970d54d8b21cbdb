/*
 * Builds each game on the headless backend with recording mocks, and gives tests taps and frames.
 * start clears the shared calls list, installs the mocks and a fixed 360x680 screen, then creates
 * the game. mock builds proxies that append every call to calls and return values just good enough
 * for the game to load. tap and frames drive input and rendering by hand, and called searches what
 * was recorded.
 */
package br.com.tortatix.fcore.screens;

import br.com.tortatix.fcore.AndroidInterface;
import br.com.tortatix.fcore.FlappyClone;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the game on the headless backend as the launchers do, with a no-op
 * GL, a 360x680 screen, and GL, audio, net and Android calls recorded in calls.
 */
public class GameTestSupport {
	public static final List<String> calls = new ArrayList<String>();
	/**
	 * Counter behind the GL names returned by glGen and glCreate calls. It is never reset, so
	 * names stay unique across every game started in one JVM.
	 */
	static int names = 0;

	public static FlappyClone start(Integer storedBest, AndroidInterface androidInterface) {
		calls.clear();
		// preferences go to target/home/.prefs, never to the user's own
		System.setProperty("user.home", new File("target/home").getAbsolutePath());
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from calling render, so only frames advances the
		// game.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// These are assigned after the application constructor runs, so the mocks are the ones in
		// place when the game is created.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, "gl");
		Gdx.audio = mock(Audio.class, "audio");
		Gdx.net = mock(Net.class, "net");
		Gdx.graphics = new MockGraphics() {
			public int getWidth() {
				return 360;
			}

			public int getHeight() {
				return 680;
			}

			// A fixed 1/60 s step makes every rendered frame advance the game by the same amount,
			// so 60 frames stand for one second.
			public float getDeltaTime() {
				return 1 / 60f;
			}
		};
		// A null best skips the write and keeps whatever an earlier start stored.
		if (storedBest != null) {
			FlappyClone.setIntPreference(FlappyClone.SCORE, storedBest);
		}
		FlappyClone game = new FlappyClone(androidInterface);
		game.create();
		return game;
	}

	@SuppressWarnings("unchecked")
	static <T> T mock(final Class<T> type, final String name) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				String method = m.getName();
				calls.add(name + "." + method + (args == null ? "" : Arrays.toString(args)));
				// Shader and program status queries get 1 written into their result buffer, so
				// compiling and linking count as successful.
				if (method.matches("glGet(Shader|Program)iv")
						&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
					((IntBuffer) args[2]).put(0, 1);
				}
				Class<?> r = m.getReturnType();
				if (r.isInterface()) {
					// Factory methods such as newSound get a child mock named after the file path.
					// A sound loaded from som/wing.mp3 therefore records som/wing.mp3.play. This
					// assumes the first argument is a FileHandle.
					return mock(r, ((FileHandle) args[0]).path());
				} else if (r == int.class) {
					// glGen and glCreate calls get a fresh positive name, and every other
					// int-returning call answers 0.
					return method.startsWith("glGen") || method.startsWith("glCreate") ? ++names : 0;
				} else if (r == long.class) {
					return 0L;
				} else if (r == float.class) {
					return 0f;
				} else if (r == boolean.class) {
					// an Android interface answers signed in
					return name.equals("android");
				}
				// String methods return the mock's own name; void methods and all other reference
				// types get null.
				return r == String.class ? name : null;
			}
		});
	}

	public static boolean called(String prefix) {
		for (String c : calls) {
			if (c.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public static void tap(Actor actor) {
		// Takes the actor's middle in stage coordinates and converts it to screen coordinates,
		// whose y axis points down, because touchDown and touchUp expect screen positions. The
		// actor must be on BaseScreen.stage.
		Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		BaseScreen.stage.stageToScreenCoordinates(v);
		BaseScreen.stage.touchDown((int) v.x, (int) v.y, 0, 0);
		BaseScreen.stage.touchUp((int) v.x, (int) v.y, 0, 0);
	}

	public static void frames(FlappyClone game, int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}
}
