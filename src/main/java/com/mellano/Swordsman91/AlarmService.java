/*
 * Shows a scheduled local message as a status-bar notification when started with the extras that
 * AlarmReceiver forwards. The notification plays the default sound and clears itself when tapped.
 * Tapping it opens Wulin as a launcher start. It always posts under id 0, so a newer message
 * replaces any that is still showing.
 */
package com.mellano.Swordsman91;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

public class AlarmService extends Service
{
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override 
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
		public void onStart(Intent intent, int startId) {
		    super.onStart(intent, startId);

		    SharedPreferences settings=getSharedPreferences(Wulin.rmsname, MODE_PRIVATE);
		    
		    settings.getInt("count", 0);
		    
		    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		    int icon = R.drawable.icon;
		    CharSequence tickerText = "《傲视武侠》";
		    long when = System.currentTimeMillis();
		    // The ticker shows the game title as the notification arrives, with the app icon and
		    // the current time.
		    Notification notification = new Notification(icon, tickerText, when);
		    notification.defaults=Notification.DEFAULT_SOUND;
		    notification.flags|=Notification.FLAG_AUTO_CANCEL;
		
		    CharSequence contentTitle = "《傲视武侠》";
		    
		    // A start without an intent or without extras posts nothing, since there is no message
		    // text to show.
		    if(intent!=null){
		    	Bundle b=intent.getExtras();
				if(b!=null){
				    CharSequence contentText =b.getString("message")+"\n点击进入游戏！";
				    Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
				    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				    notificationIntent.setClass(this, Wulin.class);
				    // FLAG_CANCEL_CURRENT gives every notification a fresh PendingIntent that
				    // opens Wulin as a launcher start.
				    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				    notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
				    notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
				    notification.contentIntent = contentIntent;
				    mNotificationManager.notify(0, notification);
				}
		    }
		}

	
}
