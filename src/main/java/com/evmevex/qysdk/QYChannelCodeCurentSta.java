/*
 * Data bean for a channel stream's current encoding settings: stream ID, resolution string, frame
 * rate, picture quality, key-frame interval, bit-rate type and encode mode. QYChannelCodeSta owns
 * one instance and copies values into it field by field through these setters.
 */
package com.evmevex.qysdk;

public class QYChannelCodeCurentSta {
	
	/**
	 * 码流id
	 */
	private int module;
	
	/**
	 * 分辨率
	 */
	private String resolution;
	
	/**
	 * 帧率
	 */
	private int frameRate;
	
	/**
	 * 画质
	 */
	private int picQuality;
	
	/**
	 * 关键帧间隔
	 */
	private int iFrameInterval;
	
	/**
	 * 码流类型
	 */
	private int bitRateType;
	
	/**
	 * 编码类型
	 */
	private int encondeMode;

	public int getModule() {
		return module;
	}

	public void setModule(int module) {
		this.module = module;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public int getPicQuality() {
		return picQuality;
	}

	public void setPicQuality(int picQuality) {
		this.picQuality = picQuality;
	}

	/**
	 * The accessor names keep the field's lowercase i (getiFrameInterval), and QYChannelCodeSta
	 * calls them by these exact names.
	 */
	public int getiFrameInterval() {
		return iFrameInterval;
	}

	public void setiFrameInterval(int iFrameInterval) {
		this.iFrameInterval = iFrameInterval;
	}

	public int getBitRateType() {
		return bitRateType;
	}

	public void setBitRateType(int bitRateType) {
		this.bitRateType = bitRateType;
	}

	public int getEncondeMode() {
		return encondeMode;
	}

	public void setEncondeMode(int encondeMode) {
		this.encondeMode = encondeMode;
	}

}
