/*
 * Receives the MT_ACTION broadcast fired by the alarms that Wulin.localMsg and CompletedService
 * schedule, and forwards its extras, including "message", to the MT_SERVER service in this
 * package.
 */
package com.mellano.Swordsman91;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(Wulin.MT_ACTION.equals(intent.getAction())){
			Bundle bundle=intent.getExtras();
			Intent serverIntent = new Intent(Wulin.MT_SERVER);
			serverIntent.setPackage(context.getPackageName());
			
			// Without extras there is no message text to show, so no service is started.
			if(serverIntent!=null && bundle !=null){				
				serverIntent.putExtras(bundle);
				context.startService(serverIntent);
			}
		}
	}

}
