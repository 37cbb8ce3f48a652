package com.evmevex.qysdk.event;

/**
 *
 * @ClassName:     QyPlayerEvent.java
 * @PackageName:   com.evmevex.qysdk.event
 * @Description:   播放会话时的事件回调接口.
 *
 */
public interface QyPlayerEvent
{
    /**
     * 当前会话断开连接时的回调.
     */
    void onDisConnect();

    /**
     * Yuv数据回调.
     */
    void onYuvDataCallBack(int channel,
                          long pTsSec,
                          byte[] pBuffer,
                          int width,
                          int height,
                          int nSize);

    /**
     * 视频数据回调.
     */
    void onVideoDataCallBack(int socketMediaType,
                            int iVideoStreamPlayerCount,
                            long videoTimeStamp,
                            byte[] videoFrame,
                            int videoFrameSizeLen);

    /**
     * 音频数据回调.
     */
    void onAudioDataCallBack(int socketMediaType,
                             int iAudioStreamPlayerCount,
                             int protocol,
                             int bitWidth,
                             int channels,
                             byte[] audioFrame,
                             int audioFrameSizeLen);
}
