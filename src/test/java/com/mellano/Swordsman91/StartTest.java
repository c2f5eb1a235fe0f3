/*
 * Checks what one launcher start leaves behind: Wulin running full screen in landscape, holding a
 * wake lock and one Wi-Fi lock, with its handler and tool bar set.
 */
package com.mellano.Swordsman91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class StartTest extends GameTest {

	@Test
	public void launcherStartsTheGameFullScreenInLandscapeWithLocksAndToolBar() {
		assertEquals(Wulin.class.getName(), wulin.getIntent().getComponent().getClassName());
		assertTrue((wulin.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wulin.getRequestedOrientation());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		assertEquals(1, shadowOf(wifi).getActiveLockCount());
		assertNotNull(Wulin.mHandler);
		assertNotNull(Wulin.toolBar);
		// Log index 0 is the tool bar's create, so show at index 1 means it was shown right after
		// being made.
		assertEquals("show", ShadowLog.getLogsForTag("NdToolBar").get(1).msg);
	}
}
