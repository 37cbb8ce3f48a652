package com.evmevex.qysdk.event;

/**
 *
 * @ClassName:     QySessionEvent.java
 * @PackageName:   com.evmevex.qysdk.event
 * @Description:   会话事件回调接口.
 *
 */
public interface QySessionEvent
{
    /**
     * 当前会话断开时的回调.
     */
    void onDisConnect();

    /**
     * 设备告警通知事件.
     *
     * @param alarmInfo -> 告警内容.
     */
    void onAlarm(String alarmInfo);

    /**
     * 设备上下线状态通知事件.
     *
     * @param onLine  -> 0:离线; 1:上线.
     * @param devInfo -> 设备相关信息.
     */
    void onDeviceStatus(String devInfo, int onLine, String jsonPar);

    /**
     * 通道上下线状态通知事件.
     */
    void onChannelStatus(String devInfo, int onLine, String alarmInfo);
}
