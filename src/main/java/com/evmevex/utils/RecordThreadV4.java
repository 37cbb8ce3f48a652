/*
 * Captures 8 kHz mono 16-bit microphone audio on a background thread and posts it to an Android
 * Handler. start() builds a fresh AudioRecord and launches the recordSound loop, which reads
 * 640-byte chunks, halves their volume with calc1 and keeps up to two copies for posting. pause()
 * clears the static isRun flag and joins the thread, which then stops and releases the recorder.
 * playWav separately appends bytes to a file and plays that file.
 */
package com.evmevex.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.evmevex.qysdk.QyPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class RecordThreadV4 {

	private AudioRecord recordAudioObject; // 录音对象

	private byte[] recordByteArray; // 录音数据

	private boolean flag = true;

	private LinkedList<byte[]> saveRecordByteSize;

	private Thread record;

	private Handler handler;

	private QyPlayer qyTalk;

	/**
	 * Static, so it is shared by every instance; volatile, so the recording loop sees a stop made
	 * from another thread.
	 */
	public static volatile boolean isRun = false;

	protected int writeBufSize;

	// 传递数据的类型
	 private int voiceType = 1;

	/**
	 * 录音线程，录到的数据通过 handler 发送
	 * 
	 */

	public RecordThreadV4() {

		writeBufSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// 640 bytes is 320 samples, or 40 ms of audio at 8000 samples per second.
		recordByteArray = new byte[640];
		saveRecordByteSize = new LinkedList<byte[]>();

	}

	class recordSound implements Runnable {

		@Override
		public void run() {
			try {
				if (null != recordAudioObject) {
					recordAudioObject.startRecording(); // 开始录制

					while (isRun) {
							int r = recordAudioObject.read(recordByteArray, 0, 640);
							calc1(recordByteArray, 0, 640);
							if (r <= 0) {
								continue;
							}

							if (r > 0) {
								// Copied because the next read overwrites recordByteArray while
								// the handler may still hold the posted message.
								byte[] bytes_pkg = recordByteArray.clone();
								if (saveRecordByteSize.size() >= 2) {
									saveRecordByteSize.removeFirst();
								}

								saveRecordByteSize.add(bytes_pkg);

								if(null != handler){
									// The message's what carries the byte count read and its obj
									// the older buffered chunk, so once two chunks are held,
									// delivery runs one read behind.
									handler.sendMessage(handler.obtainMessage(r, saveRecordByteSize.getFirst()));
								}
							}

					}
					recordAudioObject.stop();
					recordAudioObject.release();
					// The next start() makes a new recorder.
					recordAudioObject = null;

				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}
	}


	// 每个16位小端采样算术右移一位(音量减半)
	public void calc1(byte[] lin,int off,int len)
	  {
	   int i,j;
	   len=len+off;
	   for (i=off;i+1<len;i+=2)
	   {
	    // Example: bytes 0x00,0x80 form -32768, which shifts to -16384 (0xC000) and is stored back
	    // as 0x00,0xC0; the i+1<len test skips a trailing odd byte.
	    j=(short)((lin[i]&0xFF)|(lin[i+1]<<8))>>1;
	    lin[i]=(byte)j;
	    lin[i+1]=(byte)(j>>8);
	   }
	  }

	// 等待录音循环结束, 之后的 start() 单独录音
	public void pause() {
		isRun = false;
		if (null != record) {
			try {
				// Joining makes sure the recorder is stopped and released before a later start()
				// creates another one.
				record.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void start() {
		if(!isRun) {
			isRun = true;
			recordAudioObject = new AudioRecord(MediaRecorder.AudioSource.MIC,
					8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, writeBufSize); // 设置录制格式的参数
			record = new Thread(new recordSound());
			record.start();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandlers(Handler handler, QyPlayer qyTalk) {

		this.handler = handler;
		this.qyTalk = qyTalk;

	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		RecordThreadV4.isRun = isRun;
	}

	@SuppressLint("SdCardPath") public void playWav(byte[] byteWav){
		  String storageState = Environment.getExternalStorageState();  
		  
		  if (storageState.equals(Environment.MEDIA_MOUNTED)) {  
		   String resultpath = "/sdcard/send_crash_test/";  
		   File resultdir = new File(resultpath);  
		   if (!resultdir.exists())  
		    resultdir.mkdirs();  
		  
		   FileOutputStream outWav = null;  
		   File tempWav = null;  
		   try {  
		    tempWav = new File(resultdir, "test" + ".pcm");  
		    if (!tempWav.exists())  
		     tempWav.createNewFile();  
		    // Append mode, so each call grows the same file, and playback covers everything
		    // written to it so far.
		    outWav = new FileOutputStream(tempWav, true);  
		    outWav.write(byteWav);  
		    outWav.flush();  
		    outWav.close();  
		    
		    MediaPlayer player = new MediaPlayer();  
		    FileInputStream fis = new FileInputStream(tempWav); 
		    player.setDataSource(fis.getFD());  
		    fis.close();
		    player.prepare();  
		    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		     public void onCompletion(MediaPlayer mp) {
		      mp.release();
		     }
		    });
		    player.start();  
		   } catch (FileNotFoundException e) {  
		    e.printStackTrace();  
		   } catch (IOException e) {  
		    e.printStackTrace();  
		   }  
		  } 
	}
	

}
