/*
 * Static bridge between the game's native code and the Android side. Its Java methods forward to
 * Wulin's static handler, fields and pay/local-message code, or to the NdCommplatform singleton.
 * Its native methods call into the loaded game library. The class has no fields of its own, so
 * most forwarding calls depend on Wulin.onCreate having set mContext and mHandler first.
 */
package com.mellano.Swordsman91;

import android.provider.Settings;

import com.nd.commplatform.NdCommplatform;

public class GetMessage {
	
	/**
	 * Goes through the handler so the exit flow runs on the thread that created it in
	 * Wulin.onCreate, not on the caller's thread.
	 */
	public static void finishgame() {
		Wulin.mHandler.sendEmptyMessage(Wulin.FINISHGAME);
	}
	
	public static void openGoldWebView(String url1,String url2,String url3) {
		Wulin.openWebView(url1);
	}
	
	public static void openPasswordView() {
		Wulin.openWebView("http://www.password-portal.example/chpwdscale.aspx?scale=1");
	}
	
	public static void openUrl(String url) {
		Wulin.openWebView(url);
	}
	
	public static void openTopUp(String url) {
		Wulin.openTopUpView(url);
	}
	
	/**
	 * Needs Wulin.mContext, so this only works after Wulin.onCreate has run.
	 */
	public static String getAndroidId(){  
		return Settings.System.getString(Wulin.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static void initSDK() {
		Wulin.mHandler.sendEmptyMessage(Wulin.INITSDK);
	}
	
	public static String getMNumber() {
		return NdCommplatform.getInstance().getLoginUin();
	}
	
	public static void enterPlatform() {
		NdCommplatform.getInstance().ndEnterPlatform(1, Wulin.mContext);
	}
	
	public static int userFeedback() {
		return NdCommplatform.getInstance().ndUserFeedback(Wulin.mContext);
	}
	
	public static void ndEnterAppBBS() {
		NdCommplatform.getInstance().ndEnterAppBBS(Wulin.mActivity, 0);
	}
	
	public native static void loginOK();
	
	/**
	 * The serial is reshaped by getGuid before Wulin builds the order.
	 */
	public static void pay(String serial, String productId, String productName, float productPrice,
			float productOrginalPrice, int count){
		String guid = getGuid(serial);
		Wulin.pay(guid, productId, productName, productPrice, productOrginalPrice, count);
	}
	
	/**
	 * Splits the serial 8-4-4-4-rest with hyphens, e.g. "0123456789abcdef0123456789abcdef" becomes
	 * "01234567-89ab-cdef-0123-456789abcdef"; a serial shorter than 20 characters makes substring
	 * throw.
	 */
	private static String getGuid(String serial) {
		StringBuffer sbStrGUID = new StringBuffer(64);
		// GUID由32位16进制字符组成
		
		// 8
		sbStrGUID.append(serial.substring(0, 8));
		sbStrGUID.append("-");
		
		// 4
		sbStrGUID.append(serial.substring(8, 12));
		sbStrGUID.append("-");
		
		// 4
		sbStrGUID.append(serial.substring(12, 16));
		sbStrGUID.append("-");
		
		// 4
		sbStrGUID.append(serial.substring(16, 20));
		sbStrGUID.append("-");
		
		// 12
		sbStrGUID.append(serial.substring(20));
		return sbStrGUID.toString();
	}
	
	/**
	 * Any non-zero value makes the exit path ask for confirmation first; 0 exits straight away.
	 */
	public static void skip91Exit(int isJump) {
		Wulin.isSkip = isJump;
	}
	
	public native static void updateAction();
	
	public static void localMsg() {
		Wulin.localMsg();
	}
	
	/**
	 * These give the schedule that Wulin.localMsg reads: the entry count, the text and delay in
	 * seconds for each index, and the window bounds in minutes.
	 */
	public native static int getLocalCount();
	public native static String getLocalContents(int index);
	public native static int getLocalBeginTime();
	public native static int getLocalEndTime();
	public native static int getLocalSeconds(int index);
}
