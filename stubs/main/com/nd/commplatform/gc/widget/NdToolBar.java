/*
 * Stand-in for the platform SDK's floating tool bar (a sign-in service, not rebuilt here): it
 * shows nothing and logs each call.
 */
package com.nd.commplatform.gc.widget;

import android.content.Context;
import android.util.Log;

public class NdToolBar {
	private static final String TAG = "NdToolBar";

	public static NdToolBar create(Context context, int place) {
		Log.i(TAG, "create " + place);
		return new NdToolBar();
	}

	public void show() {
		Log.i(TAG, "show");
	}

	public void recycle() {
		Log.i(TAG, "recycle");
	}
}
