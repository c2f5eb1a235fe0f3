/*
 * Checks the three ways the game leaves: the back key, a confirmation dialog and the network-error
 * dialog. Each leave runs on the main looper, so exitStatus wraps the idle or click that drains it
 * and turns System.exit into the returned status.
 */
package com.mellano.Swordsman91;

import static exittrap.ExitTrap.exitStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class ExitTest extends GameTest {

	/**
	 * Leaving means the home screen was started and this process's pid was killed; both must
	 * happen before System.exit, because the trap's exception stops everything after the exit
	 * call.
	 */
	private void assertLeftForHome() {
		Intent home = shadowOf(wulin).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Idles first because the dialog is shown from posted work; checks the fixed title and the
	 * given message, then returns the dialog for clicking.
	 */
	private AlertDialog shownDialog(String message) {
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	/** Clicks a button; the dialog hands the click to its listener through the main looper. */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void backKeyLeavesAtOnceThroughThePlatformExit() {
		// The key is not consumed (false), and nothing has left yet; that happens only when the
		// looper runs.
		assertFalse(wulin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, exitStatus(GameTest::idle));
		assertLeftForHome();
	}

	@Test
	public void confirmationKeepsTheGameOnCancelAndLeavesOnConfirm() {
		// With skip91Exit(1) set, finishgame asks first instead of leaving.
		GetMessage.skip91Exit(1);
		GetMessage.finishgame();
		AlertDialog dialog = shownDialog("是否退出游戏？");
		// Cancel closes the dialog without starting home or killing the process, so the game keeps
		// running and a second finishgame can ask again.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(wulin).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		GetMessage.finishgame();
		AlertDialog again = shownDialog("是否退出游戏？");
		assertEquals(0, exitStatus(() -> click(again, DialogInterface.BUTTON_POSITIVE)));
		assertLeftForHome();
	}

	@Test
	public void networkErrorDialogEndsTheGame() {
		GetMessage.initSDK();
		AlertDialog dialog = shownDialog("网络异常!请重新启动游戏");
		// Only the kill is checked here, not the home screen.
		assertEquals(0, exitStatus(() -> click(dialog, DialogInterface.BUTTON_POSITIVE)));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
