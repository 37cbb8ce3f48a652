/*
 * Mutable holder for one alarm setup: an arming flag, a sensitivity, a fixed 30-entry region
 * array, seven per-day QYDayTimes schedules and integer switches for alarm actions. The arrays are
 * final and allocated once. setRegionSetting copies values into the existing array, and the
 * getters return the live arrays, so callers edit them in place.
 */
package com.evmevex.qysdk;

public class QYAlarmConfig {
	/**
	 * 报警布防
	 */
	private int enable;
	
	/**
	 * 灵敏度
	 */
	private int sensitive;
	
	/**
	 * 区域设置，最多30个
	 */
	private final int[] regionSetting = new int[30];
	
	/**
	 * 布防时间 ，最多7天
	 */
	private final QYDayTimes[] days = new QYDayTimes[7];
	
	/**
	 * 蜂鸣器
	 */
	private int buzzerMoo;
	
	/**
	 * 报警输出
	 */
	private int alarmOut;
	
	/**
	 * 报警录像
	 */
	private int record;
	
	/**
	 * 报警前录像
	 */
	private int preRecord;
	
	/**
	 * 报警抓拍
	 */
	private int shotSnap;
	
	/**
	 * 发送邮件
	 */
	private int sendEmail;
	
	/**
	 * 发送ftp
	 */
	private int sendFtp;
	
	/**
	 * 抓拍间隔
	 */
	private int interval;
	
	/**
	 * 当前索引
	 */
	private int curIndex;
	
	
	/**
	 * Creates each of the seven day slots up front, so each one starts as an object rather than
	 * null.
	 */
	public QYAlarmConfig()
	{
		for (int i=0; i<7; i++)
		{
			days[i] = new QYDayTimes();
		}
	}
	
	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getSensitive() {
		return sensitive;
	}

	public void setSensitive(int sensitive) {
		this.sensitive = sensitive;
	}

	/**
	 * Returns the backing array itself, so writes through it change this config.
	 */
	public int[] getRegionSetting() {
		return regionSetting;
	}

	/**
	 * Copies the first 30 values and zero-fills the rest; for example, a 5-element input sets
	 * entries 0 to 4 and clears 5 to 29. Input entries past index 29 are ignored, and a null
	 * argument throws NullPointerException.
	 */
	public void setRegionSetting(int[] regionSetting) {
		
		for (int i=0; i<30; i++)
		{
			if(i < regionSetting.length)
			{
				this.regionSetting[i] = regionSetting[i];
			}
			else
			{
				this.regionSetting[i] = 0;
			}

		}

	}

	public int getBuzzerMoo() {
		return buzzerMoo;
	}

	public void setBuzzerMoo(int buzzerMoo) {
		this.buzzerMoo = buzzerMoo;
	}

	public int getAlarmOut() {
		return alarmOut;
	}

	public void setAlarmOut(int alarmOut) {
		this.alarmOut = alarmOut;
	}

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public int getPreRecord() {
		return preRecord;
	}

	public void setPreRecord(int preRecord) {
		this.preRecord = preRecord;
	}

	public int getShotSnap() {
		return shotSnap;
	}

	public void setShotSnap(int shotSnap) {
		this.shotSnap = shotSnap;
	}

	public int getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(int sendEmail) {
		this.sendEmail = sendEmail;
	}

	public int getSendFtp() {
		return sendFtp;
	}

	public void setSendFtp(int sendFtp) {
		this.sendFtp = sendFtp;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	/**
	 * Returns the internal array. There is no setter, so schedules are changed by editing these
	 * QYDayTimes objects.
	 */
	public QYDayTimes[] getDays() {
		return days;
	}

	
}
