/*
 * A video codec contract: initialize with size, start bitrate, fps and minimum fps, feed YUV for
 * encoding or H.264 for decoding, and report results through the event.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.event.QyVideoTransEvent;

public interface QyVideoTranInterface {

    void init(int width, int height, int startbp, int fps, int miniFps);//yuv视频格式的编码硬解码器
    int qyHardEncode(String param);
    void qySendYuvEncode(byte[] data);
    void close();
    void qySendH264Decode(byte[] data);

    void SetVideoTranEvent(QyVideoTransEvent evt);
}
