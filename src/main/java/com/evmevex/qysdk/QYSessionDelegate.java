package com.evmevex.qysdk;

/*
 * session的回调接口
 */
public interface QYSessionDelegate {

	/*
	 * 断开连接的原因回调
	 * 参数:断开连接的原因
	 */
	public void onDisConnect(final QyDisconnectReason pReason);
	
	/**
	 * 返回报警的内容
	 * 参数: pAlarm --- 报警的内容
	 */
	public void onAlarm(final QYAlarmList pAlarm);

	/*
	 * 设备在线状态的回调
	 * 参数:devId:设备序列号 status:在线状态
	 */
	public void onDeviceStatus(long devId,int status);
}
