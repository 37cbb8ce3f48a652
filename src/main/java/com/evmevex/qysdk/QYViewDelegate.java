package com.evmevex.qysdk;

/*
 * 回调接口
 */
public interface QYViewDelegate {

	/*
	 * 断开连接的原因回调
	 * 参数:断开连接的原因
	 */
	public void onDisConnect(final QYDisconnectReason pReason);

	/*
	 * VolumeChange
	 */
	public void onVolumeChange(double db);
 
	/*
	 * 录像回放时间戳
	 */
	public void onReplayTimeChange(long utc);
	
    /*
     * 当视频大小变化,回调分辨率
     */
	public void onVideoSizeChange(int video_w,int video_h);
 
	/*
     * 录像状态回调
	 */	
	public void onRecordStatus(final QYRecordStatus pStatus);
}
