/*
 * Connects a Java session API to the native qysdk library. Each public request packs its arguments
 * into a QYParam, a JSON string or plain values, then calls a private native method and passes an
 * anonymous Callback. The reply arrives through _onJNICall as a handle id and a QYParam; most
 * Callbacks post a Runnable to uiHandler that copies keyed values (or Gson-parsed JSON) into model
 * objects for the caller's listener. The private _on event methods push kick-out, disconnect,
 * alarm and status events to the delegate picked by sessionType, which ViewerLogin sets to 1 and
 * DeviceLogin to 2. The constructor initialises QYBase and then the native side, and Release
 * closes and frees the native session.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.evmevex.qysdk.QYAddDevModel;
import com.evmevex.qysdk.QYAlarmConfig;
import com.evmevex.qysdk.QYAlarmList;
import com.evmevex.qysdk.QYChannelAbility;
import com.evmevex.qysdk.QYChannelCodeCurentSta;
import com.evmevex.qysdk.QYChannelCodeSta;
import com.evmevex.qysdk.QYChannelInfo;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDevRunStatusInfo;
import com.evmevex.qysdk.QYDeviceDiskInfo;
import com.evmevex.qysdk.QYDeviceInfo;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYIPCInfo;
import com.evmevex.qysdk.QYImageBaseOpt;
import com.evmevex.qysdk.QYImageModules;
import com.evmevex.qysdk.QYLoginModel;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYMind;
import com.evmevex.qysdk.QYModifyDevInfoModel;
import com.evmevex.qysdk.QYPTZConfig;
import com.evmevex.qysdk.QYRecordConfig;
import com.evmevex.qysdk.QYResAddDevModel;
import com.evmevex.qysdk.QYResAllDevModel;
import com.evmevex.qysdk.QYResDevInChnModel;
import com.evmevex.qysdk.QYResDevTypeModel;
import com.evmevex.qysdk.QYResDevTypeNumModel;
import com.evmevex.qysdk.QYResGetDevSeriModel;
import com.evmevex.qysdk.QYResGetOrganModel;
import com.evmevex.qysdk.QYResGetUserInfoModel;
import com.evmevex.qysdk.QYResLoginModel;
import com.evmevex.qysdk.QYResSetUserInfoModel;
import com.evmevex.qysdk.QYResponseModel;
import com.evmevex.qysdk.QYRoleAuth;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionDelegate;
import com.evmevex.qysdk.QYSessionDeviceDelegate;
import com.evmevex.qysdk.QYSessionEx;
import com.evmevex.qysdk.QYSetChannelRecordPan;
import com.evmevex.qysdk.QYSetUserInfoModel;
import com.evmevex.qysdk.QYVideoOrientation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QYSessionImplement extends QYBase implements QYSession, QYSessionEx,QYMind  {

	/**
	 * Chooses which delegate the event handlers report to: 1 after ViewerLogin, 2 after
	 * DeviceLogin, 0 before either. _onAlarm and _onChannelStatusChange report only when it is 1.
	 */
	private int sessionType;
	/**
	 * Kept for _getIMEI, which needs it to look up the TelephonyManager system service.
	 */
	private Context	context;
	/* load library */
	static {
		// Runs once, when the class is initialised, so the native methods below are bound before
		// any instance exists; if the library is missing, the first use of the class fails.
		System.loadLibrary("qysdk");
	}
	/* all jni function */
	private native void _Init();
	private native void _Release();
	private native void _Close();
	private native void _MindGetIpcList(long deviceID, Object callback);
	/**
	 * The IPC description travels in the QYParam built by MindIpcBind, while account and password
	 * go as separate strings.
	 */
	private native void _MindIpcBind(long deviceID, QYParam param,String account, String password,Object callback);
	private native void _MindIpcUBind(long deviceID, int mode,QYParam param, Object callback);
	private native void _GetChanelImageModule(long channelID, Object callback);
	private native void _SetImageBaseOption(long channelID, QYParam param, Object callback);
	private native void _GetChanelCodeStatu(long channelID, Object callback);
	private native void _SetChanelCode(long channelID, QYParam param, Object callback);
	private native void _GetChanelAbility(long channelID, Object callback);
	private native void _GetDeviceDiskInfo(long channelID, Object callback);
	private native void _SetLocalRePlayPath(String path);
	/**
	 * The only native request here that returns a value; SetServer passes this int straight back
	 * to its caller.
	 */
	private native int  _SetServer(String serverIP, int serverPort);
	private native void _SetServerProxy(String proxyIP, int proxyPort);
	private native void _ViewerLogin(String appid, String auth, Object callback);
	private native void _DeviceLogin(String deviceId, Object callback);
	private native void _GetDeviceList(int startIndex, int count, Object callback);
	private native void _GetViewerAuth(String platform, Object callback);
	private native void _GetChannelList(long deviceID, Object callback);
	private native void _GetAlarmList(long channelID, int startId, int count, Object callback);
	private native void _GetChanelPTZConfig(long channelID, Object callback);
	private native void _GetChannelRecordConfig(long channelID, Object callback);
	private native void _SetChannelRecordConfig(long devid, QYParam param, Object callback);
	private native void _GetStoreFileListDayIndex(long channelID, int year, int month, int type, Object callback);
	private native void _GetVideoQuality(long channelID, Object callback);
	private native void _SetVideoQuality(long channelID, int index, Object callback);
	private native void _GetVideoOrientation(long channelID, Object callback);
	private native void _SetVideoOrientation(long channelID, int mode, Object callback);
	private native void _GetDeviceCapture(long channelID, String fileName, Object callback);
	private native void _CreateView(long channelID, Object callback);
	private native void _CreateRePlayHandle(long channelID, int chType, Object callback);
	private native void _SetRecordSwitchTime(long channelID, int enable, int timelen, Object callback);
	private native void _CreateTalkHandle(long channelID, Object callback);
	private native void _CreateDeviceView(int token, Object callback);
	private native void _GetAlarmConfig(long channelID, int alarmType, Object callback);
	private native void _SetAlarmConfig(long channelID, int alarmType, QYParam param, Object callback);
	private native void _QueryRecordStatus(long channelID, Object callback);
	private native void _SetCloudOrDevRecordPlan(long channelID,QYParam param, Object callback);
	private native void _QueryChannelCloudRecordStatus(long channelID,int recordtype, Object callback);
	private native void _SetRecordSwitch(long channelID,int recordtype,int recordswitch, Object callback);
	private native void _GetChannelRecordStatus(long channelID,int recordtype, Object callback);
	private native void _QueryDevRunStatusInfo(long channelID, Object callback);
	private native void _SetAreraTiemInfo(long chennelID,QYParam param, Object callback);	
	private native void _QYSDKLogin(String AppId,Object callback);
	private native void _QYSDKLogin(String AppId,String UserId,String Password,Object callback);
	private native void _QYSDKGetUserInfo(Object callback);
	/**
	 * This and the following _QYSDK methods take a request body already serialised to JSON by the
	 * matching QYSDK_ method, and answer with a JSON string stored under one QYParam key.
	 */
	private native void _QYSDKSetUserInfo(String jsonData,Object callback);
	private native void _QYSDKGetOrganizedTree(String jsonData,Object callback);
	private native void _QYSDKGetAllDeviceList(String jsonData,Object callback);
	private native void _QYSDKGetDeviceListintoChannelList(String jsonData,Object callback);
	private native void _QYSDKAddDevice(String jsonData,Object callback);
	private native void _QYSDKDeleteDevice(String jsonData,Object callback);
	private native void _QYSDKUpdateDeviceInfo(String jsonData,Object callback);
	private native void _QYSDKSerialGetDeviceSerial(String jsonData,Object callback);
	private native void _QYSDKGetDevTypeList(Object callback);
	private native void _QYSDKDevNumGetDevType(String jsonData,Object callback);

	
	/* JNI call function */
	public void _onJNICall(int handleId, Object callback, QYParam param) {
		// Any exception from the cast or from the synchronous part of cb.on is swallowed here.
		// Runnables those callbacks post run later and are outside this try.
		try {
			// A callback object that is not a Callback throws ClassCastException, which the catch
			// below drops silently.
			Callback cb = (Callback) callback;
			if (cb != null) {
				// handleId is passed where every Callback in this class expects its errorCode
				// argument.
				cb.on(handleId, param);
			}
		} catch (Exception e) {
		}
	}
	/* JSON based platform functions */
	
	public void QYSDK_Login(QYLoginModel loginModel,final OnQYSDK_Login callback){
		// Null fields become empty strings, so the native login always receives three non-null
		// strings.
		if(loginModel.getAccount() == null) loginModel.setAccount("");
		if(loginModel.getPassWord() == null) loginModel.setPassWord("");
		if(loginModel.getAppId() == null) loginModel.setAppId("");
		// Arguments go in the order appid, account, password, matching the four-argument native
		// overload.
		_QYSDKLogin(loginModel.getAppId(),loginModel.getAccount(), loginModel.getPassWord(), new Callback() {
			public void on(final int errorCode, final QYParam param) {
				// Posting moves the listener call off the thread that invoked the Callback and
				// onto uiHandler's thread; almost every request below repeats this pattern.
				uiHandler.post(new Runnable() {
					public void run() {
						// Only stateInfo, version and versionCode are copied; other values in
						// param are ignored.
						QYResLoginModel returnInfo = new QYResLoginModel();
						returnInfo.setStateInfo(param.getString("stateInfo"));
						returnInfo.setVersion(param.getString("version"));
						returnInfo.setVersionCode(param.getInt("versionCode"));
						callback.on(errorCode, returnInfo);
					}
				});
			}
		});
	}
	public void QYSDK_Get_User_Info(final OnQYSDK_UserInfo callback){
		// Takes no request body; the reply is a JSON string under the key getUserInfoJsonData.
		_QYSDKGetUserInfo(new Callback() {
			@Override
			public void on(final int errorCode,final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {	
						String getUserInfoJsonData = param.getString("getUserInfoJsonData");
						// Prints the raw reply JSON to standard output on each call.
						System.out.println("==========newSDK_Get_User_zj===="+":"+getUserInfoJsonData);
						Gson gson = new Gson(); 
						// The same JSON is parsed twice: once into the common response model and
						// once into the specific user-info model, which then receives the response
						// object.
						QYResponseModel  response = gson.fromJson(getUserInfoJsonData, QYResponseModel.class);
						QYResGetUserInfoModel userInfo = gson.fromJson(getUserInfoJsonData, QYResGetUserInfoModel.class);
						userInfo.setResponse(response);
						callback.on(errorCode,userInfo);					
					}
				});
				
			}
		});
	
	}
	public void QYSDK_Set_User_Info(QYSetUserInfoModel userInfoModel,final OnQYSDK_SetUserInfo callBack){
		// obj stays null when userInfoModel is null, and the request body then becomes an empty
		// JSON object.
		JSONObject obj = null;
		if(userInfoModel != null){
			// flag is a bitmask of the fields the caller filled in. For example, only img and
			// nick_name set gives 1 + 4 = 5.
			int flag = 0;
			if((userInfoModel.getImg() != null) && (!userInfoModel.getImg().equals(""))){
				flag += 1;
			}
			// The password bit is added only when both old and new passwords are non-empty; either
			// one alone adds nothing.
			if((userInfoModel.getNew_passwd() != null) && (!userInfoModel.getNew_passwd().equals(""))
					&& (userInfoModel.getOld_passwd() != null) && (!userInfoModel.getOld_passwd().equals(""))){
				flag += 2;
			}
			if((userInfoModel.getNick_name() != null) && (!userInfoModel.getNick_name().equals(""))){
				flag += 4;
			}
			if((userInfoModel.getReal_name() != null) && (!userInfoModel.getReal_name().equals(""))){
				flag += 8;
			}
			if((userInfoModel.getEmail() != null) && (!userInfoModel.getEmail().equals(""))){
				flag +=16;
			}
			// The phone bit needs both phone and rand_code; a phone without rand_code is not
			// flagged.
			if((userInfoModel.getPhone() != null) && (!userInfoModel.getPhone().equals(""))
					&& (userInfoModel.getRand_code() != null) && (!userInfoModel.getRand_code().equals(""))){
				flag +=32;
			}
			// The computed flag is written back onto the caller's model, so any flag the caller
			// set beforehand is overwritten.
			userInfoModel.setFlag(flag);
		    obj = new JSONObject();
		    try {
				// All fields are sent whether flagged or not. With org.json, putting a null value
				// removes the name, so null fields are simply absent from the JSON.
				obj.put("flag",userInfoModel.getFlag());
				obj.put("img", userInfoModel.getImg());
				obj.put("old_passwd",userInfoModel.getOld_passwd());
				obj.put("new_passwd",userInfoModel.getNew_passwd());
				obj.put("nick_name",userInfoModel.getNick_name());
				obj.put("real_name", userInfoModel.getReal_name());
				obj.put("email",userInfoModel.getEmail());
				obj.put("phone",userInfoModel.getPhone());
				obj.put("rand_code",userInfoModel.getRand_code());
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}		
		// A null model sends "{}", so the native call always receives valid JSON.
		String jsdata = (obj != null) ? obj.toString() : "{}";
		_QYSDKSetUserInfo(jsdata, new Callback() {
			@Override
			public void on(final int errorCode,final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String setUserInfoData = param.getString("setUserInfoJsonData");
						Gson gson = new Gson();
						QYResponseModel response = gson.fromJson(setUserInfoData, QYResponseModel.class);
						
						QYResSetUserInfoModel setUserInfoResult = gson.fromJson(setUserInfoData, QYResSetUserInfoModel.class);
						setUserInfoResult.setResponse(response);
						callBack.on(errorCode, setUserInfoResult);
					}
				});
			}
		});	
	}
	public  void QYSDK_Get_Organized_Tree(int parent_index,int recursion,final OnQYSDK_GetOranize callBack){
		JSONObject obj = new JSONObject();
		try {
			// Both integers are passed through unchanged as parent_index and recursion; no range
			// check is done here.
			obj.put("parent_index",parent_index);
			obj.put("recursion", recursion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = obj.toString();
		_QYSDKGetOrganizedTree(jsonData,new Callback() {
			@Override
			public void on(final int errorCode,final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The reply JSON is read from the getOrganizeTree key and parsed into both
						// the response model and the organisation model.
						String getOrganizeData = param.getString("getOrganizeTree");
						Gson gson = new Gson();
						QYResponseModel response = gson.fromJson(getOrganizeData, QYResponseModel.class);	
						QYResGetOrganModel organize = gson.fromJson(getOrganizeData, QYResGetOrganModel.class);
						organize.setResponse(response);
						callBack.on(errorCode, organize);
					}
				});
			}
		});
	}
	public  void QYSDK_Get_All_DeviceList(int pageSize,int pageIndex,final OnQYSDK_GetAllList callback){
		JSONObject obj = new JSONObject();
		try {
			// pageIndex is sent under the name page_cur; both values go unchecked.
			obj.put("page_size",pageSize);
			obj.put("page_cur", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = obj.toString();
		_QYSDKGetAllDeviceList(jsonData,new Callback() {	
			@Override
			public void on(final int errorCode,final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The reply under getAllDevList is parsed twice, as with the other JSON
						// requests, before being handed to the listener.
						String getAllDevListData = param.getString("getAllDevList");
						Gson gson = new Gson();
						QYResponseModel response = gson.fromJson(getAllDevListData, QYResponseModel.class);	
						QYResAllDevModel allList = gson.fromJson(getAllDevListData, QYResAllDevModel.class);
						allList.setResponse(response);
						callback.on(errorCode,allList);
					}
				});
			}
		});
		
	}
	public  void QYSDK_Get_DeviceList_into_ChannelList(long dev_id,final OnQYSDK_GetChnList callback){
		JSONObject obj = new JSONObject();
		try {
			// The request body holds only dev_id, for example {"dev_id":42}.
			obj.put("dev_id",dev_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = obj.toString();
		_QYSDKGetDeviceListintoChannelList(jsonData,new Callback() {
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The channel list comes back under the key getDevButtomChnList.
						String getDevButtomChnListData = param.getString("getDevButtomChnList");
						Gson gson = new Gson();
						QYResponseModel response = gson.fromJson(getDevButtomChnListData, QYResponseModel.class);	
						QYResDevInChnModel chnList = gson.fromJson(getDevButtomChnListData, QYResDevInChnModel.class);
						chnList.setResponse(response);
						callback.on(errorCode, chnList);					
					}
				});
			}
		});
		
	}
	public void QYSDK_Add_Device(QYAddDevModel addDev,final OnQYSDK_AddDev callback){
		JSONObject obj = new JSONObject();
		try {
			// addDev must be non-null, since its getters are called directly. Null string fields
			// are left out of the JSON because put removes them.
			obj.put("serial", addDev.getSerial());
			obj.put("dev_type", addDev.getDev_type());
			obj.put("dev_name", addDev.getDev_name());
			obj.put("longitude", addDev.getLongitude());
			obj.put("latitude", addDev.getLatitude());
			obj.put("address", addDev.getAddress());
			obj.put("phone", addDev.getPhone());
			obj.put("area_code", addDev.getArea_code());
			obj.put("ip", addDev.getIp());
			obj.put("local_user", addDev.getLocal_user());
			obj.put("local_passwd", addDev.getLocal_passwd());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = obj.toString();
			
		_QYSDKAddDevice(jsonData, new Callback() {	
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String getaddDevData = param.getString("addDev");
						Gson g = new Gson();
						// The parse order differs from the other methods, but both parses read the
						// same string independently.
						QYResAddDevModel resAddDev = g.fromJson(getaddDevData,QYResAddDevModel.class);
						QYResponseModel response = g.fromJson(getaddDevData, QYResponseModel.class);
						resAddDev.setResponse(response);
						callback.on(errorCode, resAddDev);					
					}
				});			
			}
		});
		
	}
	public void QYSDK_Delete_Device(long dev_id,final OnQYSDK_DelDev callback){
		JSONObject obj = new JSONObject();
		try {
			obj.put("dev_id", dev_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = obj.toString();
		_QYSDKDeleteDevice(jsonData, new Callback() {	
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Delete returns only the common response model, without a specific result
						// type.
						String getDeleteDevData = param.getString("deleteDev");
						Gson gson = new Gson();
						QYResponseModel response = gson.fromJson(getDeleteDevData, QYResponseModel.class);
						callback.on(errorCode, response);
						
					}
				});				
			}
		});
		
	}
	public void QYSDK_Update_Device_Info(QYModifyDevInfoModel modifyDevInfo,final OnQYSDK_ModifyDevInfo callback){
		JSONObject obj = null;
		// As in QYSDK_Set_User_Info, a null model leaves obj null and sends "{}".
		if(modifyDevInfo != null){
			int flag = 0;
			// Builds a change bitmask. For example, a non-empty dev_name and address give 1 + 16 =
			// 17.
			if((modifyDevInfo.getDev_name() != null)&&(!modifyDevInfo.getDev_name().equals(""))){
				flag +=1;
			}
			// A longitude of exactly zero counts as not set, so it cannot be flagged as a change;
			// latitude below works the same way.
			if(modifyDevInfo.getLongitude() != 0){
				flag += 4;
			}
			if(modifyDevInfo.getLatitude() != 0){
				flag += 8;
			}
			if((modifyDevInfo.getAddress() != null)&&(!modifyDevInfo.getAddress().equals(""))){
				flag += 16;
			}
			if((modifyDevInfo.getPhone() != null)&&(!modifyDevInfo.getPhone().equals(""))){
				flag += 32;
			}
			if((modifyDevInfo.getArea_code() != null)&&(!modifyDevInfo.getArea_code().equals(""))){
				flag += 64;
			}
			if((modifyDevInfo.getIp() != null)&&(!modifyDevInfo.getIp().equals(""))){
				flag +=128;
			}
			if((modifyDevInfo.getLocal_user() != null)&&(!modifyDevInfo.getLocal_user().equals(""))){
				flag +=256;
			}
			if((modifyDevInfo.getLocal_passwd() != null)&&(!modifyDevInfo.getLocal_passwd().equals(""))){
				flag +=512;
			}
			// Overwrites the caller's flag with the one computed above.
			modifyDevInfo.setFlag(flag);
			obj = new JSONObject();
			try {
				// dev_id is always sent, because it names the device to change and is not part of
				// the flag.
				obj.put("dev_id", modifyDevInfo.getDev_id());
				obj.put("flag", modifyDevInfo.getFlag());
				obj.put("dev_name", modifyDevInfo.getDev_name());
				obj.put("longitude", modifyDevInfo.getLongitude());
				obj.put("latitude", modifyDevInfo.getLatitude());
				obj.put("address", modifyDevInfo.getAddress());
				obj.put("phone", modifyDevInfo.getPhone());
				obj.put("area_code", modifyDevInfo.getArea_code());
				obj.put("ip", modifyDevInfo.getIp());
				obj.put("local_user", modifyDevInfo.getLocal_user());
				obj.put("local_passwd", modifyDevInfo.getLocal_passwd());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String jsonData = (obj != null) ? obj.toString() : "{}";
		_QYSDKUpdateDeviceInfo(jsonData, new Callback() {	
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// The reply under updateDevInfo is reduced to the common response model.
						String getUpdateData = param.getString("updateDevInfo");
						Gson g = new Gson();
						QYResponseModel response = g.fromJson(getUpdateData, QYResponseModel.class);
						callback.on(errorCode, response);
					}
				});			
			}
		});
		
	}
	public void QYSDK_Serial_Get_Device_Serial(ArrayList<Long>  serialList,final OnQYSDK_GetDevSeri callback){
		JSONArray jar = new JSONArray();
		// Each serial becomes its own object in a JSON array, for example
		// [{"serial":7},{"serial":9}]. An empty list sends "[]", and a null list throws before any
		// native call.
		for(int i=0; i<serialList.size();i++){
			JSONObject obj = new JSONObject();
			try {
				obj.put("serial", serialList.get(i));
				jar.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String jsonData = jar.toString();
		
		_QYSDKSerialGetDeviceSerial(jsonData,new Callback() {	
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// The reply is read from the lower-case key getdevserial.
						String getSerialData = param.getString("getdevserial");
						Gson g = new Gson();
						QYResponseModel response = g.fromJson(getSerialData, QYResponseModel.class);
						QYResGetDevSeriModel resSerial = g.fromJson(getSerialData, QYResGetDevSeriModel.class);
						resSerial.setResponse(response);
						callback.on(errorCode, resSerial);				
					}
				});			
			}
		});
	}
	public void QYSDK_Get_DevType_List(final OnQYSDK_GetDevTypeList callback){
		// Takes no request body; the whole type list comes back under getDevTypeList.
		_QYSDKGetDevTypeList(new Callback() {	
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						String getDevTypeData = param.getString("getDevTypeList");
						Gson g = new Gson();
						QYResponseModel response = g.fromJson(getDevTypeData, QYResponseModel.class);
						QYResDevTypeModel devType = g.fromJson(getDevTypeData, QYResDevTypeModel.class);
						devType.setResponse(response);
						callback.on(errorCode, devType);		
					}
				});			
			}
		});
		
	}
	
	public void QYSDK_DevNum_Get_DevType(long dev_id,final OnQYSDK_GetDevTypeByDevid  callback ){
		JSONObject obj = new JSONObject();
		try {
			// Same single-field body as the delete and channel-list requests.
			obj.put("dev_id",dev_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData= obj.toString();
		_QYSDKDevNumGetDevType(jsonData, new Callback() {
			@Override
			public void on(int errorCode, QYParam param) {
				String getDevTypeNum = param.getString("getDevType");
				Gson g = new Gson();
				QYResponseModel response = g.fromJson(getDevTypeNum, QYResponseModel.class);
				QYResDevTypeNumModel devTypeNum  = g.fromJson(getDevTypeNum, QYResDevTypeNumModel.class);
				devTypeNum.setResponse(response);
				callback.on(errorCode, devTypeNum);
			}
		});
	}
	
	
	public int  SetServer(String serverIP, int serverPort) {
		// Returns the native status code unchanged.
		return _SetServer(serverIP, serverPort);
	}
	public void SetServerProxy(String proxyIP, int proxyPort) {
		_SetServerProxy(proxyIP, proxyPort);
	}
	
	/**
	 * Implemented by each request's anonymous class; _onJNICall is the place that casts to it and
	 * calls on.
	 */
	public interface Callback {
		void on(int handleId, QYParam param);
	}
	/* implement */
	public QYSessionImplement(Context context) {
		// Stored before any native setup so that _getIMEI can use it later.
		this.context = context;
		// QYBase's Init runs first, then the native _Init.
		super.Init();
		_Init();
	}
	private String _getIMEI() {
		String imei = null;
		// On Android, getDeviceId requires the READ_PHONE_STATE permission.
		TelephonyManager telephonemanage = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A non-null device id is used directly; when it is null, the busybox MAC lookup is used
		// instead.
		if (telephonemanage.getDeviceId() != null) {
			imei = telephonemanage.getDeviceId();
		} else {
			imei = QYSessionImplement.getLocalMacAddressFromBusybox();
		}
		return imei;
	}
	
	public static String getLocalMacAddressFromBusybox() {
		String result = "";
		String Mac = "";
		// callCmd returns the first output line containing HWaddr, null if no line matches, or an
		// empty string if the command cannot be run.
		result = callCmd("busybox ifconfig", "HWaddr");

		// When no line matches, a fixed message string is returned in place of an address, so
		// callers cannot tell the two apart by type.
		if (result == null) {
			return "网络出错，请检查网络";
		}

		// An empty result, from a failed exec, falls through and is returned as an empty string.
		if (result.length() > 0 && result.contains("HWaddr") == true) {
			// Takes the text after the six characters of "HWaddr" up to one character before the
			// end, so the final character is dropped and any leading space is kept. For example,
			// if HWaddr starts at index 30 of a 50-character line, this yields substring(30 + 6,
			// 49).
			Mac = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
			Log.i("test", "Mac:" + Mac + " Mac.length: " + Mac.length());

			result = Mac;
			Log.i("test", result + " result.length: " + result.length());
		}
		return result;
	}
	 

	/* runs cmd and returns the first output line containing filter, or null */
	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			// Runtime.exec splits the command on whitespace and runs it without a shell.
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Reads until a line contains filter or the stream ends; each line that does not match
			// is logged.
			while ((line = br.readLine()) != null
					&& line.contains(filter) == false) {
				Log.i("test", "line: " + line);
			}

			// line is now the matching line, or null when the output ended without a match.
			result = line;
			Log.i("test", "result: " + result);
			// The reader is closed and the process destroyed only when no exception occurred; on
			// failure, result keeps its initial empty string.
			br.close();
			proc.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/* callback handle */
	private boolean hasTickout = false;
	/**
	 * Called from native code when the session is kicked out. sessionType picks the delegate: 1
	 * for the viewer, set by ViewerLogin, and 2 for the device, set by DeviceLogin. Any other
	 * value reports nothing. hasTickout is set first so that _onDisconnect can tell the two cases
	 * apart; each login clears it.
	 */
	private void _onTickout() {
		// Set before posting, so a disconnect report posted afterwards finds it true and stays
		// silent. It is set even when sessionType matches neither branch.
		hasTickout = true;
		if (1 == sessionType) {
			if (viewerDelegate != null) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Passive marks a disconnect the user did not request.
						viewerDelegate.onDisConnect(QYDisconnectReason.Passive);
					}
				});
			}
		} else if (2 == sessionType) {
			if (deviceDelegate != null) {
				uiHandler.post(new Runnable() {
					public void run() {
						deviceDelegate.onDisConnect(QYDisconnectReason.Passive);
					}
				});
			}
		}
	}
	/**
	 * Reports only to the viewer delegate, whatever sessionType is. The reason code is only
	 * printed and never forwarded.
	 */
	private void _onDisconnect(int reason) {
		System.out.println("===intuppept_ondisconnect001===" + ":" +reason);
		if (viewerDelegate != null) {
			uiHandler.post(new Runnable() {
				public void run() {
					// hasTickout is checked when the Runnable runs, not when it is posted. A
					// kick-out handled in between therefore also suppresses this Initiative
					// report.
					if(!hasTickout)
					     viewerDelegate.onDisConnect(QYDisconnectReason.Initiative);
				}
			});
		}
	}
	private void _onAlarm(QYParam param) {
		// Declared final so the posted Runnable can capture it.
		final QYAlarmList info = new QYAlarmList();
		info.setActionScript(param.getString("alarmActionScript"));
		// An absent or empty alarmId leaves the model's default ID untouched.
		if(param.getString("alarmId") != null && !"".equals(param.getString("alarmId")))
		{
			info.setAlarmID(param.getString("alarmId"));
		}
		info.setChannelID(param.getLong("alarmChannelNo"));
		info.setContent(param.getString("alarmContent"));
		if(param.getString("alarmDeviceNo") != null && !"".equals(param.getString("alarmDeviceNo")))
		{
			// alarmDeviceNo must be a decimal number; Long.valueOf throws NumberFormatException on
			// anything else, before the event is posted.
			info.setDevID(Long.valueOf(param.getString("alarmDeviceNo")));
		}
		info.setShotUrl(param.getString("alarmShotUrl"));
		info.setTime(param.getString("alarmTime"));
		info.setType(param.getInt("alarmType"));
		info.setVideoUrl(param.getString("alarmVideoUrl"));
		// Alarm events reach a delegate only in a viewer session; device sessions receive nothing
		// here.
		if (1 == sessionType) {
			if (viewerDelegate != null) {
				uiHandler.post(new Runnable() {
					public void run() {
						viewerDelegate.onAlarm(info);
					}
				});
			}
		}
	}
	private void _onChannelStatusChange(long channelID, long type, int status) {
		// The channel id is passed as the first argument of onDeviceStatus under the name
		// deviceID; type is not forwarded.
		final long deviceID = channelID;
		final int trueStatus = status;
		if (1 == sessionType) {
			if (viewerDelegate != null) {
				uiHandler.post(new Runnable() {
					public void run() {
						viewerDelegate.onDeviceStatus(deviceID, trueStatus);
					}
				});
			}
		}
	}

	/* member variable */
	private QYSessionDelegate viewerDelegate;
	/**
	 * Set through SetDeviceEventDelegate; _onTickout is the only event handler that reports to it.
	 */
	private QYSessionDeviceDelegate deviceDelegate;

	public void ViewerLogin(String appid, String auth, final OnViewerLogin callback) {
		// sessionType is set before the native login, so events that arrive while login is pending
		// already go to the viewer delegate.
		sessionType = 1;
		// Clears any earlier kick-out, so disconnects in the new session are reported again.
		hasTickout = false;
		_ViewerLogin(appid, auth, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYLoginReturnInfo returnInfo = new QYLoginReturnInfo();
						returnInfo.setStateInfo(param.getString("stateInfo"));
						returnInfo.setVersion(param.getString("version"));
						returnInfo.setVersionCode(param.getInt("versionCode"));
						callback.on(errorCode, returnInfo);
					}
				});
			}
		});
	}

	@Override
	public void GetDeviceList(int startIndex, int count, final OnGetDeviceList callback) {
		// startIndex and count are passed unchanged; the reply holds deviceListNum plus per-index
		// keys.
		_GetDeviceList(startIndex, count, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						ArrayList<QYDeviceInfo> infos = new ArrayList<QYDeviceInfo>();
						// The count is read again on each iteration. Entry i uses keys such as
						// "0/deviceID" and "0/deviceStatus".
						for (int i = 0; i < param.getInt("deviceListNum"); ++i) {
							QYDeviceInfo info = new QYDeviceInfo();
							info.setDeviceID(param.getLong("" + i + "/deviceID"));
							info.setStatus(param.getInt("" + i + "/deviceStatus"));
							infos.add(info);
						}
						callback.on(errorCode, infos);
					}
				});
			}
		});
	}

	@Override
	public void GetViewerAuth(final OnGetViewerAuth callback) {
		// The platform string is always "android".
		_GetViewerAuth("android", new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYRoleAuth infos = new QYRoleAuth();
						infos.setCntNum(param.getInt("cntNum"));
						infos.setRoleName(param.getString("roleName"));
						// Entry i's roleFunc code picks the setter that receives its roleValue;
						// codes not listed are skipped. For example, i = 2 with roleFunc "BJ"
						// calls setAbility_alarm with the value under "2/roleValue", and a later
						// entry with the same code overwrites it.
						for (int i = 0; i < param.getInt("cntNum"); ++i) 
						{	
							
							if("YT".equals(param.getString("" + i + "/roleFunc")) )					
						    {
						    	 infos.setAbility_yunTai(param.getString("" + i + "/roleValue"));
						    }else if("JT".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_jieTu((param.getString("" + i + "/roleValue")));
						    }
							else if("FBL".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_fenBianLv((param.getString("" + i + "/roleValue")));
						    }
							else if("DJ".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_talk((param.getString("" + i + "/roleValue")));
						    }
							else if("SHY".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_voice((param.getString("" + i + "/roleValue")));
						    }
							else if("FZH".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_flip((param.getString("" + i + "/roleValue")));
						    }
							else if("HMZHD".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_hmzd((param.getString("" + i + "/roleValue")));
						    }
							else if("HF".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_playback((param.getString("" + i + "/roleValue")));
						    }
							else if("BJ".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_alarm((param.getString("" + i+ "/roleValue")));
						    }
							else if("LXJH".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_recordplan((param.getString("" + i  + "/roleValue")));
						    }
							else if("SHBGL".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_devmanage((param.getString("" + i + "/roleValue")));
						    }
							else if("SHJGL".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_eventmange((param.getString("" + i + "/roleValue")));
						    }
							else if("RZH".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_log((param.getString("" + i + "/roleValue")));
						    }
							else if("BF".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_bufang((param.getString("" + i + "/roleValue")));
						    }
							else if("LX".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_lunxun((param.getString("" + i + "/roleValue")));
						    }
							else if("GKSC".equals(param.getString("" + i + "/roleFunc")))
						    {
						    	 infos.setAbility_gksc((param.getString("" + i + "/roleValue")));
						    }
						}
						
						callback.on(errorCode, infos);
					}
				});
			}
		});
	}

	@Override
	public void GetDeviceDiskInfo(long channelID, final OnGetDeviceDiskInfo callback) {
		
		_GetDeviceDiskInfo(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYDeviceDiskInfo qyDeviceDiskInfo=new QYDeviceDiskInfo();
						qyDeviceDiskInfo.setDiskNum(param.getInt("diskNum"));
						qyDeviceDiskInfo.setChannelId(param.getLong("channelId"));
						// Writes into disk objects already held by QYDeviceDiskInfo, so its array
						// must have at least diskNum elements.
						for (int i = 0; i < param.getInt("diskNum"); ++i) 
							{
								qyDeviceDiskInfo.getQyDeviceDisk()[i].setAvailable(param.getInt("" + i + "/available"));
								qyDeviceDiskInfo.getQyDeviceDisk()[i].setDiskName(param.getString("" + i + "/diskName"));
								qyDeviceDiskInfo.getQyDeviceDisk()[i].setDiskState(param.getInt("" + i + "/diskState"));
								qyDeviceDiskInfo.getQyDeviceDisk()[i].setDistCapacity(param.getInt("" + i + "/distCapacity"));
								qyDeviceDiskInfo.getQyDeviceDisk()[i].setFileType(param.getInt("" + i + "/fileType"));
							}
						callback.on(errorCode, qyDeviceDiskInfo);
						}
				});
			}
		});
	}

	@Override
	public void GetChannelList(long deviceID, final OnGetChannelList callback) {
		_GetChannelList(deviceID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						ArrayList<QYChannelInfo> infos = new ArrayList<QYChannelInfo>();
						// Entry keys have no leading empty string but produce the same "i/name"
						// form, for example "1/channelID".
						for (int i = 0; i < param.getInt(("channelListNum")); ++i) {
							QYChannelInfo info = new QYChannelInfo();
							info.setChannelID(param.getLong(i + "/channelID"));
							info.setCloud(param.getInt(i + "/channelCloud"));
							info.setStatus(param.getInt(i + "/channelStatus"));
							infos.add(info);
						}
						callback.on(errorCode, infos);
					}
				});
			}
		});
	}

	@Override
	public void GetDeviceCapture(long channelID, String fileName, final OnGetDeviceCapture callback) {
		_GetDeviceCapture(channelID, fileName, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Only the error code reaches the listener; nothing in the reply is read.
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void MindGetIpcList(long deviceID, final OnMindGetIpcList callback) {
		_MindGetIpcList(deviceID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						ArrayList<QYIPCInfo> infoes = new ArrayList<QYIPCInfo>();
						// Each IPC is read from keys such as "0/ipcSubIp", up to ipcListNum.
						for (int i = 0; i < param.getInt("ipcListNum"); ++i) {
							QYIPCInfo info = new QYIPCInfo();
							info.setIp(param.getString(i + "/ipcSubIp"));
							info.setSubDevId(param.getString(i + "/ipcSubDevId"));
							info.setState(param.getInt(i + "/ipcSubState"));
							infoes.add(info);
						}
						callback.on(errorCode, infoes);
					}
				});
			}
		});
	}

	@Override
	public void MindIpcBind(long deviceID, QYIPCInfo info, String account,
			String password, final OnMindIpcBind callback) {
		QYParam param = new QYParam();
		// A single IPC is packed under fixed bind keys, and its state goes along with the address
		// and sub-device id.
		param.setString("bindIpcIp", info.getIp());
		param.setString("bindIpcDevId", info.getSubDevId());
		param.setInt("bindIpcState", info.getState());
		_MindIpcBind(deviceID, param, account, password, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void MindIpcUBind(long deviceID, int mode, ArrayList<QYIPCInfo> info,
			final OnMindIpcUBind callback) {
		QYParam param = new QYParam();
		// The count is written first, then one key set per IPC under its index. An empty list
		// sends a count of 0 and no entries.
		param.setInt("unBindIpcNum", info.size());
		for (int i = 0; i < info.size(); i++) {
			param.setString(i + "/unBindIpcIp", info.get(i).getIp());
			param.setString(i + "/unBindIpcDevId", info.get(i).getSubDevId());
			param.setInt(i + "/unBindIpcState", info.get(i).getState());
		}
		_MindIpcUBind(deviceID, mode, param, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void CreateView(long channelID, final OnCreateView callback) {
		_CreateView(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Builds a live-view handle from the relay connection fields returned by
						// the native side.
						QYViewImplement view = new QYViewImplement();
						view.setRelayId(param.getString("viewId"));
						view.setRelayIp(param.getString("viewIp"));
						view.setRelayPort(param.getInt("viewPort"));
						view.setRelayRoomId(param.getString("viewRoomId"));
						view.setRelayViewKey(param.getString("viewViewKey"));
						view.setRelayChannelId(param.getString("viewChannelId"));
						view.setRelayType(param.getInt("viewType"));
						// 2 marks handles made by CreateView; replay handles get 3 and talk
						// handles get 4.
						view.viewType = 2;
						callback.on(errorCode, view);
					}
				});

			}
		});
	}

	@Override
	public void GetChanelImageModule(long channelID, final OnGetChanelImageModule callback) {
		_GetChanelImageModule(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYImageModules modules = new QYImageModules();
						QYImageBaseOpt opt = new QYImageBaseOpt();
						// Each module setter takes the pair of values stored under suffixes 0 and
						// 1.
						modules.setBright(param.getInt("module/bright0"), param.getInt("module/bright1"));
						modules.setContrast(param.getInt("module/contrast0"), param.getInt("module/contrast1"));
						modules.setHue(param.getInt("module/hue0"), param.getInt("module/hue1"));
						modules.setSaturation(param.getInt("module/saturation0"), param.getInt("module/saturation1"));
						// The current options use the key opt/constrast, spelled as here, which
						// matches the key SetImageBaseOption sends.
						opt.setBright(param.getInt("opt/bright"));
						opt.setConstrast(param.getInt("opt/constrast"));
						opt.setHue(param.getInt("opt/hue"));
						opt.setMode(param.getInt("opt/mode"));
						opt.setSaturation(param.getInt("opt/saturation"));
						callback.on(errorCode, modules, opt);
					}
				});

			}
		});
	}

	@Override
	public void SetImageBaseOption(long channelID, QYImageBaseOpt opt, final OnSetImageBaseOption callback) {
		QYParam param = new QYParam();
		// Keys match the opt/ names GetChanelImageModule reads back, so a read-modify-write round
		// trip uses the same fields.
		param.setInt("mode", opt.getMode());
		param.setInt("bright", opt.getBright());
		param.setInt("constrast", opt.getConstrast());
		param.setInt("saturation", opt.getSaturation());
		param.setInt("hue", opt.getHue());
		_SetImageBaseOption(channelID, param, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void GetChanelCodeStatu(long channelID,
			final OnGetChanelCodeStatu callback) {
		_GetChanelCodeStatu(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYChannelCodeSta sta = new QYChannelCodeSta();
						// modulescnt is stored as reported, even when it is above the number of
						// entries copied below.
						sta.setModulescnt(param.getInt("modulescnt"));
						// Copies at most 10 module entries, however large modulescnt is.
						for (int i = 0; i < 10 && i < param.getInt("modulescnt"); ++i) {
							sta.getModulesls()[i].setFramerate(param
									.getInt("modulesls/" + i + "/framerate"));
							sta.getModulesls()[i].setModule(param
									.getInt("modulesls/" + i + "/module"));
							sta.getModulesls()[i].setPicQuality(param
									.getInt("modulesls/" + i + "/picquality"));
							sta.getModulesls()[i].setResolution(param
									.getString("modulesls/" + i + "/resolution"));
						}
						// The current encoding state is read from the curentsta/ keys and stored
						// in the object returned by getCurentsta.
						sta.getCurentsta().setBitRateType(
								param.getInt("curentsta/bitratetype"));
						sta.getCurentsta().setEncondeMode(
								param.getInt("curentsta/encondemode"));
						sta.getCurentsta().setFrameRate(
								param.getInt("curentsta/framerate"));
						sta.getCurentsta().setiFrameInterval(
								param.getInt("curentsta/frameinterval"));
						sta.getCurentsta().setModule(
								param.getInt("curentsta/module"));
						sta.getCurentsta().setPicQuality(
								param.getInt("curentsta/picquality"));
						sta.getCurentsta().setResolution(
								param.getString("curentsta/resolution"));
						// Each range setter takes the values under paramsrange index 0 and 1; the
						// resolution list takes three, indexes 0 to 2.
						sta.getParamsrange().setFrameRate(
								param.getInt("paramsrange/0/framerate"),
								param.getInt("paramsrange/1/framerate"));
						sta.getParamsrange().setiFrameInterval(
								param.getInt("paramsrange/0/iframeinterval"),
								param.getInt("paramsrange/1/iframeinterval"));
						sta.getParamsrange().setPicQuality(
								param.getInt("paramsrange/0/picquality"),
								param.getInt("paramsrange/1/picquality"));
						sta.getParamsrange().setResolutionList(
								param.getString("paramsrange/0/resolutionlist"),
								param.getString("paramsrange/1/resolutionlist"),
								param.getString("paramsrange/2/resolutionlist"));
						callback.on(errorCode, sta);
					}
				});
			}
		});
	}

	@Override
	public void SetChanelCode(long channelID, QYChannelCodeCurentSta sta,
			final OnSetChanelCode callback) {
		QYParam param = new QYParam();
		// Sends all seven encoding fields from the caller's current-state object; the key names
		// here differ from those read in GetChanelCodeStatu.
		param.setInt("module", sta.getModule());
		param.setString("resolution", sta.getResolution());
		param.setInt("frameRate", sta.getFrameRate());
		param.setInt("picQuality", sta.getPicQuality());
		param.setInt("iFrameInterval", sta.getiFrameInterval());
		param.setInt("bitRateType", sta.getBitRateType());
		param.setInt("encondeMode", sta.getEncondeMode());
		_SetChanelCode(channelID, param, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void GetChanelAbility(long channelID,
			final OnGetChanelAbility callback) {
		_GetChanelAbility(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Copies thirteen ability values, including an error number reported by
						// the device apart from errorCode.
						QYChannelAbility ability = new QYChannelAbility();
						ability.setAperture(param.getInt("abilityAperture"));
						ability.setVideo(param.getInt("abilityVideo"));
						ability.setAudio(param.getInt("abilityAudio"));
						ability.setVenc(param.getInt("abilityVenc"));
						ability.setFlip(param.getInt("abilityFlip"));
						ability.setTalk(param.getInt("abilityTalk"));
						ability.setPtz(param.getInt("abilityPtz"));
						ability.setFocus(param.getInt("abilityFocus"));
						ability.setZoom(param.getInt("abilityZoom"));
						ability.setReplay(param.getInt("abilityReplay"));
						ability.setRecPlan(param.getInt("abilityRecPlan"));
						ability.setWarnPlan(param.getInt("abilityWarnPlan"));
						ability.setErrorNo(param.getInt("abilityErrorNo"));
						callback.on(errorCode, ability);
					}
				});
			}
		});
	}

	@Override
	public void SetEventDelegate(QYSessionDelegate delegate) {
		// Replaces any earlier delegate. Passing null silences viewer events, because every event
		// handler checks for null first.
		this.viewerDelegate = delegate;

	}

	@Override
	public void SetDeviceEventDelegate(QYSessionDeviceDelegate delegate) {
		// Only _onTickout reads this delegate, and only when sessionType is 2.
		this.deviceDelegate = delegate;
	}

	@Override
	public void SetLocalRePlayPath(String dir) {
		_SetLocalRePlayPath(dir);
	}

	@Override
	public void DeviceLogin(String account, final OnDeviceLogin callback) {
		// Marks a device session before the native login starts, so kick-outs go to
		// deviceDelegate.
		sessionType = 2;
		hasTickout = false;
		_DeviceLogin(account, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void GetAlarmList(long channelID, int startId, int count,
			final OnGetAlarmList callback) {
		_GetAlarmList(channelID, startId, count, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						ArrayList<QYAlarmList> alarms = new ArrayList<QYAlarmList>();
						// Alarm entries use keys such as "0/alarmID", unlike the alarm-prefixed
						// keys _onAlarm reads for pushed alarms.
						for (int i = 0; i < param.getInt("count"); ++i) {
							QYAlarmList alarm = new QYAlarmList();
							alarm.setAlarmID(param.getString(i + "/alarmID"));
							alarm.setDevID(param.getLong(i + "/devID"));
							alarm.setChannelID(param.getLong(i + "/channelID"));
							alarm.setType(param.getInt(i + "/type"));
							alarm.setContent(param.getString(i + "/content"));
							alarm.setTime(param.getString(i + "/time"));
							alarm.setShotUrl(param.getString(i + "/shotUrl"));
							alarm.setVideoUrl(param.getString(i + "/videoUrl"));
							alarm.setActionScript(param.getString(i + "/actionScript"));
							alarms.add(alarm);
						}
						callback.on(errorCode, alarms);
					}
				});
			}
		});
	}

	@Override
	public void GetChanelPTZConfig(long channelID,
			final OnGetChanelPTZConfig callback) {
		_GetChanelPTZConfig(channelID, new Callback() {			
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYPTZConfig status = new QYPTZConfig();
						status.setBaudRate(param.getInt("baudRate"));
						status.setCheck(param.getInt("check"));
						status.setDataBit(param.getInt("dataBit"));
						status.setPosition(param.getInt("position"));
						status.setPresetPoint(param.getInt("presetPoint"));
						status.setSpeed(param.getInt("speed"));
						status.setStopBit(param.getInt("stopBit"));
						status.setTractcnt(param.getInt("tractcnt"));	
						// Only the track count is copied; the track data itself is set to null.
						status.setTract(null);
						callback.on(errorCode, status);
					}
				});
			}
		});
	}

	@Override
	public void GetChannelRecordConfig(long channelID,
			final OnGetChannelRecordConfig callback) {
		_GetChannelRecordConfig(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYRecordConfig config = new QYRecordConfig();
						// Only the enable value is read from the reply.
						config.setEnable(param.getInt("enable"));
						callback.on(errorCode, config);
					}
				});
			}
		});
	}

	@Override
	public void SetChannelRecordConfig(long channelID,
			QYRecordConfig config, OnSetChannelRecordConfig callback) {

	}

	@Override
	public void GetStoreFileListDayIndex(long channelID, int year, int month,
			int type, final OnGetStoreFileListDayIndex callback) {
		_GetStoreFileListDayIndex(channelID, year, month, type, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYDaysIndex index = new QYDaysIndex();
						index.setDaysnum(param.getInt("indexDayNum"));
						index.setMonth(param.getInt("indexMonth"));
						index.setYear(param.getInt("indexYear"));
						// Fills day objects already held by QYDaysIndex, so indexDayNum must not
						// exceed the length of its days array.
						for (int i = 0; i < param.getInt("indexDayNum"); ++i) {
							index.getDays()[i].setDay(param.getInt(i + "/indexsDay"));
							index.getDays()[i].setMonth(param.getInt(i + "/indexsMonth"));
							index.getDays()[i].setYear(param.getInt(i + "/indexsYear"));
						}
						callback.on(errorCode, index);
					}
				});
			}
		});
	}

	@Override
	public void GetVideoQuality(long channelID,
			final OnGetVideoQuality callback) {
		_GetVideoQuality(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// The current quality comes back alone, followed by a list of available
						// module values under keys such as "0/getQualityModule".
						int cur = param.getInt("getQualityCurrent");
						int moduleCount = param.getInt("getQualityModuleCount");
						ArrayList<Integer> lists = new ArrayList<Integer>();
						for (int i = 0; i < moduleCount; ++i) {
							int qualityModule = param
									.getInt(i + "/getQualityModule");
							lists.add(qualityModule);
						}
						callback.on(errorCode, cur, lists);
					}
				});
			}
		});
	}

	@Override
	public void SetVideoQuality(long channelID, int quality,
			final OnSetVideoQuality callback) {
		// quality is passed unchanged as the native index argument.
		_SetVideoQuality(channelID, quality, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void GetVideoOrientation(long channelID,
			final OnGetVideoOrientation callback) {
		_GetVideoOrientation(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Four orientation values are copied; the reply carries no other state.
						QYVideoOrientation orient = new QYVideoOrientation();
						orient.setHorizontal(param.getInt("orientHorizontal"));
						orient.setInfrared(param.getInt("orientInfrared"));
						orient.setScene(param.getInt("orientScene"));
						orient.setVertical(param.getInt("orientVertical"));
						callback.on(errorCode, orient);
					}
				});
			}
		});

	}

	@Override
	public void SetVideoOrientation(long channelID, int mode,
			final OnSetVideoOrientation callback) {
		_SetVideoOrientation(channelID, mode, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public QYSessionEx GetSesionEx() {
		// The same object serves as the session, its extended interface and, through GetMind, the
		// QYMind interface.
		return this;
	}

	@Override
	public QYMind GetMind() {
		return this;
	}

	@Override
	public void CreateRePlayHandle(long channelID, int streamType,
			final OnCreateView callback) {
		_CreateRePlayHandle(channelID, streamType, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYViewImplement view = new QYViewImplement();
						// Same fields as CreateView, but read from relay-prefixed keys.
						view.setRelayId(param.getString("relayId"));
						view.setRelayIp(param.getString("relayIp"));
						view.setRelayPort(param.getInt("relayPort"));
						view.setRelayRoomId(param.getString("relayRoomId"));
						view.setRelayViewKey(param.getString("relayViewKey"));
						view.setRelayChannelId(param.getString("relayChannelId"));
						view.setRelayType(param.getInt("relayType"));
						// 3 marks replay handles.
						view.viewType = 3;
						callback.on(errorCode, view);
					}
				});

			}
		});
	}

	@Override
	public void CreateTalkHandle(long channelID, final OnCreateView callback) {
		_CreateTalkHandle(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYViewImplement view = new QYViewImplement();
						// Talk handles use talk-prefixed keys for the same relay fields.
						view.setRelayId(param.getString("talkId"));
						view.setRelayIp(param.getString("talkIp"));
						view.setRelayPort(param.getInt("talkPort"));
						view.setRelayRoomId(param.getString("talkRoomId"));
						view.setRelayViewKey(param.getString("talkViewKey"));
						view.setRelayChannelId(param.getString("talkChannelId"));
						view.setRelayType(param.getInt("talkType"));
						// 4 marks talk handles.
						view.viewType = 4;
						callback.on(errorCode, view);
					}
				});
			}
		});
	}

	@Override
	public void CreateDeviceView(int token,
			final OnCreateDeviceView callback) {
		_CreateDeviceView(token, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// The device object is created without data from param; only errorCode
						// carries the result.
						QYDeviceImplement device = new QYDeviceImplement();
						callback.on(errorCode, device);
					}
				});
			}
		});
	}

	@Override
	public void Release() {
		// The session is closed before native resources are freed.
		_Close();
		_Release();
	}

	@Override
	public void GetAlarmConfig(long channelID, int alarmType,
			final OnGetAlarmConfig callback) {
		_GetAlarmConfig(channelID, alarmType, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYAlarmConfig config = new QYAlarmConfig();
						// Reads only the enable value under getAlarmEnable; alarmType went only
						// into the request.
						config.setEnable(param.getInt("getAlarmEnable"));
						callback.on(errorCode, config);
					}
				});
			}
		});
	}

	@Override
	public void SetAlarmConfig(long channelID, int alarmType,
			QYAlarmConfig config, final OnSetAlarmConfig callback) {
		QYParam param = new QYParam();
		// Sends only the enable value; the alarm type travels as a separate native argument.
		param.setInt("setAlarmEnable", config.getEnable());
		_SetAlarmConfig(channelID, alarmType, param, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}

	@Override
	public void SetRecordSwitchTime(long channelID, int enable, int timelen,
			final OnSetRecordSwitchTime callback) {
		// enable and timelen are passed unchanged to the native call.
		_SetRecordSwitchTime(channelID, enable,timelen,new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
		
	}

	/** 查询录像状态 */
	@Override
	public void QueryRecordStatus(long channelID,
			final OnQueryRecordStatus callback) {
		_QueryRecordStatus(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// The status integer is passed to the listener unchanged.
						int recordStatus = param.getInt("recordStatus");
						callback.on(errorCode, recordStatus);
					}
				});
			}
		});
		
	}

	
	/**
	* 设置云录像或者设备录像的录像计划表
	* 
	* @param channelID
	*            频道号
	* @param qySetRecordPlan
	*            设置录像计划信息
	* @param callback
	*            结果回调
	*/ 
	@Override
	public void SetCloudOrDevRecordPlan(long channelID,
			QYSetChannelRecordPan qySetRecordPlan,
			final OnSetChannelDevRecordPlan callback) {
		QYParam param = new QYParam();
		param.setInt("setCloud", qySetRecordPlan.getCloud());
		param.setInt("setCurindex", qySetRecordPlan.getCurindex());
		param.setInt("setCurstream", qySetRecordPlan.getCurstream());
		param.setInt("setEnable", qySetRecordPlan.getEnable());
		param.setLong("setChannelId", qySetRecordPlan.getChannelID());
		param.setInt("setRecStream", qySetRecordPlan.getRecStreamscnt());
		// Always writes seven day entries, so getDays() must hold seven days and each day enough
		// time slots for its count. Slot j of day i uses keys such as "3/1/setStart".
		for(int i=0 ; i<7; i++){
			
		   param.setInt(i + "/setTimeCound", qySetRecordPlan.getDays()[i].getPlanTimeCount());
		 	for(int j = 0; j < qySetRecordPlan.getDays()[i].getPlanTimeCount();j++){
		 		param.setString(i + "/" + j + "/setStart" , qySetRecordPlan.getDays()[i].getTimes()[j].getStart());
		 		param.setString(i + "/" + j + "/setEnd",   qySetRecordPlan.getDays()[i].getTimes()[j].getEnd());
		 	}
		}
		_SetCloudOrDevRecordPlan(channelID,  param, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}
   
	 /**
	   * 查询频道云录像或者设备录像的录像计划表
	   * 
	   * @param channelID
	   *            频道号
	   * @param cloud
	   *            录像类型
	   * @param callback
	   *            结果回调
	   */	
	   @Override
	public void QueryChannelCloudRecordStatus(long channelID, int cloud,
			final OnQueryChannelCloudRecordStatus callback) {
		_QueryChannelCloudRecordStatus(channelID, cloud, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYSetChannelRecordPan qySetRecordPlan = new QYSetChannelRecordPan();	
 		 		        // Mirrors the keys SetCloudOrDevRecordPlan sends, but uses record-prefixed
 		 		        // names.
 		 		        qySetRecordPlan.setChannelID(param.getLong("recordChannelId"));
 		 		        qySetRecordPlan.setCloud(param.getInt("recordCloud"));
 		 		        qySetRecordPlan.setCurindex(param.getInt("recordCurindex"));
 		 		        qySetRecordPlan.setCurstream(param.getInt("recordCurstream"));
 		 		        qySetRecordPlan.setEnable(param.getInt("recordEnable"));
 		 		        qySetRecordPlan.setRecStreamscnt(param.getInt("recordRecStreamscnt"));
 		 		        for(int i = 0 ; i < 7; i++){
 		 		        
 		 		       	  // The slot count is stored first because the inner loop reads it back
 		 		       	  // from the day object as its bound.
 		 		       	  qySetRecordPlan.getDays()[i].setPlanTimeCount(param.getInt(i + "/recordDayTimes"));
 		 		          for(int j = 0; j < qySetRecordPlan.getDays()[i].getPlanTimeCount(); j++){
 		 		        	  qySetRecordPlan.getDays()[i].getTimes()[j].setStart(param.getString(i + "/" +j + "/recordStartTime"));
 		 		        	  qySetRecordPlan.getDays()[i].getTimes()[j].setEnd(param.getString(i + "/" +j + "/recordEndTime"));
 		 		      	  }
 		 		       }
 		 				callback.on(errorCode, qySetRecordPlan);
					}
				});
			}
		});
	}
	   /**
		   * 开启或关闭录像开关
		   * 
		   * @param channelID
		   *            频道号
		   * @param  cloud
		   *            录像类型
		   * @param  switchStatus
		   *            开关状态
		   * @param callback
		   *            结果回调
		   */	
	@Override
	public void SetRecordSwitch(long channelID, int cloud,
			int switchStatus, final OnSetRecordSwitch callback) {
		// cloud and switchStatus are passed unchanged to the native call.
		_SetRecordSwitch(channelID, cloud, switchStatus,new Callback() {		
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(errorCode);
					}
				});
			}
		});
	}
	/*
	 * 获取频道录像或者云录像状态
	 */
	@Override
	public void GetChannelRecordStatus(long channelID,
			int cloud, final OnGetChannelRecordStatus callback) {
		_GetChannelRecordStatus(channelID, cloud, new Callback() {		
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// Only errorCode reaches the listener; no status value is read from param.
						callback.on(errorCode);
					}
				});
			}
		});
	}	
	/* 查询设备的运行状态*/
	@Override
	public void QueryDevRunStatusInfo(long channelID,
			final OnQueryDevRunStatusInfo callback) {
		_QueryDevRunStatusInfo(channelID, new Callback() {
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {		
					public void run() {
						QYDevRunStatusInfo devRunInfo = new QYDevRunStatusInfo();
						// Reply keys carry a dev prefix; for example devDst is stored with
						// setDstArera and devCityZone with setDevCityZone.
						devRunInfo.setChannelid(param.getLong("devChannelid"));
						devRunInfo.setDate(param.getString("devDate"));
						devRunInfo.setDeviceseriesid(param.getString("devSeriesid"));
						devRunInfo.sethVersion(param.getString("devHversion"));
						devRunInfo.setLocal(param.getInt("devLocal"));
						devRunInfo.setLog(param.getInt("devLog"));
						devRunInfo.setResTime(param.getInt("devResTime"));
						devRunInfo.setrTime(param.getInt("devRtime"));
						devRunInfo.setsTime(param.getString("devStime"));
						devRunInfo.setsVersion(param.getString("devSversion"));
						devRunInfo.setTimeZone(param.getInt("devTimeZone"));
						devRunInfo.setDstArera(param.getInt("devDst"));
						devRunInfo.setDevCityZone(param.getString("devCityZone"));
						callback.on(errorCode,devRunInfo);
					}
				});
			}
	  });
	}
	/* 设置设备的时区信息*/
	@Override
	public void SetAreraTiemInfo(long chennelID,
			int qyAreraTime, String areraName, int qySwitch,
			final OnSetAreraTiemInfo callback){
		QYParam param = new QYParam();
		// The zone value, city name and switch go under arera-prefixed keys and are passed
		// unchanged.
		param.setInt("areraTimeZone", qyAreraTime);
		param.setString("areraCityName", areraName);
		param.setInt("areraTimeSwitch", qySwitch);
		_SetAreraTiemInfo(chennelID, param, new Callback() {		
			@Override
			public void on(final int errorCode, final QYParam param) {
				uiHandler.post(new Runnable() {				
					public void run() {
						callback.on(errorCode);						
					}
				});	
				}
		});
		
	}

}
