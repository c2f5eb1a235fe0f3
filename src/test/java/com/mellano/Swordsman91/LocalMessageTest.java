/*
 * Tests the local message schedule: localMsg reads messages, delays in seconds and a
 * minutes-of-day window from the native side, saves them in the game's preferences and sets
 * RTC_WAKEUP alarms; a fired alarm is relayed into AlarmService, which posts the notification; a
 * boot broadcast starts CompletedService, which rebuilds alarms from the saved copy less the time
 * elapsed. Outside the window every alarm moves one day later.
 */
package com.mellano.Swordsman91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import libgame.ShadowGetMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

public class LocalMessageTest extends GameTest {
	/** Now, in minutes of the day: a window of now ± 5 holds it, one 12 hours away does not. */
	private final Calendar clock = Calendar.getInstance();
	/**
	 * Example: at 14:30, now is 14 * 60 + 30 = 870 minutes.
	 */
	private final int now = clock.get(Calendar.HOUR_OF_DAY) * 60 + clock.get(Calendar.MINUTE);
	/**
	 * Twelve hours on, wrapped at 1440: 870 + 720 = 1590 gives 150, so a window from away to away
	 * does not hold now.
	 */
	private final int away = (now + 720) % 1440;

	/**
	 * Alarms currently set on the shadowed AlarmManager; a cancelled one no longer appears, as the
	 * first test relies on.
	 */
	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * The preferences file named by Wulin.rmsname, where localMsg keeps its copy of the schedule.
	 */
	private SharedPreferences setting() {
		return app.getSharedPreferences(Wulin.rmsname, 0);
	}

	private static Intent savedIntent(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	@Test
	public void scheduleIsSavedAndEachMessageGetsAnAlarm() {
		Intent old = new Intent(Wulin.MT_ACTION);
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, 1,
				PendingIntent.getBroadcast(app, 7, old, PendingIntent.FLAG_UPDATE_CURRENT));
		// This stray key at index 5 is gone afterwards, so localMsg clears the saved copy rather
		// than writing over it.
		setting().edit().putInt("DelaySecond5", 9).commit();
		ShadowGetMessage.setSchedule(new String[] {"Boss is up", "Daily gift"}, new int[] {60, 0}, now - 5, now + 5);

		GetMessage.localMsg();

		SharedPreferences saved = setting();
		assertEquals(2, saved.getInt("count", 0));
		assertEquals(now - 5, saved.getInt("BeingTime", 0));
		assertEquals(now + 5, saved.getInt("EndTime", 0));
		// The rebuild later subtracts the time elapsed since this saved clock value.
		assertEquals(ShadowSystem.currentTimeMillis(), saved.getLong("CurrentTimeMillis", 0));
		assertEquals(60, saved.getInt("DelaySecond0", -1));
		assertEquals("Boss is up", saved.getString("SendCont0", null));
		assertEquals(0, saved.getInt("DelaySecond1", -1));
		assertEquals("Daily gift", saved.getString("SendCont1", null));
		assertFalse(saved.contains("DelaySecond5"));
		// The old alarm is cancelled and the zero delay inside the window schedules nothing.
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Delay 60 s inside the window: now plus 60_000 ms, with the message in the extra and
		// request code 0.
		assertEquals(ShadowSystem.currentTimeMillis() + 60_000, alarm.triggerAtTime);
		assertEquals(Wulin.MT_ACTION, savedIntent(alarm).getAction());
		assertEquals("Boss is up", savedIntent(alarm).getStringExtra("message"));
		assertEquals(0, shadowOf(alarm.operation).getRequestCode());
	}

	@Test
	public void outsideTheWindowEveryMessageWaitsAnExtraDay() {
		ShadowGetMessage.setSchedule(new String[] {"Boss is up", "Daily gift"}, new int[] {60, 0}, away, away);
		GetMessage.localMsg();
		assertEquals(2, alarms().size());
		long start = ShadowSystem.currentTimeMillis();
		// The zero-delay message now gets an alarm too, listed first at 0 + 86_400 s = 86_400_000
		// ms; the 60 s message follows at 86_460_000.
		assertEquals(start + 86_400_000, alarms().get(0).triggerAtTime);
		assertEquals("Daily gift", savedIntent(alarms().get(0)).getStringExtra("message"));
		assertEquals(start + 86_460_000, alarms().get(1).triggerAtTime);
	}

	@Test
	public void alarmShowsTheMessageAndTheNotificationOpensTheGame() throws Exception {
		ShadowGetMessage.setSchedule(new String[] {"Boss is up"}, new int[] {60}, now - 5, now + 5);
		GetMessage.localMsg();
		// Firing the alarm sends its broadcast; the receiver runs on idle and starts a service
		// with the relayed intent, which the test then starts by hand.
		alarms().get(0).operation.send();
		idle();
		Intent relayed = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AlarmService.class, relayed).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 carries a fixed title and ticker, the message plus a fixed second
		// line, auto-cancel and the default sound; tapping it opens Wulin.
		Notification shown = shadowOf(manager).getNotification(0);
		assertEquals("《傲视武侠》", shown.tickerText.toString());
		assertEquals("《傲视武侠》", shadowOf(shown).getContentTitle());
		assertEquals("Boss is up\n点击进入游戏！", shadowOf(shown).getContentText());
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults);
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Wulin.class.getName(), opens.getComponent().getClassName());

		// A bare broadcast with no message extra relays nothing, so no service is started.
		app.sendBroadcast(new Intent(Wulin.MT_ACTION));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Saves a schedule as localMsg would have, with the given window, then lets the seconds pass. */
	private void savedSchedule(long secondsLater, int begin, int end, int... delays) {
		// Writes the same keys localMsg saves, stamped with the current clock, then moves the
		// clock on so the rebuild sees that many seconds elapsed.
		SharedPreferences.Editor editor = setting().edit().putInt("count", delays.length)
				.putInt("BeingTime", begin).putInt("EndTime", end)
				.putLong("CurrentTimeMillis", ShadowSystem.currentTimeMillis());
		for (int i = 0; i < delays.length; i++) {
			editor.putInt("DelaySecond" + i, delays[i]).putString("SendCont" + i, "message " + i);
		}
		editor.commit();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater));
	}

	@Test
	public void bootBroadcastRebuildsTheAlarmsLessTheTimeElapsedAndDropsPassedOnes() {
		// 100 s elapsed: the 600 s alarm remains at 500 s, 500_000 ms ahead; the 60 s one is 40 s
		// past and is dropped.
		savedSchedule(100, now - 5, now + 5, 600, 60);
		// The boot broadcast starts CompletedService with its SERVER action, which the test then
		// runs.
		app.sendBroadcast(new Intent("com.mellano.swordsman91.BOOT_RECEIVER"));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CompletedService.SERVER, started.getAction());
		Robolectric.buildService(CompletedService.class, started).create().startCommand(0, 1);

		assertEquals(1, alarms().size());
		assertEquals(ShadowSystem.currentTimeMillis() + 500_000, alarms().get(0).triggerAtTime);
		assertEquals("message 0", savedIntent(alarms().get(0)).getStringExtra("message"));
	}

	@Test
	public void rebuildSkipsZeroDelaysAndAddsADayOutsideTheWindow() {
		// Outside the window a day is added after subtracting: 60 - 100 + 86_400 = 86_360 s and
		// 600 - 100 + 86_400 = 86_900 s, so even the passed message survives; the zero delay is
		// skipped.
		savedSchedule(100, away, away, 60, 0, 600);
		Robolectric.buildService(CompletedService.class).create().startCommand(0, 1);
		assertEquals(2, alarms().size());
		assertEquals(ShadowSystem.currentTimeMillis() + 86_360_000, alarms().get(0).triggerAtTime);
		assertEquals(ShadowSystem.currentTimeMillis() + 86_900_000, alarms().get(1).triggerAtTime);
	}
}
