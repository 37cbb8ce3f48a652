/*
 * Data bean for a device's run status. It holds date and sTime strings, the restart, log, local
 * and remaining-time ints, a channel ID, a series ID, software and hardware version strings, a
 * time zone, a dstArera code and a city-zone string. Each field has one getter and one setter that
 * store the value unchanged, so unset fields read as 0 or null.
 */
package com.evmevex.qysdk;

/**
 * 设备运行状态信息
 * 
 *
 */
public class QYDevRunStatusInfo {
	private String date;
	private String sTime;
	private int resTime;//设备重启时间
	private int log;//设备开启日志
	private int local;//本地时间
	private int rTime;//距离重启的剩余时间
	private long channelid;
	private String deviceseriesid;
	private String sVersion;
	private String hVersion;
	/**
	 * timeZone is an int, while devCityZone holds a zone as a string; both are stored as given.
	 */
	private int    timeZone;
	private int    dstArera;
	private String  devCityZone;
	
	
	public String getDevCityZone() {
		return devCityZone;
	}
	public void setDevCityZone(String devCityZone) {
		this.devCityZone = devCityZone;
	}
	public int getDstArera() {
		return dstArera;
	}
	public void setDstArera(int dstArera) {
		this.dstArera = dstArera;
	}
	/**
	 * Accessors for these fields keep the field's lowercase first letter, as in gethVersion,
	 * getsVersion and getrTime.
	 */
	public String gethVersion() {
		return hVersion;
	}
	public void sethVersion(String hVersion) {
		this.hVersion = hVersion;
	}
	public String getsVersion() {
		return sVersion;
	}
	public void setsVersion(String sVersion) {
		this.sVersion = sVersion;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getsTime() {
		return sTime;
	}
	public void setsTime(String sTime) {
		this.sTime = sTime;
	}
	public String getDeviceseriesid() {
		return deviceseriesid;
	}
	public void setDeviceseriesid(String deviceseriesid) {
		this.deviceseriesid = deviceseriesid;
	}
	public int getLog() {
		return log;
	}
	public void setLog(int log) {
		this.log = log;
	}
	public int getLocal() {
		return local;
	}
	public void setLocal(int local) {
		this.local = local;
	}
	public int getResTime() {
		return resTime;
	}
	public void setResTime(int resTime) {
		this.resTime = resTime;
	}
	public int getrTime() {
		return rTime;
	}
	public void setrTime(int rTime) {
		this.rTime = rTime;
	}
	public int getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
	public long getChannelid() {
		return channelid;
	}
	public void setChannelid(long channelid) {
		this.channelid = channelid;
	}

}
