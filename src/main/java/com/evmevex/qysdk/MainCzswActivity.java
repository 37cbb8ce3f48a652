/*
 * A test screen that drives a device session through buttons and shows each callback result in
 * textView. Pressing phoneCzsw closes any current session, builds a new one with a delegate and
 * logs in with fixed credentials. When the session reports a joined view of type 2, the screen
 * keeps it, attaches a view delegate and connects it to its room. The other buttons report channel
 * 1 or 0, fetch device details, close and drop the session, or release the kept view. onPause
 * closes the session.
 */
package com.evmevex.qysdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmevex.qysdk.implement.QyNewDeviceSessionImplement;
import com.evmevex.qysdk.implement.QyNewDeviceViewImplement;

public class MainCzswActivity extends AppCompatActivity {

    /**
     * Built once in onCreate without a delegate or a login, replaced by phoneCzsw, and null only
     * after releaseSource.
     */
    private QyNewDeviceSession devSession;
    private Button phoneCzsw;
    private Button phoneReport1;
    private Button phoneReport0;
    private Button releaseSource;
    private Button viewSource;
    private Button userInfo;

    private TextView textView;

    /**
     * Login defaults: serverIp may be replaced from the Intent, and phoneImei is the device id
     * sent to the login, channel report and detail calls.
     */
    private String serverIp = "203.0.113.24";
    private String account = "222";
    private String password = "YOUR_PASSWORD";
    private String phoneImei = "000000000000000";
    private Context mContext;

    /**
     * Set only by onJoinRoom for a type 2 view and never cleared, so it may hold a view that has
     * already been released.
     */
    private QyNewDeviceView qyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_czsw_main);
        mContext = this;
        // The launching Intent's extra serverIp, when given, replaces the default server address.
        serverIp = getIntent().hasExtra("serverIp") ? getIntent().getStringExtra("serverIp") : serverIp;
        devSession = new QyNewDeviceSessionImplement(this);


        phoneCzsw = findViewById(R.id.phoneCzsw);
        phoneReport1 = findViewById(R.id.phoneReport1);
        phoneReport0 = findViewById(R.id.phoneReport0);
        userInfo = findViewById(R.id.userInfo);


        textView = findViewById(R.id.textView);
        releaseSource = findViewById(R.id.releaseSource);
        viewSource = findViewById(R.id.viewSource);


        /**
         * 设备重新登录
         */
        phoneCzsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press closes the session it replaces, then builds a fresh one and attaches its
                // delegate before login starts.
                if (null != devSession) {
                    devSession.Close();
                }
                devSession = new QyNewDeviceSessionImplement(MainCzswActivity.this);
                devSession.SetNewEventDelegate(new QyNewDeviceSessionDelegate() {
                    @Override
                    public void onDisConnect(QyDisconnectReason reason) {
                        // Only Unknown updates the text; the other reasons are ignored.
                        switch (reason) {
                            case Unknown:
                                textView.setText("设备断开");
                                break;
                        }
                    }

                    @Override
                    public void onJoinRoom(QyNewDeviceViewImplement deviceView) {
                        // Type 2 views are kept and connected, type 4 is matched but left alone,
                        // and any other type is ignored.
                        if (2 == deviceView.getDeviceViewType()) {
                            System.out.println("===sssssssssssssssssssssssssssss===:");
                            qyView = deviceView;
                            // The delegate is attached before the room connect starts; a status of
                            // 0 releases the view.
                            qyView.SetEventDelegate(new QyNewDeviceViewDelegate() {
                                @Override
                                public void onDisConnect(QyDisconnectReason reason) {
                                }

                                @Override
                                public void onViewErChange(int viewErChange) {
                                    if (0 == viewErChange) {
                                        qyView.Release();
                                    }
                                }
                            });
                            qyView.DeviceNewConnectRoom(new QyNewDeviceView.OnDeviceNewConnectRoom() { //连接摄像头房间
                                @Override
                                public void on(int ret) {
                                    System.out.println("===evmevex_onJoinRoom_ret===:" + ret);
                                }
                            });
                        } else if (4 == deviceView.getDeviceViewType()) {
                        }
                    }

                    @Override
                    public void onReceiveWord(String devMsgInfo) {
                    }

                    @Override
                    public void onReceiveArea(String devAreaJson) {

                    }
                });

                // The result code arrives in the callback and is shown as the login state.
                devSession.DeviceNewViewerLogin(phoneImei, serverIp, account, password, new QyNewDeviceSession.OnNewDeviceViewerLogin() {
                    @Override
                    public void on(int ret) {
                        System.out.println("===wholeally_外层_设备登录===:" + ret);
                        textView.setText("设备登录状态:" + ret);
                    }
                });
            }
        });


        /**
         * 设备上报通道
         */
        phoneReport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == devSession) {
                    return;
                }
                // Reports channel 1; phoneReport0 sends 0 with the same handling.
                devSession.DeviceNewChannelReport(phoneImei, 1, new QyNewDeviceSession.OnDeviceNewChannelReport() {
                    @Override
                    public void on(int ret) {
                        System.out.println("===wholeally_外层_设备上报通道_1===:" + ret);
                        textView.setText("设备上报通道1:" + ret);

                    }
                });
            }
        });


        /**
         * 设备上报通道
         */
        phoneReport0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == devSession) {
                    return;
                }
                devSession.DeviceNewChannelReport(phoneImei, 0, new QyNewDeviceSession.OnDeviceNewChannelReport() {
                    @Override
                    public void on(int ret) {
                        System.out.println("===wholeally_外层_设备上报通道_0===:" + ret);
                        textView.setText("设备上报通道0:" + ret);

                    }
                });
            }
        });


        /**
         * 释放外层用户资源
         */
        releaseSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulled after Close, so this button and those that use the session do nothing
                // until phoneCzsw builds a new session.
                if (null != devSession) {
                    devSession.Close();
                    devSession = null;
                }
            }
        });

        /**
         * 释放内层资源
         */
        viewSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Release does not clear qyView, so each press calls Release on the same view
                // again.
                if(null != qyView) {
                    System.out.println("===sssssssssssssssssssssssssssss1===:");
                    qyView.Release();
                }
            }
        });

        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == devSession) {
                    return;
                }
                // The callback carries a result code and the detail data as a string; both are
                // printed and shown.
                devSession.GetDeviceDetail(phoneImei, new QyNewDeviceSession.OnNewGetDeviceDetail() {
                    @Override
                    public void on(int ret, String devJsonData) {
                        System.out.println("===wholeally_外层_设备详情===:" + ret + ";=数据=:" + devJsonData);
                        textView.setText("设备详情:"  + ret + ";=数据=:" + devJsonData);
                    }
                });
            }
        });
    }

    /**
     * Closes the session without nulling devSession, so after the screen resumes the buttons still
     * call the closed session until phoneCzsw replaces it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("===wholeally_onPause=======");
        if (null != devSession) {
            devSession.Close();
        }
    }

    /**
     * Returns the phone's device id from TelephonyManager; the call needs the phone-state
     * permission.
     */
    public String getTagNum(Context context) {
        //获取手机的一些基本信息：比如获取IMEI(国际移动设备标识)
        TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonemanage.getDeviceId();
    }


    /**
     * Only logs; closing the session is left to onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("===wholeally_onDestroy=======");
    }
}
