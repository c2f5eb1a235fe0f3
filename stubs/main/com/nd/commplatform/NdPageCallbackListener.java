/*
 * Stand-in for the platform SDK's page callbacks (a sign-in and billing service, not rebuilt
 * here): the listeners the game makes with its activity.
 */
package com.nd.commplatform;

import android.app.Activity;

public class NdPageCallbackListener {

	public static abstract class OnPauseCompleteListener {
		public OnPauseCompleteListener(Activity activity) {
		}

		public abstract void onComplete();
	}

	public static abstract class OnExitCompleteListener {
		public OnExitCompleteListener(Activity activity) {
		}

		public abstract void onComplete();
	}
}
