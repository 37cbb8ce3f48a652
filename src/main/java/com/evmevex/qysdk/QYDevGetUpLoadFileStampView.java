package com.evmevex.qysdk;

/**
 * Callback that receives a timestamp as a string. Nothing here parses its format.
 */
public interface QYDevGetUpLoadFileStampView {
	/**
	 * 时间戳返回
	 * @param timeStamp 时间戳字符串
	 */
	void getCzswTimeStamp(String timeStamp);
}
