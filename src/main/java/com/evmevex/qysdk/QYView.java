/*
 * Handle for one video, replay or talk channel, delivered by the session's CreateView,
 * CreateRePlayHandle or CreateTalkHandle callbacks. The caller sets a delegate, calls
 * StartConnect, binds a SurfaceHolder with SetCanvas, and reads the frame size once connected.
 * Most controls report results through a small callback interface, while audio send, capture,
 * local recording and rate reads return ints directly.
 */
package com.evmevex.qysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

/* 
 * sdk主画面对象接口，通过session 创建
 * 作用是关联player和画面
 */
public interface QYView {

	//PTZ控制定义
	public final static int ACTION_ZOOM_IN   = 0; 	//变倍+
	public final static int ACTION_ZOOM_OUT  = 1; 	//变倍-
	public final static int ACTION_IRIS_IN   = 2; 	//光圈+
	public final static int ACTION_IRIS_OUT  = 3; 	//光圈-
	public final static int ACTION_FOCUS_NEAR= 4; 	//调焦近
	public final static int ACTION_FOCUS_FAR = 5; 	//调焦远
	public final static int ACTION_MOVE_UP   = 6; 	//上调整
	public final static int ACTION_MOVE_DOWN = 7; 	//下调整
	public final static int ACTION_MOVE_LEFT = 8; 	//左调整
	public final static int ACTION_MOVE_RIGHT= 9; 	//右调整
	public final static int ACTION_MOVE_LEFTUP     = 10;//左上
	public final static int ACTION_MOVE_RIGHTUP    = 11;//右上
	public final static int ACTION_MOVE_LEFTDOWN   = 12;//左下
	public final static int ACTION_MOVE_RIGHTDOWN  = 13;//右下
	/**
	 * Stop code for halting a running zoom, iris, focus or move command.
	 */
	public final static int ACTION_STOP      = 14; 	//停止调整
	public final static int ACTION_SET_SPEED = 15; 	//设置速度
	public final static int ACTION_MOVE_CENTER   = 16; 	//居中
	public final static int ACTION_SET_PRESET    = 17;	//设置预置点
	public final static int ACTION_INVOKE_PRESET = 18;	//调取预置点
	public final static int ACTION_DELETE_PRESET = 19;	//删除预置点
	
	/*
	 * 释放
	 */
	public void Relase();

	/*
	 * 设置回调函数，主回调
	 */
	public void SetEventDelegate(QYViewDelegate pQYViewDelegate);

	/*
	 * 调用这个启动连接
	 */
	public void StartConnect(final OnStartConnect pFun);
	/**
	 * Receives only a result code, so connection details must come from GetHeight and GetWidth or
	 * the delegate.
	 */
	public interface OnStartConnect{
		public void on(int iRet);
	} 
	
	/*
	 * 视频绑定画布
	 */
	public void SetCanvas(SurfaceHolder pShv);

	/*
	 * 获取某一路高和宽，连接成功之后进行调用
	 */
	public int GetHeight();
	public int GetWidth();
	
	/*
	 * 获取某天的录像时间索引
	 */
	public void GetStoreFileIndex(QYDaysIndex.Day day , final OnGetStoreFileIndex pFun);
	/**
	 * The day passed in comes from the QYDaysIndex that the session's GetStoreFileListDayIndex
	 * returns for a month.
	 */
	public interface OnGetStoreFileIndex{
		public void on(int iRet,final QYTimeIndex timeIndex);
	}

	/*
	 * PTZ控制
	 */
	public void CtrlPTZ(final int  cmd,final int  speed , final OnCtrlPTZ pFun);
	/**
	 * The cmd passed to CtrlPTZ is one of the ACTION_ codes above, sent together with a speed
	 * value.
	 */
	public interface OnCtrlPTZ{
		public void on(int iRet);
	}
	
	/*
	 * 这一路音频的开关
	 */
	public void CtrlAudio(boolean bMute);
	
	
	/*
	 * 控制画面效果
	 */
	public void CtrlVideo(final int  capDeson, final  OnCtrlVideo pFun);
	public interface OnCtrlVideo{
		public void on(int iRet);
	}
	
	/*
	 * 录像回放控制
	 * controlCode: 回放控制码
	 */	
	public void CtrlReplayTime(final long lTime , final int controlCode, final OnCtrlReplayTime pFun);
	public interface OnCtrlReplayTime{
		public void on(int iRet);
	}

	/*
	 * 对讲开关及音频数据发送
	 */	
	public int CtrlTalk(final boolean beStart);
	/**
	 * Unlike the callback-based controls, this returns its result as an int right away.
	 */
	public int sendAudioData(byte []data);
	/**
	 * Returns the frame as a Bitmap, while the overload below writes a file and returns an int.
	 */
	public Bitmap Capture();
	
	/*
	 * 本地抓拍
	 * @param  desDir 抓拍图片存放的目录
	 * @param  desImage 抓拍图片文件名
	 */
	public int Capture(Context context,String desDir, String desImage);
		
 	/**
 	 * Takes the same arguments as the file Capture but returns a String instead of an int.
 	 */
 	public String CaptureString(Context context,String desDir, String desImage);

 	/*
	 * 本地录像开始/结束
	 */
	public int StartRecord(int iFlag);
 
	/**
	 * Ends a recording begun with StartRecord.
	 */
	public int EndRecord();
	 
	/*
	 * 获取当前通道的流速值
	 */
	public int GetVideoRate();
	/**
	 * Pairs with GetVideoRate to restart the rate reading.
	 */
	public void ResetVideoRate();
}
