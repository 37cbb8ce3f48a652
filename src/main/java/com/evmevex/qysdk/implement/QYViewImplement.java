/*
 * Connects to a remote video relay through a native library and turns its results into playback,
 * audio and status events for an Android client. Connection settings live in static fields that
 * StartConnect packs into a QYParam for the native _StartConnect. Each request method passes an
 * anonymous Callback; _onJNICall hands the result back to it, and the callback reposts the result
 * to uiHandler, inherited from QYBase, before calling the caller's listener. Frames passed to
 * _onVideo have their header parsed and are then fed to the VideoPlayer that SetCanvas creates.
 * Audio passed to _onAudio is played only while CtrlAudio has switched audio on.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;
import com.evmevex.util.AndroidEnv;
import com.evmevex.util.RecordThread;
import com.evmevex.util.SoundMeter;
import com.evmevex.video.VideoPlayer;

import java.io.File;
import java.io.IOException;

/**
 * View 实现类
 *
 */
public class QYViewImplement extends QYBase implements QYView{
	static {
        // Loads the native library when the class loads, so every native method below can be bound
        // before any instance exists.
        System.loadLibrary("qysdk");
    }
	/**
	 * These static relay fields are shared by all instances and are read only when StartConnect
	 * runs, so they must be set before connecting.
	 */
	public static String relayId;                               // 中心id 
	public static String relayIp;                               // 中心ip 
	public static int relayPort;                                // 中心端口
	public static String relayRoomId;                           // root，视频端room id，app端view房间id
	public static String relayViewKey = null;                   // view key
	public static String relayChannelId;                        // 监控ID
	/**
	 * Sent to native code as "viewType"; the separate static viewType field is what startPlayer
	 * uses to pick the cache time.
	 */
	public static int relayType;																 // 0:APP端 ; 3：回看
	private QYViewDelegate delegate;														 // View回调
	public static boolean ifSwitch = false;                      // 报警切换摄像头判断标识 
	private SoundMeter soundMeter = new SoundMeter();
	private RecordThread recordThread;
	/**
	 * Set only from keyframe headers in _onVideo, so both stay 0 until the first keyframe arrives.
	 */
	private int videoWidth;
	private int videoHeight;
	private VideoPlayer video = null;
	private boolean talkSwitch = false;                          // 语音对讲开关
	public static int viewType=0;  															 // view类型         3:回看
	/**
	 * Running byte count of accepted frames, headers included; GetVideoRate reports the total
	 * since the last ResetVideoRate.
	 */
	private int bitRateB = 0;
	public static final int logOutNotice = 0;											       // 退出
	public static final int SURFACE_VIEW_CREATE = 104;                         		 // surfaceView创建
	public static final int SURFACE_VIEW_DESTORY = 103;                        		 // surfaceView停止
	public static final int voiceNotic = 1;  										       //语音声音改变
	public static final int replayTimeNotice = 2; 									   //回放时间GetStoreFileIndex
	public static final int showCanvasNotice = 3;
	private boolean audioSwitch=false; 														 // 语音开关	
	
	
    
	/**
	 * 数据回调
	 */
	public interface Callback{
		/**
		 * ret is the native result code; param carries any extra values under string keys.
		 */
		void on(int ret, QYParam param);
	}
	private native void _Init();
	private native void _Release();
	private native void _Close();
	private native void _StartConnect(QYParam param,Object callback);
	private native void _GetStoreFileIndex(QYParam param,Object callback);
	private native void _CtrlPTZ(int ctrlTime,int ptzDirection,Object callback);
	private native void _CtrlVideo(int speed,Object callback);
	private native void _CtrlReplayTime(long time,int speed,Object callback);
	private native int _StartRecord(int recordInp);
	private native int _EndRecord();
	private native int _SendAudio(byte[] outData);
	/**
	 * JNI回调
	 * @param callback
	 * @param param
	 */
	public void _onJNICall(int ret,Object callback, QYParam param){
		// A callback object that is not a Callback, or an exception thrown inside cb.on, is caught
		// and printed here, so it never reaches the caller.
		try{
			Callback cb = (Callback)callback;
			if(cb != null){
				cb.on(ret, param);
			}
		}catch (Exception e) {
			System.out.println(e);
		}
	}
    /**
     *  构造方法
     */
	public QYViewImplement() {
		// The base class is initialised before the native side.
		super.Init();
		_Init();
	}
	/**
	 * 释放资源
	 */
	@Override
	public void Relase() {
		// Closes the native session first, then frees the player, stops playback and pauses any
		// recording thread, and calls _Release last.
		_Close();
		if(video != null){
			video.Release();
			video = null;
		}
		AudioPlay.getInstance().stop();
		if (recordThread != null)
			recordThread.pause();
		_Release();
	}
	/**
	 * 数据回调
	 */
	@Override
	public void SetEventDelegate(QYViewDelegate delegate) {
		this.delegate = delegate;
	}
	/**
	 * 连接远程视频服务器
	 */
	@Override
	public void StartConnect(final OnStartConnect callback) {
		// Takes a snapshot of the static relay fields at call time; later changes to them do not
		// affect this connection.
		final QYParam param = new QYParam();
		//连接资源
		param.setString("viewId", relayId);
		param.setString("viewIp", relayIp);
		param.setInt("viewPort", relayPort);
		param.setString("viewRoomId", relayRoomId);
		param.setString("viewViewKey", relayViewKey);
		param.setString("viewChannelId", relayChannelId);
		param.setInt("viewType", relayType);
		this._StartConnect(param,new Callback(){

			@Override
			public void on(final int ret, final QYParam param) {
				// Reposts the result to uiHandler so the caller's listener runs on that handler's
				// thread instead of the thread that delivered the result.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}
	/**
	 * 设置播放画布
	 */
	@Override
	public void SetCanvas(SurfaceHolder view) {
		startPlayer(view);
	}
	/**
	 * 获取视频高度
	 */
	@Override
	public int GetHeight() {
		return videoHeight;
	}
	/**
	 * 获取视频宽度
	 */
	@Override
	public int GetWidth() {
		return videoWidth;
	}
	/**
	 * 获取回放存储信息
	 */
	@Override
	public void GetStoreFileIndex(QYDaysIndex.Day day,final OnGetStoreFileIndex callback) {
		// The year, month and day are sent to native code as three separate integer keys.
		QYParam param = new QYParam();
		param.setInt("applyYearIndex", day.getYear());
		param.setInt("applyMonthIndex", day.getMonth());
		param.setInt("applyDayIndex", day.getDay());
		_GetStoreFileIndex(param, new Callback(){
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						QYTimeIndex qyTimeIndex = new QYTimeIndex();
						qyTimeIndex.setNum(param.getInt("qyTimeIndexNum"));
						qyTimeIndex.setType(param.getInt("qyTimeIndexType"));
						qyTimeIndex.setVersion(param.getInt("qyTimeIndexVersion"));
						// Bucket keys are prefixed by their index; for example, bucket 2 reads
						// "2/qyTimeIndexStartTime" and "2/qyTimeIndexEndTime". A count of 0 gives
						// an empty times list.
						for(int i = 0; i < param.getInt("qyTimeIndexNum");i++){
							QYTimeIndex.TimeBucket timeBuck = new QYTimeIndex.TimeBucket();
							timeBuck.setStart(param.getLong("" + i + "/qyTimeIndexStartTime"));
							timeBuck.setEnd(param.getLong("" + i + "/qyTimeIndexEndTime"));
							qyTimeIndex.getTimes().add(timeBuck);
						}
						callback.on(ret, qyTimeIndex);
					}
				});
			}
		});
	}
	/**
	 * 控制摄像头
	 */
	@Override
	public void CtrlPTZ(int ctrlTime,int ptzDirection,final OnCtrlPTZ callback) {
		_CtrlPTZ(ctrlTime, ptzDirection, new Callback(){
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}
	/**
	 * 语音开关
	 */
	@Override
	public void CtrlAudio(boolean audioflag) {
		// The same flag gates _onAudio, so incoming audio is dropped while it is false.
		audioSwitch=audioflag;
		if(audioSwitch){
			AudioPlay.getInstance().start();
		}else{
			AudioPlay.getInstance().stop();
		}
	}
	/**
	 * 控制视频播放
	 */
	@Override
	public void CtrlVideo(int ctrlVideoSpeed,final OnCtrlVideo callback) {
		_CtrlVideo(ctrlVideoSpeed, new Callback(){
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}
	/**
	 * 设置语音对讲开关
	 */
	@Override
	public int CtrlTalk(boolean enable) {
		// talkSwitch holds the opposite of enable. With enable false, a fresh RecordThread is
		// started with this object as its handler and playback stops. With enable true, recording
		// pauses and playback restarts. Any earlier thread is paused before it is replaced, and
		// the method always returns 0.
		talkSwitch = !enable;
		if (enable == false) {
			if (recordThread != null)
				recordThread.pause();
			recordThread = new RecordThread();
			recordThread.setHandlers(this);
			recordThread.start();
			AudioPlay.getInstance().stop();
		} else {
			if (recordThread != null)
				recordThread.pause();

			AudioPlay.getInstance().start();
		}
		return 0;
	}

	/**
	 * 发送语音对讲
	 */
	@Override
	public int sendAudioData(byte[] resutl) {
		// Passes the raw bytes to native code and returns its result unchanged.
		return _SendAudio(resutl);
	}
	/**
	 * 控制回放同步时间
	 */
	@Override
	public void CtrlReplayTime(long ctrlReplayTime,int ctrmode,final OnCtrlReplayTime callback) {
		_CtrlReplayTime(ctrlReplayTime, ctrmode, new Callback() {
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}
	/**
	 * 截图
	 */
	@Override
	public Bitmap Capture() {
	    // Returns null until SetCanvas has created a player.
	    if(video != null) {
	    	return video.CaptureBitmap();
	    } else {
	    	return null;
	    }
	}
	/**
	 * 截图保存路径
	 */
	@Override
	public int Capture(Context ctx,String sdCard,String prefix) {
		if(video != null) {
			// Returns 0 once the image is saved, or -1 when there is no player or no bitmap. The
			// bitmap is recycled after saving because it is not returned to the caller.
			Bitmap b = video.CaptureBitmap();
			if(b!=null){
				AndroidEnv.saveImageToGallery(ctx, sdCard, b, prefix);
				if (b != null && !b.isRecycled()) {
					b.recycle();
					b = null;
				}
				return 0;
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	/**
	 * 保存图片，返回图片路径
	 */
	@Override
	public String CaptureString(Context ctx,String sdCard,String prefix) {
		if(video != null) {
			if(video.CaptureBitmap()!=null){
				// Returns the path string produced by AndroidEnv; it is null when there is no
				// player or no frame.
				String s = AndroidEnv.saveImageToString(ctx, sdCard, video.CaptureBitmap(), prefix);
				return s;
			}
			return null;
		}else{
			return null;
		}
	}
	/**
	 * 录制开始
	 */
	@Override
	public int StartRecord(int recordInp) {
		return _StartRecord(recordInp);
	}
	/**
	 * 录制结束
	 */
	@Override
	public int EndRecord() {
		return _EndRecord();
	}
    
	@Override
	public int GetVideoRate() {
		return bitRateB;
	}
	@Override
	public void ResetVideoRate() {
		bitRateB = 0;
	}
	
	/**
	 * 退出时实现势力方法
	 */
	public void _onEnd(int type){
        // A type of 0 is reported as Passive; any other value is reported as Initiative.
        if(delegate != null){
            delegate.onDisConnect(type == 0 ? QYDisconnectReason.Passive : QYDisconnectReason.Initiative);
        }
	}
	/**
	 * 开始时为空
	 */
	public void _onStart(int type){
	}
	 /**
     * 获取语音
     * @param voiceData
     */
    private void _onAudio(byte [] voiceData){
    	if(audioSwitch){
    		AudioPlay.getInstance().play(voiceData);
    	}
    }
    
    /**
     * 获取视频播放
     * @param videoFrame
     */
    private void _onVideo(byte [] videoFrame ){
    	
		// Header layout: bytes 0 to 7 hold a big-endian timestamp, byte 10 holds the keyframe
		// flag, bytes 11 and 12 hold the width, and bytes 13 and 14 hold the height. A null frame
		// or one shorter than 15 bytes is ignored entirely and is not counted in bitRateB.
		if(videoFrame != null && videoFrame.length >= 15) {
			long ts = 0;
			//获取时间戳信息
			for(int i = 0; i < 8; i++) {
				ts <<= 8;
				ts |= (videoFrame[i] & 0xFF);
			}
			if(delegate != null) {
				delegate.onReplayTimeChange(ts);
			}
			//获取视频帧大小
			bitRateB += videoFrame.length;
			// For example, bytes 0x05 0x00 give a width of 1280, and bytes 0x02 0xD0 give a height
			// of 720.
			int w = ((int)((videoFrame[11] & 0xFF) << 8)) | ((int)(videoFrame[12] & 0xFF)); 
			int h = ((int)((videoFrame[13] & 0xFF) << 8)) | ((int)(videoFrame[14] & 0xFF)); 
			// The flag is read as a signed byte, and only a value of exactly 1 counts as a
			// keyframe.
			int keyframe = videoFrame[10];
			//关键帧且视频大小发生改变，更新视频大小，并通知客户端
			if ((1 == keyframe))
			{
				// A size change is reported only on a keyframe and only when the width or height
				// differs from the stored values.
				if ((w != videoWidth) || (h != videoHeight))
				{
					videoWidth = w;
					videoHeight = h;
					
					if(delegate != null) {
						delegate.onVideoSizeChange(w, h);
					}
				}
			}
			//将远端视频帧数据传给video.AddVideoData进行解码
			if(video != null) {
				// The whole frame, header included, goes to the player; frames that arrive before
				// SetCanvas are parsed but not decoded.
				video.AddVideoData(videoFrame);
			}
		}
	
    }
	/**
     * 开始视频播放
     * @param surfaceHolder
     */
	private void startPlayer(SurfaceHolder surfaceHolder) {
		// Reuses an existing player. The cache time is 0 when viewType is 3 and 1000 otherwise,
		// and a null holder leaves the current surface unchanged.
		if (video == null)
			video = new VideoPlayer();
		if(3 == viewType)
			video.SetCacheTime(0);
		else
			video.SetCacheTime(1000);
		if (surfaceHolder != null)
			video.SetSurfaceView(surfaceHolder);
	}

	/**
	 *创建临时语音文件
	 */
	public void saveTempVoiceFile() {

		// Builds the RecordAudio directory under AndroidEnv.SDCARD_PATH, creates it if it is
		// missing, then creates temp.amr inside it.
		File audioDir = new File(AndroidEnv.SDCARD_PATH + "/" + "mindeye_new"
				+ "/" + "RecordAudio" + "/");
		if (!audioDir.isDirectory()) {
			audioDir.mkdirs();
		}
		File tempVoiceFile = new File(audioDir.getAbsolutePath() + "/"
				+ "temp.amr");
		if (!audioDir.isFile()) {
			try {
				tempVoiceFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * 开始语音录制
	 * @param filename
	 */
	private void startRecordAudio(String filename) {
		soundMeter.start(filename);
		// 获取音量
		soundMeter.getAmplitude();

	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stopRecordAudio();
		}
	};

	/**
	 * Reads the amplitude and reports SoundMeter.change_voice, then reschedules itself every
	 * POLL_INTERVAL only while a delegate is set; stopRecordAudio cancels it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			soundMeter.getAmplitude();
			if (delegate != null) {
				delegate.onVolumeChange(SoundMeter.change_voice);
				qyHandler.postDelayed(mPollTask, POLL_INTERVAL);
			}

		}
	};

	private static final int POLL_INTERVAL = 300;

	private void stopRecordAudio() {

		// Both pending tasks are removed before the meter stops, so no poll runs against a stopped
		// meter.
		qyHandler.removeCallbacks(mSleepTask);
		qyHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
	}

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that creates the
	 * instance, so mPollTask runs on that thread.
	 */
	private Handler qyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

		}
	};
 
	
	public void setCacheTime(){
		
	}
	// get
	public static String getRelayId() {
		return relayId;
	}
	// set
	public static void setRelayId(String relayId) {
		// The setters write the shared static fields that StartConnect reads.
		QYViewImplement.relayId = relayId;
	}
	
	public static String getRelayIp() {
		return relayIp;
	}

	public static void setRelayIp(String relayIp) {
		QYViewImplement.relayIp = relayIp;
	}

	public static int getRelayPort() {
		return relayPort;
	}

	public static void setRelayPort(int relayPort) {
		QYViewImplement.relayPort = relayPort;
	}

	public static String getRelayRoomId() {
		return relayRoomId;
	}

	public static void setRelayRoomId(String relayRoomId) {
		QYViewImplement.relayRoomId = relayRoomId;
	}

	public static String getRelayViewKey() {
		return relayViewKey;
	}

	public static void setRelayViewKey(String relayViewKey) {
		QYViewImplement.relayViewKey = relayViewKey;
	}

	public static String getRelayChannelId() {
		return relayChannelId;
	}

	public static void setRelayChannelId(String relayChannelId) {
		QYViewImplement.relayChannelId = relayChannelId;
	}

	public static int getRelayType() {
		return relayType;
	}

	public static void setRelayType(int relayType) {
		QYViewImplement.relayType = relayType;
	}
	
	
}
