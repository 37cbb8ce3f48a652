package com.evmevex.qysdk.event;

/**
 *
 * @ClassName:     QyVideoTransEvent.java
 * @PackageName:   com.evmevex.qysdk.event
 * @Description:   媒体面回调接口.
 *
 */
public interface QyVideoTransEvent {
    void onVideoH264DataCallBack(byte[] videoData);
    void onVideoYuvDataCallBack(byte[] yuvData);
}
