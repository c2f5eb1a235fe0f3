/*
 * Stand-in for the platform SDK's payment callback (a billing service, not rebuilt here).
 */
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}
