/*
 * Implements the device side of a session on top of the native qysdk library: Java builds JSON
 * requests and passes them to native calls together with a Callback object as User, and
 * _onJNICallToJava casts such a User back and hands it the result code and JSON text. Login and
 * cloud connection run as a chain in which each step starts from the previous step's callback:
 * resolve the host, connect on port 39200, send /sys/dial to get a server address, connect there,
 * and for login send /sys/login. Each failure along the way maps to a fixed code. Incoming service
 * messages arrive in _onDevSessionMessageNew and are dispatched by URI on the uiHandler thread,
 * either to the delegate set through SetNewEventDelegate or to a fixed not-supported reply. Cloud
 * files are posted as multipart form data by a separate upload thread.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;

import com.evmevex.qysdk.QyDisconnectReason;
import com.evmevex.qysdk.QyNewDeviceSession;
import com.evmevex.qysdk.QyNewDeviceSessionDelegate;
import com.evmevex.utils.Util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName:     QyNewDeviceSessionImplement.java
 * @PackageName:   com.evmevex.qysdk.implement
 * @Description:   QyNewDeviceSessionImplement.
 *
 */
public class QyNewDeviceSessionImplement extends QYBase implements QyNewDeviceSession {

    private Context context = null;
    private static final String TAG = "QyNewDeviceSessionImplement";
    static {
        // Runs once when the class is initialised, so the native methods declared below are bound
        // before any instance exists.
        System.loadLibrary("qysdk");
    }

    /**
     * Base initialisation runs before the native _Init, so native setup runs after super.Init has
     * finished. The Context is only stored.
     */
    public QyNewDeviceSessionImplement(Context context) {
        this.context = context;
        super.Init();
        _Init();
    }

    /**
     * Deliberately empty. Results in this class travel in their JSON form through _onJNICallToJava
     * instead.
     */
    public void _onJNICall(int ret, Object User, QYParam param) { }

    /**
     * Delivers a result to the Callback that was passed as User to _Call or _ConnectService. A
     * null User is skipped.
     */
    private void _onJNICallToJava(int ret, Object User, String jsonData) {
        try {
            // If User is not a Callback, the cast throws ClassCastException. The empty catch
            // swallows that and anything the callback throws, so neither reaches the native
            // caller.
            Callback callback = (Callback) User;
            if (null != callback) {
                callback.on(ret, jsonData);
            }
        } catch (Exception e) { }
    }

    private native void _Init();
    private native void _Close();
    private native void _DevResponseMsg(long reqId, String jsonData, String msgFromData,
            String msgToData, long routerFrom, long routerTo);

    /**
     * Only the native side is closed. Java fields such as delegate keep their values.
     */
    @Override public void Close() { _Close(); }

    /**
     * 逻辑面访问API.
     * Call qysdk.
     */
    private native void _Call(String uriKey,
                      String jsonData,
                      Object User);
    /**
     * Wraps the caller's listener in a Callback and reposts each result onto uiHandler, so
     * callBack.on always runs on that handler's thread rather than the thread the result arrived
     * on.
     */
    @Override
    public void Call(String uriKey, String jsonData, final OnNewDevSessionCall callBack) {
        _Call(uriKey, jsonData, new Callback() {
            @Override
            public void on(int ret, String jsonData) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("===evmevex_java_sessionCallBack_ret===:" + ret + ";=jsonData=:" + jsonData);
                        callBack.on(ret, jsonData);
                    }
                });
            }
        });
    }

    /**
     * Replaces any earlier delegate. A null delegate makes disconnect and message events be logged
     * or dropped without being delivered.
     */
    @Override public void SetNewEventDelegate(QyNewDeviceSessionDelegate delegate) { this.delegate = delegate; }

    /**
     * Only event code 2 reaches the delegate, always as QyDisconnectReason.Unknown. Any other code
     * is only printed.
     */
    private void _onDevDisconnect(int event) { //设备端断开回调

        System.out.println("===wholeally_设备断开===:" + event);

        // The null check happens before posting, but the runnable reads the delegate field again
        // when it runs on the handler thread.
        if(null != delegate) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(2 == event) {
                        delegate.onDisConnect(QyDisconnectReason.Unknown); //设备端主动断开

                    }
                }
            });
        }
    }

    //message
    public void _onDevSessionMessageNew(long reqId, String uriKey, String jsonData,
                                        String msgFromData, String msgToData,
                                        long routerFrom, long routerTo) { //设备端收到消息回调

        // Without a delegate the whole message is dropped, including the not-supported reply the
        // URIs below would otherwise get. The URI checks are independent ifs on distinct strings,
        // so at most one branch runs, and an unmatched URI gets neither a delegate call nor a
        // reply.
        if(null != delegate) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("===evmevex_session_message设备端收到消息===:"
                            + reqId + ";=uriKey=:" + uriKey + ";=data=:" + jsonData
                            +";=msgFromData=:" + msgFromData + ";=msgToData=:" + msgToData
                            + ";=routerFrom=:" + routerFrom + ";=routerTo=:" + routerTo);

                    //设备运维类
                    if("/dev/v4/preview/room".equals(uriKey)) { //设备端主动加入房间

                        try {
                            // All seven fields are required. A missing or mistyped one throws
                            // JSONException, so no view is built and onJoinRoom is not called; the
                            // error is only printed.
                            JSONObject devRoomObj = new JSONObject(jsonData);

                            String devRoomIp = devRoomObj.getString("relayIP");
                            int devRoomPort = devRoomObj.getInt("relayPort");
                            String devRoomId = devRoomObj.getString("roomId");
                            String devRoomKey = devRoomObj.getString("sourceKey");
                            int devRoomKeyTime = devRoomObj.getInt("timeout");
                            String devRoomSign = devRoomObj.getString("sign");
                            int devRoomType = devRoomObj.getInt("type");

                            System.out.println("===wholeally_aaaroomIp===:" + devRoomIp + ";=roomPort=:" + devRoomPort
                                    + ";=roomId=:" + devRoomId + ";=roomKey=:" + devRoomKey + ";=roomKeyTime=:" + devRoomKeyTime
                                    + ";=roomSign=:" + devRoomSign + ";=roomType=:" + devRoomType);

                            // A fresh view object is created for every join message and filled
                            // with the relay data before the delegate sees it.
                            QyNewDeviceViewImplement deviceView = new QyNewDeviceViewImplement();
                            deviceView.setDevRoomDataInit(devRoomIp, devRoomPort, devRoomId, devRoomKey,
                                    devRoomKeyTime, devRoomSign, devRoomType);

                            delegate.onJoinRoom(deviceView); //设备加入房间回调输出
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if("/dev/v4/sjcj/message".equals(uriKey)) { //文本指令信息.

                        try {
                            // The payload must hold a string field named message. If it does not,
                            // onReceiveWord is skipped.
                            JSONObject devMessageObj = new JSONObject(jsonData);
                            String devMsgInfo = devMessageObj.getString("message");

                            delegate.onReceiveWord(devMsgInfo); //获取到文本指令信息后返回给app.
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if("/dev/v4/sjcj/location".equals(uriKey)) { //定位指令信息.

                        // Unlike the other branches, the location payload is passed on raw,
                        // without parsing.
                        delegate.onReceiveArea(jsonData); //获取到定位指令信息后返回给app.
                    }

                    //设备配置类接口
                    if("/dev/v4/config/searchipc".equals(uriKey)) {
                        // The from and to arguments are passed in swapped order, so the reply's
                        // sender is the request's recipient and it routes back to where the
                        // request came from. The same request id lets the peer match the reply.
                        devResponseMsg(reqId, msgToData, msgFromData, routerTo, routerFrom);
                    }

                    //设备运行状态类接口
                    if("/dev/v4/runtime/getdevinfo".equals(uriKey)) {
                        // Device information queries get the same fixed not-supported reply.
                        devResponseMsg(reqId, msgToData, msgFromData, routerTo, routerFrom);
                    }

                    // Disk information queries also get the fixed reply.
                    if("/dev/v4/runtime/diskinfo".equals(uriKey)) {
                        devResponseMsg(reqId, msgToData, msgFromData, routerTo, routerFrom);
                    }

                    //录像存储相关类
                    if("/dev/v4/record/getplan".equals(uriKey)) {
                        // Record plan and record index queries below are answered the same way.
                        devResponseMsg(reqId, msgToData, msgFromData, routerTo, routerFrom);
                    }

                    if("/dev/v4/record/index".equals(uriKey)) {
                        devResponseMsg(reqId, msgToData, msgFromData, routerTo, routerFrom);
                    }

                    //设备侧抓拍及其他通道功能
                    if("/dev/v4/preview/capture".equals(uriKey)) {
                        // Capture requests get the same fixed reply as the configuration, runtime
                        // and record URIs above.
                        devResponseMsg(reqId, msgToData, msgFromData, routerTo, routerFrom);
                    }
                }
            });
        }
    }

    /**
     * Every reply built here has the same body. For example, any request id 7 is answered with
     * {"ret":-200501,"msg":"no support"} under id 7, with the routing values passed through
     * unchanged from the caller.
     */
    public void devResponseMsg(long respId, String msgFromData, String msgToData, long routerFrom, long routerTo) { //设备端返回消息

        JSONObject objects = new JSONObject();
        try {
            // -200501 is the code this class uses to say a device request is not supported.
            objects.put("ret", -200501);
            objects.put("msg","no support");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = objects.toString();
        // The native call sends the reply. Argument order differs from this method's own parameter
        // order: the JSON body comes second.
        _DevResponseMsg(respId, jsonData, msgFromData, msgToData, routerFrom, routerTo);
    }

    //设备登录
    @Override
    public void DeviceNewViewerLogin(final String devSerial, final String ip,
                                  final String userName, final String passWord, final OnNewDeviceViewerLogin callBack) {
        // Result codes reported to callBack: -2000 if the host cannot be resolved or the first
        // connect fails; the native ret if /sys/dial, the second connect or /sys/login fails; 9000
        // or 9001 if the dial or login data is empty; -1 if the dial or login JSON cannot be read;
        // otherwise the ret field of the login response.
        try {
            // InetAddress.getByName accepts a host name or a literal address. The lookup runs on
            // the caller's thread, so a host name can block it.
            final String ipAddress = InetAddress.getByName(ip).getHostAddress();
            final int port = 39200; //默认远程端口号
            System.out.println("===wholeally_设备_ip===:" + ipAddress + ";=port=:" + port);
            // The first connect goes to the fixed port. Its result is reposted onto uiHandler with
            // a 10 ms delay before the next step runs.
            _ConnectService(ipAddress, port, new Callback() {
                                                        @Override
                                                        public void on(final int ret, String jsonPar) {
                                                            System.out.println("===wholeally_设备连接服务器1===:" + ret);
                                                            uiHandler.postDelayed(new Runnable() {
                                                                public void run() {

                                                                    // Only 0 continues the chain. Any other native
                                                                    // result is reported as -2000, not as the native
                                                                    // code.
                                                                    if(0 == ret) {

                                                                        JSONObject object = new JSONObject();
                                                                        try {
                                                                            // The dial request names the first server, for
                                                                            // example host "<resolved address>:39200".
                                                                            object.put("host", ipAddress + ":" + port);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                        String jsonData = object.toString();
                                                                        System.out.println("===wholeally_设备请求网关数据===:" + ret);
                                                                        // This uses the native _Call rather than Call, so
                                                                        // there is no automatic hop to uiHandler. The
                                                                        // callback posts its own runnable with a 10 ms delay
                                                                        // instead.
                                                                        _Call("/sys/dial", jsonData, new Callback() {
                                                                            @Override
                                                                            public void on(final int ret, String jsonData) {
                                                                                uiHandler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {

                                                                                        System.out.println("===wholeally_设备响应网关ret===:" + ret
                                                                                                + ";=数据=:" + jsonData);

                                                                                        if(0 == ret) {

                                                                                            // A successful dial with empty data is reported as
                                                                                            // 9000.
                                                                                            if(!"".equals(jsonData)) {

                                                                                                try {
                                                                                                    // The dial response must carry a string ip and an
                                                                                                    // int port. If either is missing, the catch below
                                                                                                    // reports -1.
                                                                                                    JSONObject object = new JSONObject(jsonData);
                                                                                                    final String serverIp = object.getString("ip");
                                                                                                    final int serverPort = object.getInt("port");

                                                                                                    // On success this callback does not post to
                                                                                                    // uiHandler, so the login request is sent from
                                                                                                    // whichever thread delivers the connect result.
                                                                                                    _ConnectService(serverIp, serverPort, new Callback() {
                                                                                                        @Override
                                                                                                        public void on(final int ret, String jsonD) {
                                                                                                            System.out.println("===wholeally_设备连接服务器2===:" + ret);
                                                                                                            // A failed second connect reports the native code
                                                                                                            // itself, posted to uiHandler.
                                                                                                            if(0 == ret) {

                                                                                                                JSONObject objects = new JSONObject();
                                                                                                                JSONArray jsonArray = new JSONArray();
                                                                                                                // chan_state lists a single channel whose id is the
                                                                                                                // serial with ":1" appended and whose state is 0.
                                                                                                                JSONObject newObject = new JSONObject();

                                                                                                                try{
                                                                                                                    newObject.put("chan_id", devSerial + ":1");
                                                                                                                    newObject.put("state", 0);
                                                                                                                    jsonArray.put(newObject);

                                                                                                                    objects.put("account", userName);
                                                                                                                    // The passwd field carries the result of Util.md5
                                                                                                                    // rather than the plain password.
                                                                                                                    objects.put("passwd", Util.md5(passWord));
                                                                                                                    objects.put("login_type", 11); //0:CMS; 1:客户端; 2:设备; 10:客户端[sdk]; 11:设备[sdk].
                                                                                                                    objects.put("unique_id", devSerial); //用于主动加入房间.
                                                                                                                    objects.put("dev_type", 40000);
                                                                                                                    objects.put("chan_num", 1);
                                                                                                                    objects.put("dev_ver", 10);
                                                                                                                    objects.put("chan_state", jsonArray);
                                                                                                                    // Login names the server returned by /sys/dial, not
                                                                                                                    // the first host.
                                                                                                                    objects.put("host", serverIp + ":" + serverPort);
                                                                                                                } catch (JSONException e) {
                                                                                                                    e.printStackTrace();
                                                                                                                }

                                                                                                                String jsonData = objects.toString();
                                                                                                                //请求数据含密码摘要,日志中只输出账号与设备序列号
                                                                                                                System.out.println("===wholeally_设备登录_请求数据===:" + "account=" + userName
                                                                                                                        + ";unique_id=" + devSerial);
                                                                                                                // The login result is posted to uiHandler without
                                                                                                                // delay, so callBack.on runs on that thread.
                                                                                                                _Call("/sys/login", jsonData, new Callback() {
                                                                                                                    @Override
                                                                                                                    public void on(final int ret, String jsonData) {
                                                                                                                        uiHandler.post(new Runnable() {
                                                                                                                            @Override
                                                                                                                            public void run() {

                                                                                                                                System.out.println("===wholeally_设备登录_响应数据===:" + ret
                                                                                                                                        + ";==data==:" + jsonData);

                                                                                                                                // A nonzero transport code is passed through
                                                                                                                                // unchanged. Otherwise the body's own ret field
                                                                                                                                // decides, for example {"ret":0} gives 0 and
                                                                                                                                // {"ret":5} gives 5.
                                                                                                                                if(0 == ret) {

                                                                                                                                    if(!"".equals(jsonData)) {
                                                                                                                                        JSONObject object = null;
                                                                                                                                        int callRet = 0;
                                                                                                                                        try {
                                                                                                                                            object = new JSONObject(jsonData);
                                                                                                                                            callRet = object.getInt("ret");
                                                                                                                                        } catch (JSONException e) {
                                                                                                                                            e.printStackTrace();
                                                                                                                                            // An unreadable body or a missing ret field is
                                                                                                                                            // reported as -1.
                                                                                                                                            callRet = -1;
                                                                                                                                        }

                                                                                                                                        callBack.on(callRet);
                                                                                                                                    }else {
                                                                                                                                        callBack.on(9001); //登录响应_Data 返回为空.
                                                                                                                                    }

                                                                                                                                }else {
                                                                                                                                    callBack.on(ret);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                });
                                                                                                            }else {
                                                                                                                uiHandler.post(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        callBack.on(ret);
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        }
                                                                                                    });
                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                    // This -1 is reported from the delayed dial runnable
                                                                                                    // on the uiHandler thread.
                                                                                                    callBack.on(-1); //网关响应无法读取.
                                                                                                }

                                                                                            }else{
                                                                                                callBack.on(9000); //设备响应服务_Data 返回为空.
                                                                                            }

                                                                                        }else {
                                                                                            callBack.on(ret);
                                                                                        }
                                                                                    }
                                                                                }, 10);
                                                                            }
                                                                        });

                                                                    }else {
                                                                        callBack.on(-2000); //连接服务失败.
                                                                    }
                                                                }
                                                            }, 10);
                                                        }
                                                    });
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // A resolution failure is reported at once on the caller's thread, before any native
            // call is made.
            callBack.on(-2000); //连接服务失败.
        }
    }

    //设备连接云存储代理
    @Override
    public void CloudServerConnect(final String ip, final OnCloudUpLoadConnectCall callBack) {
        // The whole chain runs on a new thread, so the host lookup does not block the caller. The
        // callback may then arrive on that thread, the native callback thread or the uiHandler
        // thread, depending on which step ends it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String ipAddress = InetAddress.getByName(ip).getHostAddress();
                    final int port = 39200; //默认远程端口号
                    System.out.println("===wholeally_cloud_ip===:" + ipAddress + ";=port=:" + port);
                    // Same first step as login: the fixed port, and only 0 continues.
                    _ConnectService(ipAddress, port, new Callback() {
                        @Override
                        public void on(int ret, String jsonD) {
                            System.out.println("===evmevex_cloud_设备连接云存服务器1===:" + ret);
                            if (0 == ret) {

                                JSONObject object = new JSONObject();
                                try {
                                    object.put("host", ipAddress + ":" + port);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String jsonData = object.toString();
                                System.out.println("===evmevex_cloud_设备请求云存网关数据===:" + ret);
                                // This goes through the public Call, so the dial result is handled
                                // on the uiHandler thread.
                                Call("/sys/dial", jsonData, new OnNewDevSessionCall() {
                                    @Override
                                    public void on(int ret, String jsonData) {
                                        System.out.println("===evmevex_cloud_设备响应云存网关ret===:" + ret
                                                + ";=数据=:" + jsonData);

                                        // Nonzero dial codes, empty data (9000) and unreadable
                                        // JSON (-1) are reported in the same way as in the login
                                        // chain.
                                        if (0 == ret) {

                                            if (!"".equals(jsonData)) {

                                                try {
                                                    JSONObject object = new JSONObject(jsonData);
                                                    final String serverIp = object.getString("ip");
                                                    int serverPort = object.getInt("port");

                                                    // No login follows. The second connect's code, 0 on
                                                    // success, goes to callBack unchanged from whichever
                                                    // thread delivers it.
                                                    _ConnectService(serverIp, serverPort, new Callback() {
                                                        @Override
                                                        public void on(int ret, String param) {
                                                            System.out.println("===evmevex_cloud_设备连接云存服务器2===:" + ret);
                                                            callBack.on(ret);
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    callBack.on(-1); //网关响应无法读取.
                                                }

                                            } else {
                                                callBack.on(9000); //设备响应服务_Data 返回为空.
                                            }

                                        } else {
                                            callBack.on(ret);
                                        }
                                    }
                                });
                            } else {
                                // As in login, a failed first connect is reported as -2000
                                // whatever the native code was.
                                callBack.on(-2000); //连接服务失败.
                            }
                        }
                    });
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // Resolution failures are reported from the worker thread.
                    callBack.on(-2000); //连接服务失败.
                }
            }
        }).start();
    }

    //设备获取详情
    @Override
    public void GetDeviceDetail(String devSerial, final OnNewGetDeviceDetail callBack) {
        // Builds a request of the form {"dev_serial":"<serial>"}. If building fails, the error is
        // only printed and the request is still sent with whatever was added.
        JSONObject objects = new JSONObject();
        try {
              objects.put("dev_serial", devSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = objects.toString();
        System.out.println("===wholeally_java_zhong===:" + jsonData);
        // Result code and JSON are passed through unchanged, on the uiHandler thread because Call
        // reposts them.
        Call("/sdk/v4/sjcj/detail", jsonData, new OnNewDevSessionCall() {
            @Override
            public void on(final int ret, String jsonData) {
                callBack.on(ret, jsonData);
            }
        });
    }

    //设备上传在线状态
    @Override
    public void SetDevOnLineState(String devSerial, int onLineState, final OnDevOnLineState callBack) {
        // Sends the serial and the caller's state value under the keys dev_serial and state. The
        // state is not checked against any range here.
        JSONObject objects = new JSONObject();
        try {
            objects.put("dev_serial", devSerial);
            objects.put("state", onLineState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = objects.toString();
        System.out.println("===wholeally_java_zhong===:" + jsonData);
        // The reply is forwarded as is, with no parsing of the returned JSON.
        Call("/dev/v4/devstatus", jsonData, new OnNewDevSessionCall() {
            @Override
            public void on(final int ret, String jsonData) {
                callBack.on(ret, jsonData);
            }
        });
    }

    //设备上报在线通道
    @Override
    public void DeviceNewChannelReport(final String devSerial, int onlineState, final OnDeviceNewChannelReport callBack) {
        // Every report declares the same single ability, "TK".
        JSONArray jsonAbility = new JSONArray();
        jsonAbility.put("TK");

        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        JSONObject newObject = new JSONObject();

        try{
            // Only channel 1 is ever reported. Its state is the caller's value and cloud is fixed
            // at 0.
            object.put("chnno", 1);
            object.put("state", onlineState);
            object.put("cloud", 0);
            object.put("abilitys", jsonAbility);
            jsonArray.put(object);

            // The resulting body looks like
            // {"chan_list":[{"chnno":1,"state":s,"cloud":0,"abilitys":["TK"]}],"dev_serial":"<serial>"}.
            newObject.put("chan_list", jsonArray);
            newObject.put("dev_serial", devSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = newObject.toString();
        System.out.println("===wholeally_设备上报通道_数据===:" + jsonData);

        Call("/dev/v4/common/state", jsonData, new OnNewDevSessionCall() {
            @Override
            public void on(final int ret, String jsonData) {

                // Same mapping as login: a nonzero transport code passes through, empty data gives
                // 9002, an unreadable body or a missing ret gives -1, and otherwise the body's ret
                // field is used.
                if(0 == ret) {
                    if(!"".equals(jsonData)) {
                        int callRet = 0;
                        try {
                            callRet = new JSONObject(jsonData).getInt("ret");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callRet = -1;
                        }

                        callBack.on(callRet);
                    }else {
                        callBack.on(9002); //设备上报通道_Data返回为空.
                    }

                }else {
                    callBack.on(ret);
                }
            }
        });
    }

    //获取上传云文件路径
    @Override
    public void GetUpLoadFileCloudUrl(String devSerial, String fileKey, String fileSuffix,
                                      String fileSize, int startStamp, int duration, final OnGetUpLoadFileCloudUrl callBack) {
        // Channel, type and mode are fixed at 1, 0 and 1. Start and duration are sent as the given
        // ints, and the file key, extension and size as strings.
        JSONObject objects = new JSONObject();
        try {
            objects.put("dev_serial", devSerial);
            objects.put("chnno", 1);
            objects.put("type", 0);
            objects.put("mode", 1);
            objects.put("start", startStamp);
            objects.put("duration", duration);
            objects.put("key", fileKey);
            objects.put("extension", fileSuffix);
            // The size goes out as a JSON string because the parameter is a String.
            objects.put("size", fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = objects.toString();
        System.out.println("===evmevex_cloud_getCloudFileUrl===:" + jsonData);

        // The service's reply, which the caller then uses as upLoadUrl for UpLoadCloudFile, is
        // forwarded unchanged on the uiHandler thread.
        Call("/dev/v4/icloud/upload", jsonData, new OnNewDevSessionCall() {
            @Override
            public void on(final int ret, String jsonData) {
                callBack.on(ret, jsonData);
            }
        });
    }

    //上传云文件
    @Override
    public void UpLoadCloudFile(String upLoadUrl, String filePath, CloudUpLoadFileState callBack) {

        System.out.println("===evmevex_cloud_uploadfile_url===:" + upLoadUrl + ";=filePath=:" + filePath);

        File file = new File(filePath);
        // A missing path or a directory is reported as 50001 on the caller's thread, without
        // starting the upload thread.
        if (file.exists() && file.isFile()) {
            try {
                // The stream is opened on the caller's thread and handed to the upload thread,
                // which reads it to the end and closes it.
                FileInputStream fis = new FileInputStream(file);

                (new UpLoadFileThread("---evmevex---", upLoadUrl, fis, callBack)).start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // An open failure is reported as 50003 with the exception text, also on the
                // caller's thread.
                callBack.on(50003, e.toString());
            }
        } else {
            callBack.on(50001, "File  Not Find");
        }
    }

    /**
     * Sends one file to one URL as a multipart POST and reports the outcome once through the
     * callback, on this thread. The fixed text from UpLoadCloudFile goes out as the data form
     * field.
     */
    private class UpLoadFileThread extends Thread {
        private FileInputStream fis;
        private String data;
        private String uploadUrl;
        private CloudUpLoadFileState callback;

        public UpLoadFileThread(String data, String uploadUrl, FileInputStream fis,
                                CloudUpLoadFileState callback) {
            this.data = data;
            this.fis = fis;
            this.uploadUrl = uploadUrl;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {

                // A URL string that cannot be parsed ends in the MalformedURLException handler,
                // reported as 50004.
                URL httpUrl = new URL(uploadUrl);
                //连接HTTP 请求
                HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
                // POST with input and output enabled, so the body can be written and the response
                // read on the same connection.
                connection.setRequestMethod("POST"); //指定以POST方式提交
                //发送POST 请求必须设置如下两行
                connection.setDoInput(true);
                connection.setDoOutput(true);

                // The boundary named here must match the delimiters written into the body below,
                // or the server cannot split the parts.
                connection.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARYSTR);

                //文件+数据输出管道
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

                //上传数据模板
                StringBuffer sb = new StringBuffer();
                // The body is the data part (delimiter, Content-Disposition header, blank line,
                // value), then the file part header under the form name file with filename
                // map_image.png, then the raw file bytes.
                sb.append(LAST + BOUNDARYSTR + END);
                sb.append("Content-Disposition: form-data; name=\"data\"" + END + END);
                sb.append(data + END);
                sb.append(LAST + BOUNDARYSTR + END);
                sb.append("Content-Disposition:form-data;" + "Content-Type:application/octet-stream;");
                sb.append("name=\"file\";" + "filename=\"map_image.png\"" + END + END);
                System.out.println("===evmevex_cloud_uploadfile_url00===:" + sb.toString());
                // The part headers are encoded as UTF-8 before being written to the stream.
                dos.write(sb.toString().getBytes("utf-8"));

                if (fis != null) {
                    // The file is copied in 1024-byte chunks, so memory use does not grow with the
                    // file size. Only the len bytes from each read are written.
                    byte[] b = new byte[1024];
                    int len = 0;
                    while ((len = fis.read(b)) != -1) { //将数据分段传输
                        dos.write(b, 0, len);
                    }
                    fis.close();
                    // A CRLF ends the file bytes before the closing delimiter, which is the
                    // boundary with "--" on both sides.
                    dos.write(END.getBytes());
                }
                //写入最后的结束符
                dos.write((LAST + BOUNDARYSTR + LAST + END).getBytes());
                // Flushing and closing the output ends the request body. getResponseCode then
                // waits for the server's reply.
                dos.flush(); //发送请求参数
                dos.close();

                sb = new StringBuffer(); //收取服务器回应
                // Only 200 counts as success. Any other status, including other 2xx codes, is
                // reported as that code with the text "upload file fail".
                if (200 == connection.getResponseCode()) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;

                    // readLine drops line terminators, so a multi-line response reaches the
                    // callback as one joined string.
                    while ((line = br.readLine()) != null) { //遍历收到的全文
                        sb.append(line);
                    }
                    br.close();

                    callback.on(0, sb.toString());
                } else {
                    callback.on(connection.getResponseCode(), "upload file fail");
                }
                connection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Invalid URLs are reported as 50004.
                callback.on(50004, e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure is reported as 50005 with the exception text, whether it happens
                // in the connection, the file read or the response read.
                callback.on(50005, e.toString());
            }
        }

        /**
         * LAST ("--") prefixes each delimiter and also closes the last one, END is CRLF, and
         * BOUNDARYSTR is the boundary named in the Content-type header.
         */
        private final String BOUNDARYSTR = "--------aifudao7816510d1hq", END = "\r\n", LAST = "--";
    }

    /**
     * Set through SetNewEventDelegate and read inside runnables on the uiHandler thread by the
     * disconnect and message handlers.
     */
    private QyNewDeviceSessionDelegate delegate; //在线逻辑sdk回调处理接口.

    /**
     * Result shape shared by every native request here: an error code, 0 meaning success, and a
     * JSON string. Instances travel to native code as the User argument and come back through
     * _onJNICallToJava.
     */
    public interface Callback
    {
        void on(int errCode, String json);
    }

    /**
     * Opens a connection to the given address and port. The outcome is delivered to the Callback
     * passed as User, with ret 0 treated as success by every caller here.
     */
    private native void _ConnectService(String ip, int port, Object User);
}
