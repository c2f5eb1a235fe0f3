/*
 * Checks that each GetMessage page call ends in a WebLayer loading the expected address: the
 * call's work runs on the main looper, and Wulin then starts WebLayer with the address in its
 * extra.
 */
package com.mellano.Swordsman91;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends GameTest {

	/** Runs the handler, then opens the WebLayer it started and answers the URL its WebView loaded. */
	private String loadedUrl() {
		idle();
		// Each call pops one started activity, so every page call must be followed by exactly one
		// loadedUrl.
		Intent started = shadowOf(wulin).getNextStartedActivity();
		assertEquals(WebLayer.class.getName(), started.getComponent().getClassName());
		WebLayer page = Robolectric.buildActivity(WebLayer.class, started).setup().get();
		// WebLayer's setContentView puts its WebView as the first child of the content frame.
		ViewGroup content = page.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void webPagesOpenInWebLayer() {
		GetMessage.openUrl("http://localhost/notice");
		assertEquals("http://localhost/notice", loadedUrl());
		// Of the three addresses only the first is loaded.
		GetMessage.openGoldWebView("http://localhost/gold", "http://localhost/2", "http://localhost/3");
		assertEquals("http://localhost/gold", loadedUrl());
		GetMessage.openPasswordView();
		// openPasswordView takes no argument and loads a fixed address with scale=1.
		assertEquals("http://www.password-portal.example/chpwdscale.aspx?scale=1", loadedUrl());
	}

	@Test
	public void topUpPageOpensInWebLayer() {
		GetMessage.openTopUp("http://localhost/topup");
		assertEquals("http://localhost/topup", loadedUrl());
	}
}
