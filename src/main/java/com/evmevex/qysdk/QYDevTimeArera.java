/*
 * Small data bean holding timeZone, resTime and log as ints, the same three fields that
 * QYDevRunStatusInfo carries among its other values.
 */
package com.evmevex.qysdk;

/**
 * 设备的时区信息
 *
 */
public class QYDevTimeArera {
	
	private int timeZone;
	private int resTime;
	private int log;
	
	public int getLog() {
		return log;
	}
	public void setLog(int log) {
		this.log = log;
	}
	public int getResTime() {
		return resTime;
	}
	public void setResTime(int resTime) {
		this.resTime = resTime;
	}
	public int getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
	

}
