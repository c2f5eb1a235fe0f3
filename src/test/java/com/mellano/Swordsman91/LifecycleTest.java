/*
 * Drives Wulin through background and foreground cycles and a full close, and reads the platform's
 * and tool bar's log lines and the shadowed locks to see what each step did. Log items collect
 * across a test, so counts and indexes are cumulative.
 */
package com.mellano.Swordsman91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class LifecycleTest extends GameTest {

	/**
	 * Counts ndPause lines logged under the NdCommplatform tag since the test began.
	 */
	private long pauses() {
		return ShadowLog.getLogsForTag("NdCommplatform").stream().filter(item -> item.msg.equals("ndPause")).count();
	}

	private void leaveAndComeBack() {
		game.pause().stop();
		game.restart().start().resume();
	}

	@Test
	public void returnFromTheBackgroundPausesThePlatformOnce() {
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// With no running processes listed, the game is not seen in front when it resumes, and the
		// cycle logs one ndPause.
		shadowOf(manager).setProcesses(Collections.emptyList());
		leaveAndComeBack();
		assertEquals(1, pauses());

		RunningAppProcessInfo inFront = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		inFront.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// Now the package is listed in the foreground; the count staying at 1 shows that the
		// second cycle paused nothing.
		shadowOf(manager).setProcesses(Collections.singletonList(inFront));
		leaveAndComeBack();
		assertEquals(1, pauses());
	}

	@Test
	public void leavingReleasesTheLocksAndComingBackTakesThemAgain() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Stopping releases the wake lock and every Wi-Fi lock; resuming takes one of each again,
		// and the count of 1 shows the Wi-Fi lock is not taken twice.
		game.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, shadowOf(wifi).getActiveLockCount());
		game.restart().start().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(1, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void closeRecyclesTheToolBarAndTheNextStartMakesANewOne() {
		NdToolBar first = Wulin.toolBar;
		game.pause().stop().destroy();
		assertNull(Wulin.toolBar);
		// Index 0 is create and 1 is show, both from setup; the recycle at 2 comes from the close,
		// which also clears the static field.
		assertEquals("recycle", ShadowLog.getLogsForTag("NdToolBar").get(2).msg);

		Robolectric.buildActivity(Wulin.class).setup();
		assertNotNull(Wulin.toolBar);
		assertNotSame(first, Wulin.toolBar);
		// The new start logs create at 3 and show at 4, on a different tool bar object.
		assertEquals("show", ShadowLog.getLogsForTag("NdToolBar").get(4).msg);
	}

	@Test
	public void deviceIdIsTheOneTheHostHolds() {
		// getAndroidId answers whatever the settings hold under this key, here the value just
		// written.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		assertEquals("a1b2c3d4e5f60718", GetMessage.getAndroidId());
	}
}
