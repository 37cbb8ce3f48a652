/*
 * Holds one channel's recording plan: switch and cloud flags, the current index and stream, a
 * stream count, the channel id, and seven day plans. QYSession sends it with
 * SetCloudOrDevRecordPlan and returns it from QueryChannelCloudRecordStatus.
 */
package com.evmevex.qysdk;

public class QYSetChannelRecordPan {
	private int enable;		//该通道开关
	private int  curindex;	//当前索引
	private int cloud;		//云录像标志
	private int curstream;  //当前流
	private int recStreamscnt;		//记录码流计数
	private long channelID;	//通道ID
	/**
	 * The array is final with length 7, and the constructor fills every slot, so a new plan holds
	 * no null days.
	 */
	private final QYSetDayPlan[] days = new QYSetDayPlan[7];
	
	// 一周七天，每天一个计划
	public QYSetChannelRecordPan(){
		for(int i = 0 ; i< 7 ; i++){
			days[i] = new QYSetDayPlan();
		}
	}
	
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public int getCurindex() {
		return curindex;
	}
	public void setCurindex(int curindex) {
		this.curindex = curindex;
	}
	public int getCloud() {
		return cloud;
	}
	public void setCloud(int cloud) {
		this.cloud = cloud;
	}
	public int getCurstream() {
		return curstream;
	}
	public void setCurstream(int curstream) {
		this.curstream = curstream;
	}
	public int getRecStreamscnt() {
		return recStreamscnt;
	}
	public void setRecStreamscnt(int recStreamscnt) {
		this.recStreamscnt = recStreamscnt;
	}
	public long getChannelID() {
		return channelID;
	}
	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}
	/**
	 * Returns the internal array itself, so writing to its slots or days changes this plan
	 * directly.
	 */
	public QYSetDayPlan[] getDays() {
		return days;
	}
}
