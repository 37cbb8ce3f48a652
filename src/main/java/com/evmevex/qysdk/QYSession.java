package com.evmevex.qysdk;

import java.util.ArrayList;

/*
 * session接口,会话不能直接创建，需要SDK创建
 */
public interface QYSession {

	/*
	 * 报警类型定义，运动检测
	 */
	public static final int ALARM_MOTION_DETECT = 0;

	/*
	 *  视频遮挡
	 */
	public static final int ALARM_VIDEO_COVER = 1;
	
	/*
	 * 回放类型，客户端录像回放
	 */
	public final static int REPLAY_TYPE_CLOUD	= 1 ;      /* 云录像 */
	/**
	 * Replay types start at 1, so 0 is not a valid replayType for CreateRePlayHandle.
	 */
	public final static int REPLAY_TYPE_LOCAL   = 2 ;		/*本地录像 */
	public final static int REPLAY_TYPE_DEVICE  = 3 ;		/*设备录像*/

	//视频质量等级定义
	public final static int QY_VQ_LOWER     = 1; 		//流畅
	/**
	 * Quality levels run 1 to 4 in rising order and are the encode values SetVideoQuality takes; 0
	 * is not a level.
	 */
	public final static int QY_VQ_STANDER   = 2; 		//标清
	public final static int QY_VQ_HIGHT     = 3; 		//高清
	public final static int QY_VQ_SUPPER    = 4; 		//超清

	// 视频方向定义
	public final static int QY_VQ_HORIZONTAL  = 0; 		// 横向
	/**
	 * Orientation values share the QY_VQ prefix but are a separate set for SetVideoOrientation.
	 * Both sets are plain ints, so the compiler will not catch a quality constant passed as an
	 * orientation.
	 */
	public final static int QY_VQ_VERTICAL    = 1; 		// 纵向
	
	/*
	 * 方法把 需要释放的内存释放掉
	 */
	public void Release();

	/*
	 * 设置回调函数，主回调
	 */
	public void SetEventDelegate(QYSessionDelegate pQYSessionDelegate);

	/*
	 * 设置回调函数，设备上报是回调,设备才需要处理这个东西
	 */
	public void SetDeviceEventDelegate(QYSessionDeviceDelegate pQYSessionDeviceDelegate);

	/*
	 * 设置服务器地址，发起连接前必须调用
	 * 参数 : 地址和端口
	 */
	public int SetServer(String host , int port);
	
	/*
	 * 设置服务器代理
	 * 参数 : 地址和端口
	 */	
	public void SetServerProxy(String host , int port);

	/*
	 * 设置SD卡本地回放路径 , 在有SD卡的情况下,该接口必须调用
	 * 参数:本地回放路径
	 */	
	public void SetLocalRePlayPath(String pKey);

	/*
	 * 用户登录(应用系统), 回调: 需要传进去
	 * 参数: 参考 QYLoginModel.java说明
	 */
	public void QYSDK_Login(final QYLoginModel loginModel, final OnQYSDK_Login pFun);
	
	/**
	 * Like the other On* interfaces here, this callback is the only way results come back, since
	 * the request method returns void.
	 */
	public static interface OnQYSDK_Login{
		public void on(int iRet, final QYResLoginModel result);
	} 	

	/*
	 * 获取用户信息, 回调: 需要传进去
	 * 说明: 应用系统
	 */
	public void QYSDK_Get_User_Info(final OnQYSDK_UserInfo pFun);
	
	public static interface OnQYSDK_UserInfo{
		public void on(int iRet, final QYResGetUserInfoModel result);
	}

	
 	/*
	 * 设置用户信息, 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: 参考 QYSetUserInfoModel.java 说明
	 */	
	public void QYSDK_Set_User_Info(final QYSetUserInfoModel userInfoModel, final OnQYSDK_SetUserInfo pFun);
	
	public static interface OnQYSDK_SetUserInfo{
		public void on(int iRet, final QYResSetUserInfoModel result);
	}
	 	
	/*
	 * 获取组织树, 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: organize_id :组织ID
	 */	
	public void QYSDK_Get_Organized_Tree(final int organize_id, final int iFlags , final OnQYSDK_GetOranize pFun);
	
	public static interface OnQYSDK_GetOranize{
		public void on(int iRet, final QYResGetOrganModel result);
	}

	/*
	 * 获取所有设备列表(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: offset:偏移位置  count:请求个数
	 */	
	public void QYSDK_Get_All_DeviceList(final int offset, final int count, final OnQYSDK_GetAllList pFun);
	
	public static interface OnQYSDK_GetAllList{
		public void on(int iRet, final QYResAllDevModel result);
	}
	
	/*
	 * 获取设备下的通道信息(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: dev_id:设备序列号
	 */	
	public void QYSDK_Get_DeviceList_into_ChannelList(final long dev_id, final OnQYSDK_GetChnList pFun);
	
	public static interface OnQYSDK_GetChnList{
		public void on(int iRet, final QYResDevInChnModel result);
	}

	/*	
	 * 添加设备(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: 参考 QYAddDevModel.java
	 */		
	public void QYSDK_Add_Device(final QYAddDevModel addDevModel, final OnQYSDK_AddDev pFun);
	
	public static interface OnQYSDK_AddDev{
		public void on(int iRet, final QYResAddDevModel result);
	}

	/*
	 * 删除设备(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: 设备ID
	 */
	public void QYSDK_Delete_Device(final long did , final OnQYSDK_DelDev pFun);
	
	public static interface OnQYSDK_DelDev{
		public void on(int iRet, final QYResponseModel result);
	}

	/*
	 * 修改设备(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: 参考 QYModifyDevInfoModel.java
	 */		
	public void QYSDK_Update_Device_Info(final QYModifyDevInfoModel modifyDevInfoModule, final OnQYSDK_ModifyDevInfo pFun);
	
	public static interface OnQYSDK_ModifyDevInfo{
		public void on(int iRet, final QYResponseModel result);
	}
	
	/*
	 * 获取设备序列号(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: 设备ID数组
	 */		
	public void QYSDK_Serial_Get_Device_Serial(final ArrayList<Long> dids, final OnQYSDK_GetDevSeri pFun);
	
	public static interface OnQYSDK_GetDevSeri{
		public void on(int iRet, final QYResGetDevSeriModel result);
	}	

	/*
	 * 获取支持的设备类型(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 */			
	public void QYSDK_Get_DevType_List(final OnQYSDK_GetDevTypeList pFun);
	
	public static interface OnQYSDK_GetDevTypeList{
		public void on(int iRet, final QYResDevTypeModel result);
	}	
	
	/*
	 * 通过设备ID获取相应设备类型(U账户), 回调: 需要传进去
	 * 说明: 应用系统
	 * 参数: 设备ID
	 */		
	public void QYSDK_DevNum_Get_DevType(final long did , final OnQYSDK_GetDevTypeByDevid pFun);
	
	public static interface OnQYSDK_GetDevTypeByDevid{
		public void on(int iRet, final QYResDevTypeNumModel result);
	}	

	/*
	 * 应用系统连接,回调: 需要传进去
	 * 参数: userID:用户UID devicePassword:设备密码
	 */	
	public void ViewerLogin(final String userID , final String devicePassword , final OnViewerLogin pFun);

	/**
	 * Viewer login returns a QYLoginReturnInfo, while the DeviceLogin callback below carries only
	 * the result code.
	 */
	public interface OnViewerLogin{
		public void on(int iRet, final QYLoginReturnInfo pInfo);
	}
	
	/*
	 * 设备登录
	 * 参数: devicePassword:设备密码
	 */	
	public void DeviceLogin(final String devicePassword ,final OnDeviceLogin pFun);

	public interface OnDeviceLogin{
		public void on(int iRet);
	}
	
	/*
	 * 获取设备列表（观看端）
	 * 参数: offset:偏移位置  count:请求个数
	 */	
	public void GetDeviceList( final int offset, final int count,
					final OnGetDeviceList pFun);
	
	/**
	 * Paged like QYSDK_Get_All_DeviceList: offset and count select a slice of the viewer's device
	 * list.
	 */
	public interface OnGetDeviceList{
		public void on(int iRet, final ArrayList<QYDeviceInfo> vPlayerInfo);
	}

	/*
	 * 获取设备权限（观看端）
	 */	
	public void GetViewerAuth(
					final OnGetViewerAuth pFun);

	public interface OnGetViewerAuth{
		public void on(int iRet, final QYRoleAuth auth);
	}

	
	/*
	 * 获取通道列表（观看端）
	 * pDevID: 设备ID
	 */	
	public void GetChannelList( final long pDevID ,final OnGetChannelList pFun);

	public interface OnGetChannelList{
		public void on(int iRet,final ArrayList<QYChannelInfo>vList);
	}
	
	/*
	 * 获取报警列表（观看端）
	 * pDevID: 设备ID
	 * pChannelIndex: 通道ID
	 * AlarmType: 报警类型，（包括运动检测、视频遮挡等 ）;见 ALARM_MOTION_DETECT 等定义
	 */	
	public void GetAlarmList(final long pDevID , 
					   final int  pChannelId,
					   final int  AlarmType,
					   final OnGetAlarmList pFun);

	/**
	 * AlarmType takes ALARM_MOTION_DETECT or ALARM_VIDEO_COVER. Alarms pushed later arrive one at
	 * a time through QYSessionDelegate.onAlarm, using the same QYAlarmList type.
	 */
	public interface OnGetAlarmList{
		public void on(int iRet,final ArrayList<QYAlarmList>pAlarmList);
	}
	
	/*
	 * 获取通道云台配置文件（观看端获取，设备端自己读取）
	 */	
	public void GetChanelPTZConfig(final long devid,final OnGetChanelPTZConfig pFun);
	
	public interface  OnGetChanelPTZConfig{
		public void on(int iRet,final QYPTZConfig QyPtzConfig); 
	}

	/*
	 * 获取报警配置文件（观看端）
	 */	
	public void GetAlarmConfig(final long devid,final int channel,final OnGetAlarmConfig pFun);
	
	public interface  OnGetAlarmConfig{
		public void on(int iRet,final QYAlarmConfig AlarmCfg); 
	}

	/*
	 * 获取录像计划文件（观看端）
	 */	
	public void GetChannelRecordConfig(final long devid,final OnGetChannelRecordConfig pFun);
	
	public interface  OnGetChannelRecordConfig{
		public void on(int iRet,final QYRecordConfig RecordCfg); 
	}
	
	/*
	 * 设置录像计划（观看端）
	 */	
	public void SetChannelRecordConfig(final long devid,
			                        final QYRecordConfig pRecOpt,
			                        final OnSetChannelRecordConfig pFun);
	
	/**
	 * Only a result code comes back; the stored config is not echoed.
	 */
	public interface  OnSetChannelRecordConfig{
		public void on(int iRet); 
	}

	/*
	 * 报警配置文件（下发到设备,并且存储在服务器上）
	 */		
	public void SetAlarmConfig(final long devid,final int channel, 
			                final QYAlarmConfig pQyAlarmCfg,

			          final OnSetAlarmConfig pFun);
	
	public interface  OnSetAlarmConfig{
		public void on(int iRet); 
	}

	/*
	 * 录像切换时间点设置（到设备，并且会存储在服务器上）
	 */		
	public void SetRecordSwitchTime(final long devid,final int channel, final int iTimeCnt, final OnSetRecordSwitchTime pFun);
	
	public interface  OnSetRecordSwitchTime{
		public void on(int iRet); 
	}

	/*
	 * 获取当前录像状态
	 */	
	 public void QueryRecordStatus(final long devid ,  final OnQueryRecordStatus pFun);
	 
	 /**
	  * The record status arrives as a bare int, and this interface defines no constants for it.
	  */
	 public interface OnQueryRecordStatus{
		  public void on(int iRet, final int iStatus);
	 }

	/**
	 * 日计划设置接口（给设备和服务器）
	 */
	 public void SetCloudOrDevRecordPlan(final long devid, final QYSetChannelRecordPan pRecordPan, final OnSetChannelDevRecordPlan pFun);
	
	 /**
	  * QueryChannelCloudRecordStatus returns the same QYSetChannelRecordPan type, so a plan can be
	  * queried, edited and passed back here.
	  */
	 public interface  OnSetChannelDevRecordPlan{
		 public void on(int iRet); 
	 }

	/**
	 * 查询通道云录像计划启用状态接口
	 * @channel 通道号
	 */
	 public void QueryChannelCloudRecordStatus(final long devid, final int channel , final OnQueryChannelCloudRecordStatus pFun);
	
	 public interface OnQueryChannelCloudRecordStatus{
		  public void on(int iRet, final QYSetChannelRecordPan Plan);
	 }

	/**
	 * 设置录像启用开关接口
	 */
	 public void SetRecordSwitch(final long devid , final int type ,  final int enable ,final OnSetRecordSwitch pFun);
	 
	 public interface OnSetRecordSwitch{
		 public void on(int iRet);
	 }

	/**
	 * 查询通道录像状态接口
	 */
	 public void GetChannelRecordStatus(final long devid , final int chamel  ,  final OnGetChannelRecordStatus pFun);
	 
	 /**
	  * This callback carries only iRet; unlike OnQueryRecordStatus, it has no separate status
	  * argument.
	  */
	 public interface OnGetChannelRecordStatus{
		 public void on(int iRet);
	 }
	 
	/*
	 * 设备状态信息
	 */		
	 public void QueryDevRunStatusInfo(final long devid,final OnQueryDevRunStatusInfo pFun);
	 
	 public interface OnQueryDevRunStatusInfo{
		 public void on(int iRet, final QYDevRunStatusInfo RunStatusInfo);
	 }
	 
	/*
	 * 设置侦码区防时间
	 * 说明：设置布防时间到设备
	 */	 
	public void SetAreraTiemInfo(final long devid,final int channel, final String time , final int iRunStatus, final OnSetAreraTiemInfo pFun);
	
	public interface  OnSetAreraTiemInfo{
		 public void on(int iRet); 
	}

	/*
	 * 获取某月的录像文件日索引（观看端）
	 */	
	public void GetStoreFileListDayIndex(final long devid,final int pChannelIndex, final int year ,final int month, final OnGetStoreFileListDayIndex pFun);

	/**
	 * Each day in this monthly index can be passed to QYView.GetStoreFileIndex to get that day's
	 * time index.
	 */
	public interface OnGetStoreFileListDayIndex{
		public void on(int iRet,final QYDaysIndex daysIndex);
	}

	/**
	 * 获取设备分辨率和码流类型
	 * @param dev_id 设备序列号
	 * @param pFun 获取设备分辨率的回调函数
	 * ret:0 success
	 */
	public void GetVideoQuality(final long dev_id ,final OnGetVideoQuality pFun);

	public interface OnGetVideoQuality{
		public void on(int iRet, final int iEncode, final ArrayList<Integer> iStream);
	}

	/**
	 * 设置设备本地分辨率和码流类型
	 * @param dev_id 设备序列号
	 * @param encode 分辨率;见 QY_VQ_LOWER 等定义
	 * @param pFun 设置设备分辨率的回调函数
	 * ret:0 success
	 */
	public void SetVideoQuality(final long dev_id,final int encode, final OnSetVideoQuality pFun);
	
	public interface OnSetVideoQuality{
		public void on(int iRet);
	}
		
	/**
	 * 获取设备的显示方向
	 * @param dev_id 设备序列号
	 * @param pFun 获取设备显示方向的回调函数
	 * ret:0 success
	 */	
	public void GetVideoOrientation(final long dev_id, final OnGetVideoOrientation pFun);
	
	public interface OnGetVideoOrientation{
		public void on(int iRet, final QYVideoOrientation videoOrientation);
	}	

	/**
	 * 设置设备的显示方向
	 * @param dev_id 设备序列号
	 * @param type 方向;0 水平; 1 垂直
	 * @param pFun 设置设备显示方向的回调函数
	 * ret:0 success
	 */		
	public void SetVideoOrientation(final long dev_id,final int type, final OnSetVideoOrientation pFun);
	
	public interface OnSetVideoOrientation{
		public void on(int iRet);
	}		
	 
	/**
	 * 获取设备当前视频或本地录像文件
	 * @param dev_id 设备序列号
	 * @param file_name 视频或本地录像文件名
	 * @param pFun 获取设备当前视频或本地录像文件的回调函数
	 * ret:0 success
	 */		
	public void GetDeviceCapture(final long dev_id, final String file_name, final OnGetDeviceCapture pFun);
	 
	public interface  OnGetDeviceCapture{
		public void on(int iRet); 
	}	
		
	/**
	 * Image, encoding and channel ability calls live on the extension interface returned here
	 * rather than on the session itself.
	 */
	public QYSessionEx GetSesionEx();

	public QYMind GetMind ();

	/*
	 * 创建一路视频播放句柄(观看端)
	 */	
	public void CreateView(final long iChannelMask , final OnCreateView pFun);

	
	/*
	 * 创建一路视频回放句柄(观看端)
	 * 参数:
	 ** replayType： 回放类型(分为云端回放和本地回放)，见 REPLAY_TYPE定义
	 */
	public void CreateRePlayHandle(final long iChannelMask, final int replayType , final OnCreateView pFun);
	
	/*
	 * 创建一路对讲句柄(观看端)
	 */	
	public void CreateTalkHandle(final long iChannelMask , final OnCreateView pFun);
	

	/*
	 * 获取设备磁盘信息(观看端)
	 */	
	public void GetDeviceDiskInfo(final long iChannelMask, final OnGetDeviceDiskInfo pFun);
	
	/**
	 * Shared by CreateView, CreateRePlayHandle and CreateTalkHandle, so the QYView type alone does
	 * not tell which kind of handle was made. Track it by which call was issued.
	 */
	public interface OnCreateView{
		public void on(int iRet,final QYView pView);
	}

	public interface OnGetDeviceDiskInfo{
		public void on(int iRet, final QYDeviceDiskInfo pView);
	}

	/*
	 * 创建设备使用：开始音视频通信
	 */	
	public interface OnCreateDeviceView{
		/**
		 * Device-side counterpart of OnCreateView. It yields a QYDevice, and CreateDeviceView
		 * takes an int channel id instead of the long channel mask the viewer calls use.
		 */
		public void on(int iRet,final QYDevice pView);
	}
	public void CreateDeviceView(final int channel_id , final OnCreateDeviceView pAsyn);
	
}
