/*
 * One view inside a device session: it takes an event delegate, connects to its room with an int
 * result callback, sends video frames with a key flag and a timestamp, sends audio bytes, and
 * releases itself.
 */
package com.evmevex.qysdk;

public interface  QyNewDeviceView {
    
    void Release();

    void SetEventDelegate(QyNewDeviceViewDelegate qyNewDeviceViewDelegate);

    void Call(String cmd, String param, OnNewDevViewCall onNewDevViewCall);

    void DeviceNewConnectRoom(QyNewDeviceView.OnDeviceNewConnectRoom onDeviceNewConnectRoom);

    void SendVideoData(int ifKey, long timestamp, byte[] data);

    void SendAudioData(byte[] data);

    interface OnNewDevViewCall {
        void on(int result,String data);
    }
    interface OnDeviceNewConnectRoom {
        void on(int result);
    }
}
