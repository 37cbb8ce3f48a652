/*
 * Manages the device's session with a server through native code: setting the server, logging in,
 * reporting channels, recording video, and reading user info or reading and adding bindings. Each
 * request method builds its input, JSON text for most, and passes it to a native call together
 * with an anonymous Callback. That Callback, reached through _onJNICall, posts the result to
 * uiHandler, so the caller's callback runs on the thread that built this object. Native events for
 * disconnect, viewer count and room join are posted to the session delegate the same way. Release
 * closes the native session before releasing it.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evmevex.qysdk.QYDeviceSession;
import com.evmevex.qysdk.QYDeviceSessionDelegate;
import com.evmevex.qysdk.QYDisconnectReason;

import org.json.JSONException;
import org.json.JSONObject;

public class QYDeviceSessionImplement extends QYBase implements QYDeviceSession
{
	static
	{
		System.loadLibrary("qysdk");
	}

	private native void _Init();
	private native void _Release();
	private native void _Close();
	private native int _SetDeviceServer(String sIp, int sPort);
	private native void _DeviceViewerLogin(Object delegate);
	private native void _DeviceChannelReport(long plateFormDeviceId, Object delegate);
	private native void _GetDeviceUserInfo(String userJsonData, Object delegate);
	private native void _GetDeviceBindInfo(String bindJsonData, Object delegate);
	private native void _AddDeviceBindInfo(String addJsonData, Object delegate);
	private native void _RecordVedio(String recordVideoData, Object delegate);

	public static interface Callback
	{
	  void on(int ret, QYParam param);
	}

	/**
	 * Recasts the delegate object handed back from native code to Callback; a failed cast or any
	 * exception from the callback is silently dropped.
	 */
	public void _onJNICall(int ret, Object delegate, QYParam param)
	{
		try
		{
			Callback ok = (Callback)delegate;
			if(ok != null) ok.on(ret, param);
		}
		catch(Exception err){}
	}

	private String phoneImei;

	private Context context;
	private QYDeviceSessionDelegate delegate;

	public QYDeviceSessionImplement(Context mcontext)
	{
		this.context = mcontext;
		// The base Init runs before native setup, so uiHandler is ready for posted results.
		super.Init();
		_Init();
	}
	public QYDeviceSessionImplement(Context mcontext , String mphoneImei)
	{
		this.context = mcontext;
		this.phoneImei = mphoneImei;
		super.Init();
		_Init();
	}
	@Override
	public void Release()
	{
		_Close();
		_Release();
	}
	
	/**
	 * Returns the IMEI passed to the constructor, falling back to TelephonyManager.getDeviceId
	 * when it is null or empty; the one-argument constructor always takes the fallback.
	 */
	private String _getIMEI()
	{
		System.out.println("=====phoneImei===:"+phoneImei);
		if((phoneImei==null) || (phoneImei.equals("")) )
		{
			TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			return telephonemanage.getDeviceId();
		}
		return phoneImei;
	}
	
	/**
	 * The delegate notification is only queued, while Release runs at once on the current thread,
	 * so the native session is closed before the delegate hears of it.
	 */
	private void _onDisConnect(int sockId)
	{
		if(delegate != null)
		{
			uiHandler.post(
				new Runnable()
				{
					@Override
					public void run()
					{
						delegate.onDisConnect(QYDisconnectReason.Initiative);
					}
				});
		}
		Release();
	}
	private void _onViewerCountChange(final int viewErChange)
	{
		if(delegate != null)
		{
			uiHandler.post(
				new Runnable()
				{
					@Override
					public void run()
					{
						delegate.onViewerCountChange(viewErChange);
					}
				});
		}
	}
	/**
	 * Builds a QYDeviceViewImplement from the room parameters; because its setters write static
	 * fields, these values replace the ones every view instance sees and are what
	 * DeviceConnectRoom later sends. Missing keys become empty strings or 0.
	 */
	private void _onJoinRoom(final QYParam param)
	{
		if(delegate != null)
		{
			uiHandler.post(
				new Runnable()
				{
					@Override
					public void run()
					{
						QYDeviceViewImplement deviceView = new QYDeviceViewImplement();
						deviceView.setDeviceViewId(param.getString("deviceViewId"));
						deviceView.setDeviceViewIp(param.getString("deviceViewIp"));
						deviceView.setDeviceViewPort(param.getInt("deviceViewPort"));
						deviceView.setDeviceViewKey(param.getString("deviceViewKey"));
						deviceView.setDeviceViewRoomId(param.getString("deviceViewRoomId"));
						QYDeviceViewImplement.setDeviceViewChannelId(param.getString("deviceViewChannelId"));
						deviceView.setDeviceViewType(param.getInt("deviceViewType"));
						delegate.onJoinRoom(deviceView);
					}
				});
		}
	}
	@Override
	public void SetEventDelegate(QYDeviceSessionDelegate mdelegate)
	{
		delegate = mdelegate;
	}
	
	@Override
	public int SetDeviceServer(String sIp, int sPort)
	{
		return _SetDeviceServer(sIp, sPort);
	}
	
	@Override
	public void DeviceViewerLogin(final OnDeviceViewerLogin callback) 
	{
		_DeviceViewerLogin(new Callback()
		{
			public void on(final int ret, final QYParam param)
			{
				uiHandler.post(
					new Runnable()
					{
						public void run()
						{
							// A missing platFormDeviceId key yields 0.
							long platFormDevId = param.getLong("platFormDeviceId");
							callback.on(ret, platFormDevId);
						}
					});
			}
		});
	}
	
	@Override
	public void DeviceChannelReport(long platFormDeviceId, final OnDeviceChannelReport callback)
	{
		_DeviceChannelReport(platFormDeviceId,
				new Callback()
				{
					public void on(final int ret, final QYParam param)
					{
						uiHandler.post(
							new Runnable()
							{
								public void run()
								{
									// Only the return code is forwarded; the native parameters are
									// ignored.
									callback.on(ret);
								}
							});
					}
				});
	}
	
	@Override
	public void RecordVedio(long platFormDeviceId, int cloud, int type, final OnRecordVedio callback)
	{
		// For example channel 7, cloud 1 and type 2 give a JSON object with channel_no 7, cloud 1
		// and type 2; a JSONException is only printed, so the native call still goes ahead.
		JSONObject obj = new JSONObject();
        try {
            obj.put("channel_no", platFormDeviceId);
            obj.put("cloud", cloud);
            obj.put("type", type);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        String recordVideoData = obj.toString();
        _RecordVedio(recordVideoData, new Callback()
        {
        	public void on(final int ret, final QYParam param)
        	{
        		uiHandler.post(
        			new Runnable()
        			{
        				public void run()
        				{
        					String recordJsonData = param.getString("recordJsonData");
        					callback.on(ret, recordJsonData);
        				}
        			});
        	}
        });
	}
	
	@Override
	public void GetDeviceUserInfo(String userImeiData, final OnGetDeviceUserInfo callback)
	{
        JSONObject obj = new JSONObject();
        try {
			// org.json drops a key whose value is null, so a null userImeiData sends {} with no
			// device_sn entry.
			obj.put("device_sn", userImeiData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String userJsonData = obj.toString();
		_GetDeviceUserInfo(userJsonData, 
            new Callback()
            {
                public void on(final int ret, final QYParam param)
                {
                    uiHandler.post(
                        new Runnable()
                        {
                            public void run()
                            {
                            	// This local shadows the outer request string; the result comes
                            	// from the userJsonData key and is empty if that key is absent.
                            	String userJsonData = param.getString("userJsonData");
                                callback.on(ret, userJsonData);
                            }
                        });
                }
            });
	}
	@Override
	public void GetDeviceBindInfo(String bindImei, final OnGetDeviceBindInfo callback)
	{
        JSONObject obj = new JSONObject();
        try {
			obj.put("device_sn", bindImei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String bindJsonData = obj.toString();
		_GetDeviceBindInfo(bindJsonData, 
            new Callback()
            {
                public void on(final int ret, final QYParam param)
                {
                    uiHandler.post(
                        new Runnable()
                        {
                            public void run()
                            {
                            	// The result text comes from the bindJsonData key, or is an empty
                            	// string if native code did not set it.
                            	String bindJsonData = param.getString("bindJsonData");
                                callback.on(ret, bindJsonData);
                            }
                        });
                }
            });
	}
	
	@Override
	public void AddDeviceBindInfo(String userName, String passWord, String add_cn,
			final OnAddDeviceBindInfo callback)
	{
		JSONObject obj = new JSONObject();
        try 
        {
			obj.put("user_name", userName);
			obj.put("password", passWord);
			obj.put("device_sn", add_cn);
			// device_type is always the fixed value SJCJ, whatever the caller passes.
			obj.put("device_type", "SJCJ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String addJsonData = obj.toString();
		_AddDeviceBindInfo(addJsonData, new Callback()
        {
            public void on(final int ret, final QYParam param)
            {
                uiHandler.post(
                    new Runnable()
                    {
                        public void run()
                        {
                        	// The reply is read from the addJsonData key, not bindJsonData,
                        	// despite the local's name.
                        	String bindJsonData = param.getString("addJsonData");
                            callback.on(ret, bindJsonData);
                        }
                    });
            }
        });
		
	}
	@Override
	public void SetDeviceUnBindInfo(String userName, String passWord, String add_cn,
			final OnUnBindDeviceBindInfo callback)
	{
		
	}
}
