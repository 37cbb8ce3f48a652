/*
 * Shares a native handle field and an Init-created Handler with subclasses.
 */
package com.evmevex.qysdk.implement;

import android.os.Handler;

public class QYBase {
	protected long _jniOjbect = 0;
	protected Handler uiHandler;

	protected void Init() {
		uiHandler = new Handler();
	}
}
