package com.evmevex.qysdk;

/*
 * session的回调设备接口
 */
public interface QYSessionDeviceDelegate {

	/*
	 * 这个回调设备才需要处理
	 * 观看端发起请求，需要设备创建一路连接时，设备需要创建一个设备对象
	 * 参数:chenelName:局域网内模块设备名字
	 * chennelId:模块设备局域网内的通道ID
	 * iPlayerId ： 播放的观看用户ID
	 */
	public void onViewerRequest(long chenelName, int chennelId ,
				      int iPlayerId);
	/*
	 * 断开连接的原因回调
	 * 参数:断开连接的原因
	 */
	public void onDisConnect(final QyDisconnectReason pReason);

}
