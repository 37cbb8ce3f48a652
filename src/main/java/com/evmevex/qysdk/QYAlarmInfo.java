/*
 * Plain data bean for one alarm notification: a channel, a numeric type, text, a time string, and
 * links to a snapshot, a recording and an action script. Fields start as zero or null and are read
 * and written only through the paired accessors, which do no validation.
 */
package com.evmevex.qysdk;

/**
 * 报警信息
 *
 */
public class QYAlarmInfo {
	/**
	 * The channel ID is a long, as in the other channel beans.
	 */
	private long channelID;
	private int alarmtype;
	private String content;
	private String alarmtime;
	private String screenShotUrl;
	private String videoUrl;
	private String postAlarmActionScript;
	
	public long getChannelID() {
		return channelID;
	}
	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}
	public int getAlarmtype() {
		return alarmtype;
	}
	public void setAlarmtype(int alarmtype) {
		this.alarmtype = alarmtype;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAlarmtime() {
		return alarmtime;
	}
	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}
	public String getScreenShotUrl() {
		return screenShotUrl;
	}
	public void setScreenShotUrl(String screenShotUrl) {
		this.screenShotUrl = screenShotUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getPostAlarmActionScript() {
		return postAlarmActionScript;
	}
	public void setPostAlarmActionScript(String postAlarmActionScript) {
		this.postAlarmActionScript = postAlarmActionScript;
	}
	
}
