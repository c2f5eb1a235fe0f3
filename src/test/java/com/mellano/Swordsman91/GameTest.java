package com.mellano.Swordsman91;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import libgame.ShadowGetMessage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the launcher does, in what stands for a fresh process. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected Application app;
	protected ActivityController<Wulin> game;
	protected Wulin wulin;

	@Before
	public void startGame() throws Exception {
		// The host keeps Wulin's static fields from one test to the next; a new process has none.
		for (String name : new String[] {"toolBar", "mHandler", "sWakeLock", "sWifiLock", "order", "murl1", "message"}) {
			Field field = Wulin.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		Wulin.isSkip = 0;
		ShadowGetMessage.updateActionCalls = 0;
		app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		game = Robolectric.buildActivity(Wulin.class, launcher).setup();
		wulin = game.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
