/*
 * Re-arms the local-message alarms from what Wulin.localMsg saved in the rmsname preferences. Each
 * saved delay is counted from the saved CurrentTimeMillis, so only the part that has not yet
 * elapsed is scheduled. Alarms use the same MT_ACTION intent and request code i as localMsg, so
 * they replace any alarm still pending for that index rather than adding a second one.
 */
package com.mellano.Swordsman91;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Date;

public class CompletedService extends Service
{
	public static final String SERVER = "com.mellano.swordsman91.BOOT_SERVICE";  
	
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

		    SharedPreferences settings=getSharedPreferences(Wulin.rmsname, Context.MODE_PRIVATE);
		     
		    int count=settings.getInt("count", 0);

		    if(count>0)
		    {
		    	int BeginTime=settings.getInt("BeingTime", 0);
				int EndTime=settings.getInt("EndTime", 0);
				
				// Negative window bounds, or a saved timestamp that is missing or not in the past,
				// leave no usable schedule, so nothing is set.
				if(BeginTime<0||EndTime<0)
					return;
				
				long thisCurrentTimeMillis=System.currentTimeMillis();
				long theCurrentTimeMillis=settings.getLong("CurrentTimeMillis", 0);
				
				if(theCurrentTimeMillis<=0||thisCurrentTimeMillis<=theCurrentTimeMillis)
					return;
				
				AlarmManager am=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
				
				Calendar c = Calendar.getInstance();
				c.setTime(new Date()); 
				int thishour =c.get(Calendar.HOUR_OF_DAY);
				int thisminute =c.get(Calendar.MINUTE);  
				
				// stored begin/end times are in minutes
				int BeginSecond=BeginTime*60;
				int EndSecond=EndTime*60;
				int thisSecond= thishour*60*60+thisminute*60;
				long sendSecond=0;
				
				PendingIntent pi=null;
				
				for(int i=0;i<count;i++){
					
					sendSecond=settings.getInt("DelaySecond"+i, 0);
					String SendCont=settings.getString("SendCont"+i, "");
					
					if(sendSecond>0){
						// Outside the begin/end window the delay is pushed a day later, matching
						// localMsg; e.g. at 23:00 (82800) with EndTime 1320 (79200), a delay of
						// 600 becomes 87000.
						if(thisSecond<BeginSecond || thisSecond>EndSecond){
							sendSecond=86400+sendSecond;										
						}
						// An entry whose delay has already passed is dropped; e.g. a delay of 3600
						// with 1000 s elapsed fires 2600 s from now.
						if(sendSecond>(thisCurrentTimeMillis - theCurrentTimeMillis)/1000){
							sendSecond=sendSecond-(thisCurrentTimeMillis - theCurrentTimeMillis)/1000;
									
							Intent intent2 = new Intent(Wulin.MT_ACTION);
							intent2.putExtra("message", SendCont);
							
							pi=PendingIntent.getBroadcast(this, i, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
							am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+sendSecond*1000, pi);
						}			
					}
				}
		    }
	 }
}
