/*
 * Stand-in for the platform SDK (a sign-in and billing service, not rebuilt here). Nobody is
 * signed in; pages open nothing, and pause and exit pages complete at once. Payment answers
 * unpaid (-18003) unless a test's own call to setNextPayResult sets the code for the next order;
 * an order without serial, id or name, or with a price not above 0, is rejected. Each call logs.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	private static final String TAG = "NdCommplatform";
	private static final int PAY_UNPAID = -18003;
	private static final int ORDER_REJECTED = -1;
	private static final NdCommplatform INSTANCE = new NdCommplatform();
	private static int nextPayResult = PAY_UNPAID;

	public static NdCommplatform getInstance() {
		return INSTANCE;
	}

	/** For tests only: the result code that the next accepted order answers with. */
	public static void setNextPayResult(int code) {
		nextPayResult = code;
	}

	public String getLoginUin() {
		Log.i(TAG, "getLoginUin: nobody is signed in");
		return null;
	}

	public void ndEnterPlatform(int mode, Context context) {
		Log.i(TAG, "ndEnterPlatform " + mode + " " + context);
	}

	public int ndUserFeedback(Context context) {
		Log.i(TAG, "ndUserFeedback " + context);
		return 0;
	}

	public void ndEnterAppBBS(Activity activity, int mode) {
		Log.i(TAG, "ndEnterAppBBS " + mode + " " + activity);
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		Log.i(TAG, "ndPause");
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		Log.i(TAG, "ndExit");
		listener.onComplete();
	}

	public int ndUniPayAsyn(NdBuyInfo order, Context context,
			NdMiscCallbackListener.OnPayProcessListener listener) {
		if (isEmpty(order.getSerial()) || isEmpty(order.getProductId())
				|| isEmpty(order.getProductName()) || !(order.getProductPrice() > 0)) {
			Log.i(TAG, "ndUniPayAsyn rejected " + order.getSerial());
			return ORDER_REJECTED;
		}
		int code = nextPayResult;
		nextPayResult = PAY_UNPAID;
		Log.i(TAG, "ndUniPayAsyn " + order.getSerial() + " answers " + code);
		listener.finishPayProcess(code);
		return 0;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
