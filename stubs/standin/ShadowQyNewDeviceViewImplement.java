package standin;

import com.evmevex.qysdk.implement.QyNewDeviceViewImplement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the room (view) natives of the maker's qysdk library, which cannot be had: a
 * Robolectric shadow that carries the view's requests and media to the relay of the Platform
 * stand-in and hands its answers back through the view's own _onJNIDevViewToJava.
 */
@Implements(QyNewDeviceViewImplement.class)
public class ShadowQyNewDeviceViewImplement {
    @RealObject
    QyNewDeviceViewImplement real;

    boolean connected;
    /** The room this view logged in to on the relay; null before /media/login and after leaving. */
    Platform.Room room;

    @Implementation
    protected void _Init() {
    }

    @Implementation
    protected void _Close() {
        Platform.closeView(this);
    }

    @Implementation
    protected void _ConnectService(String ip, int port, Object callback) {
        int ret = Platform.connect("view", ip, port);
        connected = 0 == ret;
        reply(ret, callback, "");
    }

    @Implementation
    protected void _Call(String uri, String cgiParam, Object callback) {
        String answer = Platform.viewRequest(this, uri, cgiParam);
        reply(null == answer ? Platform.NOT_CONNECTED : 0, callback, null == answer ? "" : answer);
    }

    @Implementation
    protected void _SendVideoData(int ifKey, long time, byte[] data) {
        Platform.media(this, true, 0 != ifKey, time, data.length);
    }

    @Implementation
    protected void _SendAudioData(byte[] data, int size) {
        Platform.media(this, false, false, 0, size);
    }

    private void reply(int ret, Object callback, String json) {
        ReflectionHelpers.callInstanceMethod(real, "_onJNIDevViewToJava", ClassParameter.from(int.class, ret),
                ClassParameter.from(Object.class, callback), ClassParameter.from(String.class, json));
    }

    void push(long reqId, String uri, String json) {
        real._onDevViewMessageNew(reqId, uri, json, "relay", "device", 0, 0);
    }

    void audio(byte[] data) {
        ReflectionHelpers.callInstanceMethod(real, "_onAudioData", ClassParameter.from(int.class, 11),
                ClassParameter.from(int.class, data.length), ClassParameter.from(byte[].class, data));
    }

    void drop() {
        connected = false;
        ReflectionHelpers.callInstanceMethod(real, "_onDevViewDisconnect", ClassParameter.from(int.class, 2));
    }
}
