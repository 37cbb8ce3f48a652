/*
 * Wraps a native device-side media room session. setDevRoomDataInit must run before
 * DeviceNewConnectRoom, because connecting uses the stored IP and port and the login body uses the
 * remaining room fields. Native code reports back in two ways: through the Callback objects handed
 * to _Call and _ConnectService, and through the private _onDevView and _onAudioData methods. Most
 * results are reposted to the inherited uiHandler before reaching the caller or the delegate.
 * Release closes the native session and stops shared audio playback, and a disconnect event of 2
 * triggers it automatically.
 */
package com.evmevex.qysdk.implement;

import com.evmevex.audio.AudioPlayTalk;
import com.evmevex.qysdk.QyDisconnectReason;
import com.evmevex.qysdk.QyNewDeviceView;
import com.evmevex.qysdk.QyNewDeviceViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class QyNewDeviceViewImplement extends QYBase implements QyNewDeviceView {
    static {
        // Runs once when the class is loaded, so every native method below is bound before any
        // instance exists; a missing library makes class initialisation fail.
        System.loadLibrary("qysdk");
    }

    private native void _Init();
    private native void _Close();
    private native void _Call(String uri, String cgiParam, Object callback);
    private native void _ConnectService(String ip, int port, Object callback);
    private native void _SendVideoData(int ifKey, long time, byte[] data);
    private native void _SendAudioData(byte[] data, int size);

    private QyNewDeviceViewDelegate delegate;

    public void _onJNICall(int ret, Object callback, QYParam param) {
    }

    /**
     * Native code hands back the Callback it was given and this forwards ret and cgiParam to it; a
     * null callback is ignored, and any exception, including a failed cast, is swallowed so
     * nothing propagates back into native code.
     */
    private void _onJNIDevViewToJava(int ret, Object callback, String cgiParam) {
        try {
            Callback cb = (Callback)callback;

            if (null != cb) {
                cb.on(ret, cgiParam);
            }
        } catch (Exception ex) {

        }
    }

    public QyNewDeviceViewImplement() {
        // Base initialisation runs before the native session is created.
        super.Init();
        _Init();
    }

    @Override
    public void Release() {
        // The audio player is a process-wide singleton, so stopping it here also stops playback
        // started by any other user of it.
        _Close();
        AudioPlayTalk.getInstance().stop();
    }

    @Override
    public void Call(final String keyUri, String jsonData, final QyNewDeviceView.OnNewDevViewCall callBack) {
        // The native result is wrapped so that callBack runs on the uiHandler thread rather than
        // on whatever thread native code calls from; callBack must not be null.
        _Call(keyUri, jsonData, new Callback() {
            @Override
            public void on(final int ret, final String jsonData) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("===evmevex_java_房间call回调数据_ret===:" + ret + ";=jsonData=:" + jsonData);
                        callBack.on(ret, jsonData);
                    }
                });
            }
        });
    }

    /*********************************** - QyNewDeviceViewDelegate 接口 - ***********************************/
    @Override
    public void SetEventDelegate(QyNewDeviceViewDelegate delegate) {
        this.delegate = delegate;
    }

    /*********************************** - 私有变量 - ***********************************/
    private int devRoomType;//新设备房间类型
    /**
     * These room fields stay null or 0 until setDevRoomDataInit is called, and
     * DeviceNewConnectRoom reads them as they are.
     */
    private String devRoomIp;
    private int devRoomPort;
    private String devRoomId;
    private String devRoomKey;
    private int devRoomKeyTime;
    private String devRoomSign;

    /*********************************** - 设置新设备房间数据 - ***********************************/
    public void setDevRoomDataInit(String devRoomIp, int devRoomPort, String devRoomId, String devRoomKey
            ,int devRoomKeyTime, String devRoomSign, int devRoomType) {
        this.devRoomIp = devRoomIp;
        this.devRoomPort = devRoomPort;
        this.devRoomId = devRoomId;
        this.devRoomKey = devRoomKey;
        this.devRoomKeyTime = devRoomKeyTime;
        this.devRoomSign = devRoomSign;
        this.devRoomType = devRoomType;

        // Logs every room field except the key and the sign.
        System.out.println("===evmevex_初始化设备房间数据_devRoomIp===:" + this.devRoomIp + ";=devRoomPort=:" + this.devRoomPort + ";=devRoomId=:" + this.devRoomId + ";=devRoomKeyTime=:" + this.devRoomKeyTime + ";=devRoomType=:" + this.devRoomType );
    }

    /*********************************** - 获取新设备房间类型 - ***********************************/
    public int getDeviceViewType() {
        return devRoomType;
    }

    /*********************************** - 断开新设备房间 - ***********************************/
    private void _onDevViewDisconnect(int event) {
        System.out.println("===wholeally_设备连接房间断开===:" + event);
        if (null != delegate) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Event 1 is ignored, event 2 reports an unknown disconnect and then releases
                    // the session, and any other value does nothing; no event is posted at all
                    // when no delegate is set.
                    switch (event) {
                        case 1:
                            break;
                        case 2:
                            delegate.onDisConnect(QyDisconnectReason.Unknown);
                            Release();
                            break;
                    }
                }
            });
        }
    }

    /*********************************** - 接收主动上报的通知 - ***********************************/
    public void _onDevViewMessageNew(final long reqId, final String uriKey,final String jsonData,final String msgFromData,final String msgToData,final long routerFrom,final long routerTo){
        System.out.println("===evmevex_接收设备房间消息_onDevViewMessageNew=000==:" + reqId + ";=uriKey=:" + uriKey + ";=data=:" + jsonData);
        if (null != delegate) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the /media/notify URI is handled and every other message is dropped;
                    // for example, a body of {"all":3} reaches the delegate as onViewErChange(3).
                    if("/media/notify".equals(uriKey)){
                        // If the body is not valid JSON or lacks "all", the value stays 0 and the
                        // delegate is still called with 0.
                        int viewErChange = 0;
                        try {
                            JSONObject devRoomObj = new JSONObject(jsonData);
                            viewErChange = devRoomObj.getInt("all");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        delegate.onViewErChange(viewErChange);
                    }
                }
            });
        }
    }

    /*********************************** - 音频数据(type=11) 解码播放- ***********************************/
    private void _onAudioData(int type, int size, byte[] data) {
        if (null != data) {
            // Only type 11 is played; start is called before every packet, so playback resumes on
            // the next packet even after Release stopped it.
            if (11 == type) {
                AudioPlayTalk.getInstance().start();
                AudioPlayTalk.getInstance().play(data);
            }
        }
    }

    /*---------------------------------------- 新设备连接房间 ----------------------------------------*/
    @Override
    public void DeviceNewConnectRoom(final OnDeviceNewConnectRoom callBack) {
        System.out.println("===ssssssss===wholeally_aaa设备连接房间IP===:" + devRoomIp + ";=port=:" + devRoomPort);
        // Login is a second step that is only sent after the connect callback reports 0; a failed
        // connect skips login entirely.
        _ConnectService(devRoomIp, devRoomPort, new Callback() {
            @Override
            public void on(final int ret, String param) {
                System.out.println("===ssssssss===wholeally_aaa响应设备连接房间===:" + ret);
                if (0 == ret) {
                    JSONObject viewObj = new JSONObject();
                    try {
                        viewObj.put("room_id", devRoomId);
                        viewObj.put("client_key", devRoomKey);
                        // The client flag is always sent as 0, and timeout carries devRoomKeyTime.
                        viewObj.put("client_flag", 0);
                        viewObj.put("timeout", devRoomKeyTime);
                        viewObj.put("sign", devRoomSign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String viewJsonData = viewObj.toString();

                    System.out.println("===ssssssss===wholeally_aaa设备请求登录转发服务器===:" + devRoomId);
                    _Call("/media/login", viewJsonData, new Callback() {
                        @Override
                        public void on(final int ret, final String jsonData) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("===ssssssss===wholeally_aaa设备请求登录转发服务器11===:" + jsonData);
                                    // Result mapping: a non-zero transport ret is forwarded
                                    // unchanged; a zero ret with an empty body gives 8000;
                                    // otherwise the body's "ret" field is returned, or -1 if
                                    // parsing fails. For example, {"ret":0} yields 0 and "abc"
                                    // yields -1.
                                    if (0 == ret) {
                                        if (!"".equals(jsonData)) {
                                            int callRet = 0;
                                            try {
                                                callRet = new JSONObject(jsonData).getInt("ret");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                callRet = -1;
                                            }

                                            callBack.on(callRet);
                                        }else {
                                            callBack.on(8000);
                                        }
                                    } else {
                                        callBack.on(ret);
                                    }
                                }
                            });
                        }
                    });


                } else {
                    // Connect failures are also delivered on the uiHandler thread, carrying the
                    // native ret as is.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.on(ret);
                        }
                    });
                }
            }
        });
    }

    /*---------------------------------------- 发送视频数据 ----------------------------------------*/
    @Override
    public void SendVideoData(int ifKey, long time, byte[] videoData) {
        // Passes the frame straight to native code with no buffering or checks.
        _SendVideoData(ifKey, time, videoData);
    }

    /*---------------------------------------- 发送音频数据 ----------------------------------------*/
    @Override
    public void SendAudioData(byte[] audioData) {
        // The size is taken from the array length, so a null array throws before reaching native
        // code.
        _SendAudioData(audioData, audioData.length);
    }

    /*********************************** - C++代码回调Java接口 - ***********************************/
    public interface Callback {
        /**
         * Native code invokes this with a result code and a string payload, which is JSON for the
         * login call.
         */
        void on(int ret, String cgiParam);
    }
}
