package standin;

import com.evmevex.qysdk.implement.QyNewDeviceSessionImplement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the session natives of the maker's qysdk library, which cannot be had: a
 * Robolectric shadow that carries each request to the in-process Platform stand-in and hands the
 * answer back through the session's own _onJNICallToJava.
 */
@Implements(QyNewDeviceSessionImplement.class)
public class ShadowQyNewDeviceSessionImplement {
    @RealObject
    QyNewDeviceSessionImplement real;

    boolean connected;
    /** The device serial this session logged in as; null before a successful login. */
    String device;

    @Implementation
    protected void _Init() {
    }

    @Implementation
    protected void _Close() {
        Platform.closeSession(this);
    }

    @Implementation
    protected void _ConnectService(String ip, int port, Object user) {
        int ret = Platform.connect("session", ip, port);
        connected = 0 == ret;
        reply(ret, user, "");
    }

    @Implementation
    protected void _Call(String uriKey, String jsonData, Object user) {
        String answer = Platform.sessionRequest(this, uriKey, jsonData);
        reply(null == answer ? Platform.NOT_CONNECTED : 0, user, null == answer ? "" : answer);
    }

    /** The answer to request reqId goes from the device (msgFromData, routerFrom) to the asker. */
    @Implementation
    protected void _DevResponseMsg(long reqId, String jsonData, String msgFromData, String msgToData,
            long routerFrom, long routerTo) {
        Platform.deviceAnswer(reqId, jsonData, msgFromData, msgToData, routerFrom, routerTo);
    }

    private void reply(int ret, Object user, String json) {
        ReflectionHelpers.callInstanceMethod(real, "_onJNICallToJava", ClassParameter.from(int.class, ret),
                ClassParameter.from(Object.class, user), ClassParameter.from(String.class, json));
    }

    void push(long reqId, String uri, String json, String from, String to, long routerFrom, long routerTo) {
        real._onDevSessionMessageNew(reqId, uri, json, from, to, routerFrom, routerTo);
    }

    void drop() {
        connected = false;
        ReflectionHelpers.callInstanceMethod(real, "_onDevDisconnect", ClassParameter.from(int.class, 2));
    }
}
