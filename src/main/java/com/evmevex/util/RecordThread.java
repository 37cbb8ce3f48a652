/*
 * Captures microphone audio on a background thread and passes each chunk to a Handler. start()
 * builds an AudioRecord and a thread running recordSound, which reads 640-byte chunks while the
 * static isRun flag is true, queues copies in a two-entry list and posts the list's head to the
 * handler. setHandlers installs voiceEncodeHandler, which prefixes a 7-byte header and hands the
 * packet to QYView.sendAudioData. pause() clears isRun and joins the thread, which then stops and
 * releases the recorder. Because isRun is static, every instance shares one running state.
 */
package com.evmevex.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.evmevex.qysdk.QYView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Records mono 16-bit PCM at 8000 Hz on a thread started by start(). Each 640-byte read is
 * 320 samples, which is 40 ms of audio.
 */
public class RecordThread {
    
    private boolean flag = true;

    /** Mono input channel */
    private static final int writeAsMode = AudioFormat.CHANNEL_IN_MONO; 
    
    /** Sample rate in Hz */
    private static final int sampleFrequenc = 8000; 
    
    
    /**
     * Sample encoding constant, 16-bit PCM, so each sample takes two bytes.
     */
    private static final int byteNumber = AudioFormat.ENCODING_PCM_16BIT;
    
    /**
     * Minimum buffer size reported by AudioRecord, used as the recorder's internal buffer size in
     * start().
     */
    protected int writeBufSize;

    /**
     * Created by start() and stopped, released and nulled by the record thread when its loop ends.
     */
    private AudioRecord recordAudioObject;
    /**
     * Reused by every read, so each chunk is cloned before it is queued or sent.
     */
    private byte[] recordByteArray;
    /** 用于保存录音时的pcm数据 */
    private LinkedList<byte[]> saveRecordByteSize;
    private Thread record;

    public RecordThread() {
        // 得到音频数据buffer size
        writeBufSize = AudioRecord.getMinBufferSize(8000, writeAsMode, byteNumber);
        recordByteArray = new byte[640];
        saveRecordByteSize = new LinkedList<byte[]>();
    }

    class recordSound implements Runnable {

        public void run() {
            try {

                // If no recorder exists, the thread ends at once without recording.
                if (recordAudioObject != null) {
                    recordAudioObject.startRecording();
                    // The loop runs only while the static isRun is true. Once it exits, the
                    // recorder is released and nulled; the next start() makes a new one.
                    while (isRun) {
                        // Negative error codes and zero reads are skipped, and the loop reads
                        // again.
                        int r = recordAudioObject.read(recordByteArray, 0, 640);
                        if (r <= 0) {
                            continue;
                        } else {
                            if (r > 0) {
                                byte[] bytes_pkg = recordByteArray.clone();
                                // Keep at most two buffered chunks
                                if (saveRecordByteSize.size() >= 2) {
                                    saveRecordByteSize.removeFirst();
                                }
                                saveRecordByteSize.add(bytes_pkg);
                                // 把录音数据通过handler 传给 receiver 线程
                                if(null !=handler){
                                    // The read count becomes msg.what and the queue head becomes
                                    // msg.obj. Traced: read 1 sends c1, read 2 queues [c1,c2] and
                                    // sends c1, and read 3 drops c1 and sends c2, so after the
                                    // first chunk each message carries the previous read's data.
                                    handler.sendMessage(handler.obtainMessage(r, saveRecordByteSize.getFirst()));
                                }
                            }
                        }
                    }
                    recordAudioObject.stop();
                    recordAudioObject.release();
                    recordAudioObject = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }
    
    /** Halves each byte of the given range in place. */
    public void calc1(byte[] lin, int off, int len) { 
        int j;  
        for (int i = 0; i < len; i++) { 
          j = lin[i + off]; 
          // Arithmetic shift keeps the sign: 100 becomes 50 and -5 becomes -3. The caller must
          // keep off+len within the array.
          lin[i + off] = (byte) (j >> 1); 
        } 
        
    } 

    /** Waits for the record loop to end, so that a start() right after it records alone. */
    public void pause() {
        // The loop sees this after its current read returns and then exits.
        isRun = false;
        if (null != record) {
            try {
                record.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status; pause then returns without waiting for the loop
                // to finish.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void start() {
        // isRun is static, so while any instance is recording this call does nothing.
        if (!isRun){
            isRun = true;
            recordAudioObject = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleFrequenc, writeAsMode, byteNumber, writeBufSize);
            record = new Thread(new recordSound());// 利用线程开启录音
            record.start();
        }
    }

    public Handler getHandler() {
        return handler;
    }
    
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built this object, not on the record thread.
     */
    private Handler voiceEncodeHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            byte[] b = (byte[]) msg.obj;
            
            // 7-byte header followed by the PCM payload
            byte[] outData = new byte[b.length + 7];

            outData[0] = 2;
            
            outData[1] = 31;
            
            outData[2] = 64;
            
            outData[3] = 16;
            
            outData[4] = 1;
            
            // Big-endian payload length: 640 is 0x0280, giving bytes 2 and 0x80.
            outData[5] = (byte)((b.length >> 8) & 255);
            
            outData[6] = (byte)(b.length & 255);
            
            // Payload follows the header, so a 640-byte chunk yields a 647-byte packet.
            for(int i = 0; i < b.length; i++){
                outData[i+7] = b[i];
            }
            
            // Without a QYView the packet is built and then dropped.
            if (null != qyTalk){
                qyTalk.sendAudioData(outData);
            }
            
        };

    };
    
    public void setHandlers(QYView qyTalk){
        this.setHandler(voiceEncodeHandler, qyTalk);
    }

    /**
     * qyTalk is used only by voiceEncodeHandler, so a custom handler ignores it.
     */
    public void setHandler(Handler handler, QYView qyTalk) {
        this.handler = handler;
        this.qyTalk = qyTalk;
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * Writes the shared static flag. Setting it false ends every running loop, without the join
     * that pause() does.
     */
    public void setRun(boolean isRun) {
        RecordThread.isRun = isRun;
    }
    
    /**
     * Appends the bytes to a fixed file and plays that file from its start, so each call replays
     * all data appended by earlier calls.
     */
    public void playWav(byte[] byteWav){
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String dir = "/sdcard/send_crash_test/";
            File fileDir = new File(dir);
            if (!fileDir.exists())
                fileDir.mkdirs();
            
            try {
                File savefile = new File(fileDir, "temps.wavs");
                if (!savefile.exists()){
                    savefile.createNewFile();
                }
                
                FileOutputStream fileOutputStream = new FileOutputStream(savefile, true);
                fileOutputStream.write(byteWav);
                fileOutputStream.flush();
                fileOutputStream.close();
                
                MediaPlayer  mediaPlayer =  new MediaPlayer();
                FileInputStream is = new FileInputStream(savefile);
                mediaPlayer.setDataSource(is.getFD());
                is.close();
                mediaPlayer.prepare();
                // The player releases itself once playback completes.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                
                // Playback is asynchronous, so the method returns while audio is still playing.
                mediaPlayer.start();
                
                
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int voiceType = 1;
    /** 是否正在录音标识 */
    public static volatile boolean isRun = false;
    /**
     * While null, chunks are still queued but no messages are sent.
     */
    private Handler handler;
    private QYView qyTalk;

}
