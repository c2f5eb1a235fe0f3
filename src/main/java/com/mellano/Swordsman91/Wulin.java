/*
 * Runs the game as a full-screen landscape Cocos2d-x activity and keeps, in static fields, the
 * context, handler and SDK toolbar that GetMessage's static calls reach. Requests from those calls
 * are posted to MainHandler, which opens WebLayer pages, runs the exit flow and shows the
 * network-error dialog. localMsg turns the native local-message schedule into alarms and saves it
 * to preferences for CompletedService. pay starts an NdCommplatform purchase on the main looper.
 */
package com.mellano.Swordsman91;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Wulin extends Cocos2dxActivity {
	/**
	 * Created on the first onCreate and recycled in onDestroy; being static, it outlives a
	 * recreated activity until then.
	 */
	public static NdToolBar toolBar;
	public static ProgressDialog dialog;
	/**
	 * Set false by onStop when no process of this package is foreground; onResume then shows the
	 * SDK pause page, and ndPause sets it back to true.
	 */
	private boolean isAppForeground = true;
	public static Context mContext;
	public static Wulin mActivity;
	private static PowerManager.WakeLock sWakeLock;
	private static WifiManager.WifiLock sWifiLock;
	public static NdBuyInfo order = null;
	public static int isSkip;
	/**
	 * Message codes for MainHandler; OPURL and TOP_UP share one branch and differ only in which
	 * URL field they read.
	 */
	public static final byte OPURL=1;
	public static final byte FINISHGAME=2;
	public static final byte TOP_UP=3;
	public static final byte INITSDK=9;
	public static final String MT_ACTION = "com.mellano.swordsman91.START_MY_APP";
	public static final String MT_SERVER = "com.mellano.swordsman91.START_SREVER";
	static {
        System.loadLibrary("game");
    }
	/**
	 * URL for the next OPURL message, set by openWebView just before it posts.
	 */
	public static String murl1;
	public static Handler mHandler;
	public static String message;
	public static final String rmsname = "setting";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The window flags and the no-title feature come before super.onCreate, since
	    // requestWindowFeature must run before any content view is set.
	    this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		// These statics are how GetMessage's static methods reach the activity; they point at the
		// latest instance created.
		mContext = this;
		mActivity = this;
		// Created once, on the thread running onCreate, so every later post is handled on that
		// thread.
		if(mHandler == null) 
			mHandler = new MainHandler();
		// Wake and Wi-Fi locks are reference counted by default: onCreate and onRestart each add a
		// hold that onStop releases.
		acquireWakeLock(mContext);
		if(toolBar == null){
			toolBar = NdToolBar.create(mContext, 5);
			toolBar.show();
		}
		
	}
	
	public static void openWebView(String url){
		murl1 = url;
		mHandler.sendEmptyMessage(OPURL);
	}
	
	public static void openTopUpView(String url){
		message = url;
		mHandler.sendEmptyMessage(TOP_UP);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean flag = true;
    	// Back does not reach super; it posts FINISHGAME so MainHandler decides between exiting
    	// and asking first.
    	if (keyCode == KeyEvent.KEYCODE_BACK) { 
    		mHandler.sendEmptyMessage(FINISHGAME);
    		flag = false;
        }else{
        	flag = super.onKeyDown(keyCode, event);
        }
		return flag;
    }
	
	public void ndPause(){
		isAppForeground = true;
		NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(this) {
			@Override
			public void onComplete() {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!isAppForeground){
			ndPause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// If another of this app's activities, such as WebLayer, is now on top, the process is
		// still foreground and the flag stays true, so no pause page follows.
		if(!isAppOnForeground())
			isAppForeground = false;
		// Releases the holds taken in onCreate or onRestart; onRestart takes them again when the
		// activity comes back.
		sWakeLock.release();
		sWifiLock.release();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		acquireWakeLock(this);
	}
	
	@Override
	protected void onDestroy() {
		if(toolBar != null){
			toolBar.recycle();
			toolBar = null;
		}
		super.onDestroy();
	}
	
	private static void acquireWakeLock(final Context ctx) {
        // The locks are created once and kept in static fields; later calls only acquire them
        // again.
        if (sWakeLock == null) {
            final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "com.mellano.Wulin91.WakeLock");
            
            final WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            sWifiLock = wm.createWifiLock("com.mellano.Wulin91.WifiLock");
            
        }
        sWakeLock.acquire();
        sWifiLock.acquire();
    }
	
	public static void localMsg(){
		// Clears every saved key first, so when the new count is 0, CompletedService reads a count
		// of 0 and re-arms nothing.
		SharedPreferences delset=mContext.getSharedPreferences(rmsname, Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editorDel=delset.edit();
		editorDel.clear().commit();
		
		AlarmManager am=(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi=null;
		
		//取消发送未发消息
		for (int i=0; i < 30; i++) {
			// PendingIntent matching ignores extras, so an intent with the same action and request
			// code i matches the alarm set below for that index; request codes 0 to 29 are
			// cancelled.
			Intent intent = new Intent(MT_ACTION);
	        intent.putExtra("message", "");
	        pi=PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        am.cancel(pi);
		}
		
		int count = GetMessage.getLocalCount();	
		if(count>0)
		{
			SharedPreferences settings=mContext.getSharedPreferences(rmsname, Context.MODE_WORLD_READABLE);
			SharedPreferences.Editor editor=settings.edit();
		
			// The save time is stored with the schedule so CompletedService can subtract the time
			// already elapsed; the bounds are kept in minutes under "BeingTime" and "EndTime".
			editor.putInt("count", count);
			editor.putInt("BeingTime", GetMessage.getLocalBeginTime());
			editor.putInt("EndTime", GetMessage.getLocalEndTime());
			editor.putLong("CurrentTimeMillis",System.currentTimeMillis());
			
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			int hour =c.get(Calendar.HOUR_OF_DAY);
			int minute =c.get(Calendar.MINUTE);
			
			int BeginSecond=GetMessage.getLocalBeginTime()*60;
			int EndSecond=GetMessage.getLocalEndTime()*60;
			// Seconds since midnight at minute precision, e.g. 14:30 gives 52200; a BeginTime of
			// 480 gives 28800.
			int thisSecond= hour*60*60+minute*60;
			long sendSecond=0;
			
			for(int i=0;i<count;i++){
				sendSecond=0;
				
				// Inside the window the delay is used as is; outside it a day is added, e.g. at
				// 06:00 (21600) with BeginTime 480 (28800), a delay of 300 becomes 86700.
				if(thisSecond>=BeginSecond && thisSecond<=EndSecond){
					sendSecond=GetMessage.getLocalSeconds(i);
				}
				else{
					sendSecond=86400+GetMessage.getLocalSeconds(i);
				}
				// The raw delay is saved, not the day-shifted one, because CompletedService
				// applies the window test again itself.
				editor.putInt("DelaySecond"+i, GetMessage.getLocalSeconds(i));
				editor.putString("SendCont"+i, GetMessage.getLocalContents(i));
				
				if(sendSecond!=0){			
					Intent intent=new Intent(MT_ACTION);
					intent.putExtra("message", GetMessage.getLocalContents(i));	
					// Request code i keeps each entry's alarm separate, and FLAG_UPDATE_CURRENT
					// lets the next call replace the alarm for the same index.
					pi=PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+sendSecond*1000, pi);
				}
			}
			editor.commit();		
		}
	}
	
	/**
	 * Handles messages on the looper of the thread that created it in onCreate, and uses the Wulin
	 * instance that created it for startActivity and dialogs.
	 */
	public class MainHandler extends Handler { 
	    @Override  
	    public void handleMessage(Message msg) {
	       switch(msg.what){
	       case OPURL:
	       case TOP_UP:
				Intent intent = new Intent(mContext,WebLayer.class);
				// TOP_UP opens the URL in message and OPURL the one in murl1; both reach WebLayer
				// under "webUrl".
				intent.putExtra("webUrl", msg.what == TOP_UP ? message : murl1);
				startActivity(intent);
				break;
	       case FINISHGAME:
	    		// With isSkip at 0 the SDK exit runs at once; any other value first shows a
	    		// confirm/cancel dialog, and cancel leaves the game running.
	    		if(isSkip == 0){
	    			ndExit();
	    		}else{
	    			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    			builder.setTitle("提示");
	    			builder.setMessage("是否退出游戏？");
	    			builder.setIcon(R.drawable.icon);
	    			builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
	    				public void onClick(DialogInterface dialog,int which){
	    					dialog.dismiss();
	    					ndExit();
	    				}
	    			});
	    			builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
	    				public void onClick(DialogInterface dialog,int which){
	    					dialog.dismiss();
	    				}
	    			});
	    			builder.show();
	    		}
				break;
	       case INITSDK:
	    	   LoginError91();
	    	   break;
	       default:
	    		break;
	       }
	    }
	}
	
	public void LoginError91() {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("网络异常!请重新启动游戏");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {// 添加确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				});
		builder.show();
	}

	/**
	 * Looks for a running process whose name equals this package name and whose importance is
	 * IMPORTANCE_FOREGROUND; a null process list counts as not foreground.
	 */
	public static boolean isAppOnForeground(){  
		boolean flag = false;
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = mContext.getApplicationContext().getPackageName();  
        
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        
        if (appProcesses == null)  
              
        return  flag;
        
        for (RunningAppProcessInfo appProcess : appProcesses) {  
            
        if (appProcess.processName.equals(packageName)  
        
        && appProcess.importance ==RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
        
        	flag = true;
        	break;
        }  
    }  
    return flag;
}  
	
	public void ndExit() {
		// The exit runs only after the SDK exit page completes: it then sends the user to the home
		// screen and ends the process.
		NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(this) {
			
			@Override
			public void onComplete() {
				Intent intent=new Intent(Intent.ACTION_MAIN); 
				intent.addCategory(Intent.CATEGORY_HOME); 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}
	
	public static void pay(String serial, String productId, String productName, float productPrice,
			float productOrginalPrice, int count){
		
		order = new NdBuyInfo();
		order.setSerial(serial);
		order.setProductId(productId);
		order.setProductName(productName);
		order.setProductPrice(productPrice);
		order.setProductOrginalPrice(productOrginalPrice);
		order.setCount(1);
		
		// Posted to the main looper so the SDK purchase starts on the UI thread, whichever thread
		// calls pay.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
		    public void run() {
				int aError = NdCommplatform.getInstance().ndUniPayAsyn(order, mContext,  
				        new NdMiscCallbackListener.OnPayProcessListener() {

				            @Override
				            public void finishPayProcess(int code) {
				                switch (code) {
				                // Code 0 shows a success toast and calls the native updateAction;
				                // -18003, -18004, -6004 and -4004 each get their own toast, and
				                // any other code is appended to a failure toast.
				                case 0:
				                    Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
				                    GetMessage.updateAction();
				                    break;

				                case -18003:
				                    Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
				                    break;
				                    
				                case -18004:
				                    Toast.makeText(mContext, "取消购买", Toast.LENGTH_SHORT).show();
				                    break;
				                    
				                case -6004:
				                    Toast.makeText(mContext, "订单已提交，充值短信已发送", Toast.LENGTH_SHORT).show();
				                    break;
				                    
				                case -4004:
				                    Toast.makeText(mContext, "订单已提交", Toast.LENGTH_SHORT).show();
				                    break;

				                default:
				                	Toast.makeText(mContext, "购买失败"+code, Toast.LENGTH_SHORT).show();
				                    break;
				                }
				            }
				        });        
						        
				if(aError != 0){
					Toast.makeText(mContext, "您输入的商品信息格式不正确", Toast.LENGTH_SHORT).show();
				}
		    }
	    });
	}
}
