/*
 * A player contract: an event listener, URL connect with an int result callback (plus a sync
 * variant), a GLFrameRenderer render target, capture, audio and talk switches, recording start and
 * end with the recorded time returned, and a live flow reading.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.yuv.GLFrameRenderer;

/**
 * 播放器
 */
public interface QyPlayer
{
    /**
     * 监听器
     */
    void SetPlayerEvent(QyPlayerEvent evt);

    /**
     * 关闭
     */
    void Close();

    /**
     * 播放
     */
    void Connect(String url, OnCommonCallBack pcb);

    void SyncConnect(String url, OnCommonCallBack pcb);

    void SetCanvas(GLFrameRenderer view);

    /**
     * 抓拍
     */
    void Capture(String url);

    /**
     * 控制音频
     */
    void CtrlAudio(boolean isCtrl);

    /**
     * 摄像头说话
     */
    void Talk(boolean isTalk);

    /**
     * 开始录制视频
     */
    void StartRecord(String strPath);

    /**
     * 停止视频录制
     * 
     * @return 录制时间
     */
    long EndRecord();

    /**
     * 获取实时流量
     */
    int GetFlowMeter();


    interface OnCommonCallBack
    {
        void on(int result);
    }


    interface OnPlayerCallBack
    {
        void on(int list, String ret);
    }
}
