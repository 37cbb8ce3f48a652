/*
 * Data bean describing what one channel supports: video and audio capability values, integer flags
 * for source config, flip, talk, PTZ, focus, zoom, aperture, cloud replay, recording plans and
 * alarms, plus an error number. Every field is an int with a plain getter and setter, so a
 * default-constructed object reports 0 for every ability and for the error number until it is
 * filled.
 */
package com.evmevex.qysdk;

/**
 * 通道能力信息
 *
 */
public class QYChannelAbility {
	
	/**
	 * 视频能力
	 */
	private int video;
	
	/**
	 * 音频能力
	 */
	private int audio;
	
	/**
	 * 是否支持视频源配置
	 */
	private int venc;
	
	/**
	 * 是否支持 翻转配置
	 */
	private int flip;
	
	/**
	 * 是否支持语音对讲
	 */
	private int talk;
	
	/**
	 * 是否支持ptz  云台控制
	 */
	private int ptz;
	
	/**
	 * 是否支持镜头聚焦
	 */
	private int focus;
	
	/**
	 * 是否支持变焦
	 */
	private int zoom;
	
	/**
	 * 是否支持光圈
	 */
	private int aperture;
	
	/**
	 * 是否支持云录像回放
	 */
	private int replay;
	
	/**
	 * 是否支持云录像配置
	 */
	private int recPlan;
	
	/**
	 * 是否支持告警功能
	 */
	private int warnPlan;
	
	/**
	 * 错误码
	 */
	private int errorNo;

	public int getVideo() {
		return video;
	}

	public void setVideo(int video) {
		this.video = video;
	}

	public int getAudio() {
		return audio;
	}

	public void setAudio(int audio) {
		this.audio = audio;
	}

	public int getVenc() {
		return venc;
	}

	public void setVenc(int venc) {
		this.venc = venc;
	}

	public int getFlip() {
		return flip;
	}

	public void setFlip(int flip) {
		this.flip = flip;
	}

	public int getTalk() {
		return talk;
	}

	public void setTalk(int talk) {
		this.talk = talk;
	}

	public int getPtz() {
		return ptz;
	}

	public void setPtz(int ptz) {
		this.ptz = ptz;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getAperture() {
		return aperture;
	}

	public void setAperture(int aperture) {
		this.aperture = aperture;
	}

	public int getReplay() {
		return replay;
	}

	public void setReplay(int replay) {
		this.replay = replay;
	}

	public int getRecPlan() {
		return recPlan;
	}

	public void setRecPlan(int recPlan) {
		this.recPlan = recPlan;
	}

	public int getWarnPlan() {
		return warnPlan;
	}

	public void setWarnPlan(int warnPlan) {
		this.warnPlan = warnPlan;
	}

	/**
	 * The error number sits alongside the flags in the same object; setting it does not clear or
	 * change any ability value.
	 */
	public int getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}

}
