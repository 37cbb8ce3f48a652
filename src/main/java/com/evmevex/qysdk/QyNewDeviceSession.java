/*
 * The operations a device session offers: close, event delegate, login, cloud server connect,
 * generic command call, device detail, online state, channel report, upload URL request and file
 * upload. Each operation reports asynchronously through its own single-method callback, which
 * takes an int result and, for most of them, a String of data. The activity attaches the delegate
 * before it calls DeviceNewViewerLogin.
 */
package com.evmevex.qysdk;

public interface QyNewDeviceSession {


    void Close();

    void SetNewEventDelegate(QyNewDeviceSessionDelegate qyNewDeviceSessionDelegate);

    void DeviceNewViewerLogin(String imei, String ip, String account, String psw, OnNewDeviceViewerLogin onNewDeviceViewerLogin);//设备登录

    void CloudServerConnect(String ip, OnCloudUpLoadConnectCall onCloudUpLoadConnectCall);

    void Call(String cmd, String param ,OnNewDevSessionCall onNewDevSessionCall);

    void GetDeviceDetail(String imei, OnNewGetDeviceDetail onNewGetDeviceDetail);

    void SetDevOnLineState(String imei, int isOnline, OnDevOnLineState onDevOnLineState);

    void DeviceNewChannelReport(String imei, int channel, OnDeviceNewChannelReport onDeviceNewChannelReport);

    /**
     * fileSize is passed as a String, while startStamp and duration are ints.
     */
    void GetUpLoadFileCloudUrl(String imei, String fileKey,String fileSuffix, String fileSize
            , int startStamp, int duration, OnGetUpLoadFileCloudUrl onGetUpLoadFileCloudUrl);

    void UpLoadCloudFile(String upLoadUrl, String filePath, CloudUpLoadFileState cloudUpLoadFileState);

    interface OnNewDevSessionCall {
        void on(int result,String data);
    }
    interface OnNewDeviceViewerLogin {
        void on(int result);
    }
    interface OnCloudUpLoadConnectCall {
        void on(int result);
    }
    interface OnNewGetDeviceDetail {
        void on(int result, String data);
    }
    interface OnDevOnLineState {
        void on(int result, String data);
    }
    interface OnDeviceNewChannelReport {
        void on(int result);
    }
    interface OnGetUpLoadFileCloudUrl {
        void on(int result, String data);
    }
    interface CloudUpLoadFileState {
        void on(int result,String data);
    }
}
