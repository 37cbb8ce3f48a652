/*
 * Serializable bean for one channel-list entry: a long channel ID plus integer status and cloud
 * values, read and written through plain accessors.
 */
package com.evmevex.qysdk;

import java.io.Serializable;

/**
 * 通道列表中一项
 */
public class QYChannelInfo implements Serializable {
	
	private long channelID;
	private int status;
	private int cloud;
	
	public long getChannelID() {
		return channelID;
	}
	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getCloud() {
		return cloud;
	}
	public void setCloud(int cloud) {
		this.cloud = cloud;
	}
	
}
