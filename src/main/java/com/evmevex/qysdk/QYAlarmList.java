/*
 * Data bean for one row of an alarm list. It adds a string record ID and a long device ID to the
 * channel, type, content, time, snapshot, video and action-script fields that QYAlarmInfo also
 * carries. The accessors store and return values unchanged, with no checks and no defaults beyond
 * Java's zero and null.
 */
package com.evmevex.qysdk;

/**
 * 报警列表中一项
 */
public class QYAlarmList {
	
	/**
	 * 报警记录ID
	 */
	private String alarmID;
	
	 /**
     * 设备ID 
     */
	private long devID;
	
	/**
	 * 报警通道号
	 */
	private long channelID;
	
	/**
	 * 报警类型
	 */
	private int type;
	
	/**
	 * 报警内容
	 */
	private String content;
	
	/**
	 * 报警时间
	 */
	private String time;
	
	/**
	 * 抓拍图片路径
	 */
	private String shotUrl;
	
	/**
	 * 录像地址
	 */
	private String videoUrl;
	
	/**
	 * 联动脚本
	 */
	private String actionScript;
	
	
	public String getAlarmID() {
		return alarmID;
	}
	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}
	
	public long getDevID() {
		return devID;
	}
	public void setDevID(long devID) {
		this.devID = devID;
	}
	public long getChannelID() {
		return channelID;
	}
	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}
	/**
	 * type is an int code stored exactly as given; nothing here restricts its range.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getShotUrl() {
		return shotUrl;
	}
	public void setShotUrl(String shotUrl) {
		this.shotUrl = shotUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getActionScript() {
		return actionScript;
	}
	public void setActionScript(String actionScript) {
		this.actionScript = actionScript;
	}
	
	
	
	
	

}
