/*
 * Events a device session raises: a disconnect with its reason, a view joining, and word and area
 * messages passed as strings.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.implement.QyNewDeviceViewImplement;

public interface QyNewDeviceSessionDelegate {

    void onDisConnect(QyDisconnectReason reason);

    void onJoinRoom(QyNewDeviceViewImplement view);

    void onReceiveWord(String str);

    void onReceiveArea(String devAreaJson);
}
