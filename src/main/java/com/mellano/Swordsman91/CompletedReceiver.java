/*
 * On the custom BOOT_RECEIVER action, starts the service registered for CompletedService.SERVER in
 * this package so it can re-arm the saved local-message alarms.
 */
package com.mellano.Swordsman91;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompletedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		if("com.mellano.swordsman91.BOOT_RECEIVER".equals(intent.getAction())){
			Intent serverIntent = new Intent(CompletedService.SERVER);
			serverIntent.setPackage(context.getPackageName());
			
			if(serverIntent!=null){				
				context.startService(serverIntent);
			}
		}
	}

}
