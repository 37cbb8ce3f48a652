/*
 * Events from a device view; the activity releases the view when the change value is 0.
 */
package com.evmevex.qysdk;

public interface QyNewDeviceViewDelegate {

    void onDisConnect(QyDisconnectReason reason);

    void onViewErChange(int viewErChange);
}
