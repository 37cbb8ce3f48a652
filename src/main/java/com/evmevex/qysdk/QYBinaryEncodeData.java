/*
 * Wraps one binary body. The setter stores the caller's array reference without copying it.
 */
package com.evmevex.qysdk;

public class QYBinaryEncodeData {
	
	/**
	 * 二进制数据
	 */
	private byte[] bodyData;

	public byte[] getBodyData() {
		return bodyData;
	}

	public void setBodyData(byte[] bodyData) {
		this.bodyData = bodyData;
	}
	
	

}
