/*
 * Plays a live audio stream on Android. Callers push raw packets with play(), and a worker thread
 * started by start() drains the queue. For each packet the worker reads the header, creates or
 * rebuilds an AudioTrack when the stream format changes, then writes the PCM samples to it. The
 * packet length selects the layout: 167-byte packets carry ADPCM passed through the native adpcm
 * class, and 647- and 655-byte packets carry PCM with the header at offset 0 or 8. The track, the
 * buffers and the format fields are shared by the worker and stop(), and they are replaced under
 * the instance monitor.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlay 
{
	/**
	 * Volatile so the worker's loop condition sees changes made by start() and stop() on other
	 * threads. It also gates play(), so packets sent while stopped are dropped.
	 */
	private volatile boolean isPlaying = false;
	private Thread playThread;
	
	private int	audioTime = -1;
	/**
	 * Format of the current track, -1 until the first accepted packet. A packet whose type, rate,
	 * bit or channel differs from these values makes the worker rebuild the track.
	 */
	private int	audioType = -1;
	private int	audioCycle = -1;
	private int	audioBit = -1;
	private int	audioChannel = -1;
	/**
	 * Decoded bytes per packet, taken from the header's last field. It is -1 until set, which
	 * makes playAudio skip the packet. ADPCM packets carry a quarter of this many bytes.
	 */
	private int audioBlock = -1;
	
	
	/**
	 * blockBuff holds the PCM bytes written to the track, and adpcmBuff holds the ADPCM input,
	 * sized audioBlock/4. Both are replaced together when the block length changes.
	 */
	private byte[] blockBuff;
	private byte[] adpcmBuff;

	private AudioTrack audioTrack;
	
	/**
	 * Hands packets from callers of play() to the worker without locking. The queue is unbounded,
	 * so packets pile up if the worker falls behind.
	 */
	private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();
	
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static AudioPlay audioPlayIns = new AudioPlay();
	
	
	private AudioPlay()
	{}

	public static AudioPlay getInstance()
	{
		return audioPlayIns;
	}
	
	/**
	 * 是否开始音频播放
	 */
	public boolean isPlay()
	{
		return isPlaying;
	}

	
	/**
	 * 播放音频码流
	 * @param head--音频+视频头
	 */
	public void play(byte[] head) 
	{
		if (isPlaying == false )
		{
			return ;
		}
		audioData.offer(head);
	}
	
	/**
	 * 播放 开始
	 */
	public void start()
	{
		if (!isPlaying) 
		{
			isPlaying = true;
			
			// A Thread cannot be restarted, so each start() after a stop() creates a new worker.
			playThread = new Thread(playRunnable);
			playThread.start();
		}
	}
	
	/**
	 * 播放 停止
	 */
	public void stop()
	{
		// The loop sees this on its next pass, then clears the queue and releases the track. stop()
		// waits for that, so a start() right after it does not leave two workers on one queue.
		isPlaying = false;
		if (playThread != null)
		{
			try {
				playThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			
			while (isPlaying) 
			{
				// When the queue is empty the worker waits 1 ms on the instance monitor and polls
				// once more. It then loops back, so it does not spin on an empty queue and still
				// rechecks isPlaying.
				byte[] head = audioData.poll();
				if (head == null) 
				{
					synchronized (AudioPlay.this) 
					{
						try {
							AudioPlay.this.wait(1);
						} catch (InterruptedException e) {
							// An interrupt skips the second poll and goes straight back to the
							// isPlaying check.
							continue;
						}
					}
					
					head = audioData.poll();
				}

				if (head == null)
					continue;
				
				// Header parsing must come first, because it creates or swaps the track and
				// resizes the buffers that playAudio copies this packet into.
				checkAudioTrack(head);
				
				playAudio(head);
			}
			
			// Packets left over after a stop are discarded so a later start() does not play stale
			// audio. The track is released under the same lock that guards its replacement.
			audioData.clear();
			synchronized (AudioPlay.this) 
			{
				if (audioTrack != null) 
				{
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			}
		}
		
		
		private void playAudio(byte[] head)
		{
			// The track is null until a valid header has been seen, and again after a release.
			if (!isPlaying || audioTrack == null)
			{
				return ;
			}
			
			int ret = 0;
			
			// For a 167-byte packet, audioBlock/4 ADPCM bytes from offset 7 go to adpcm.decoder,
			// and its return value is taken as the number of PCM bytes in blockBuff. With a block
			// length of 640, 160 bytes (offsets 7 to 166) are copied, and only a result from 1 to
			// 640 is written.
			if (167 == head.length) 
			{
				// Bounds are rechecked here because checkAudioTrack returns early on a bad header,
				// which can leave the buffers sized for an earlier packet or still null.
				if (adpcmBuff == null || blockBuff == null || audioBlock < 0
						|| audioBlock/4 > head.length - 7 || audioBlock/4 > adpcmBuff.length)
				{
					return ;
				}
				System.arraycopy(head, 7, adpcmBuff, 0, audioBlock/4);
				ret = adpcm.decoder(adpcmBuff, blockBuff);
				
				synchronized (AudioPlay.this) 
				{
					if (audioTrack != null && ret > 0 && ret <= blockBuff.length) 
					{
						audioTrack.write(blockBuff, 0, ret);
						audioTrack.flush();
					}
				}
			}
			else if (655 == head.length) 
			{
				// For 655-byte packets, sound is written only when the header type is 2; packets
				// of other types are parsed but produce no output.
				if (2 == audioType) 
				{
					if (blockBuff == null || audioBlock < 0
							|| audioBlock > head.length - 15 || audioBlock > blockBuff.length)
					{
						return ;
					}
					System.arraycopy(head, 15, blockBuff, 0, audioBlock);
					synchronized (AudioPlay.this) 
					{
						if (audioTrack != null) 
						{
							audioTrack.write(blockBuff, 0, audioBlock);
							audioTrack.flush();
						}
					}
				}
			}
			else if (647 == head.length) 
			{
				if (blockBuff == null || audioBlock < 0
						|| audioBlock > head.length - 7 || audioBlock > blockBuff.length)
				{
					return ;
				}
				// PCM starts right after the 7-byte header, so with a block length of 640 the
				// whole 640-byte payload is copied.
				System.arraycopy(head, 7, blockBuff, 0, audioBlock);
				synchronized (AudioPlay.this) 
				{
					if (audioTrack != null) 
					{
						audioTrack.write(blockBuff, 0, audioBlock);
						audioTrack.flush();
					}
				}
			}
		}
		
		
		// 头部: 类型(1) 采样率(2) 位宽(1) 声道(1) 块长度(2)，参数变化时重建 AudioTrack
		private void checkAudioTrack(byte[] head)
		{
			// Lengths other than 167, 647 and 655 match no branch and leave the state unchanged;
			// playAudio ignores them too.
			int type = 0, cycle = 0, bit = 0, channel = 0, blocks = 0;
			if (167 == head.length) 
			{
				// Fields are unsigned bytes, and the rate and block length are big-endian 16-bit
				// values. For example, head[1]=0x1F and head[2]=0x40 give 0x1F40 = 8000.
				type = head[0] & 0x00FF;
				cycle = head[1] & 0x00FF;
				cycle = (cycle << 8) | (head[2] & 0x00FF);
				bit = head[3] & 0x00FF;
				channel = head[4] & 0x00FF;
				blocks = head[5] & 0x00FF;
				blocks = (blocks << 8) |  (head[6] & 0x00FF);
				
				// Rejects a header whose ADPCM data, a quarter of the block length, would overrun
				// the 160 bytes after the header. A block length of 643 passes (643/4 = 160) and
				// 644 fails.
				if (blocks / 4 > head.length - 7)
				{
					return ;
				}
				
				// The block length is not part of this test: a new length only reallocates the
				// buffers below and keeps the existing track.
				if (type != audioType || cycle != audioCycle 
						|| bit != audioBit || channel != audioChannel|| audioTrack == null ) 
				{
					audioType = type;
					audioCycle = cycle;
					audioBit = bit;
					audioChannel = channel;
					
					synchronized (AudioPlay.this) 
					{
						if (audioTrack != null) 
						{
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
						// The track always uses the header rate, default channel output, 16-bit
						// PCM and a 40000-byte stream buffer. The bit and channel fields only
						// decide whether a rebuild happens.
						int bufsize = 40000;
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
								audioCycle,AudioFormat.CHANNEL_OUT_DEFAULT, 
								AudioFormat.ENCODING_PCM_16BIT, 
								bufsize, AudioTrack.MODE_STREAM);
						
						audioTrack.play();
					}
				}
				
				audioBlock = blocks;
				
				synchronized (AudioPlay.this) 
				{
					// Buffers are reallocated only when the length changes, so a steady stream
					// reuses them.
					if (blockBuff == null || blockBuff.length != audioBlock) 
					{
						blockBuff = new byte[audioBlock];
						adpcmBuff = new byte[audioBlock/4];
					}
				}
			}

			// Same header as the ADPCM case, but here the block length counts raw PCM bytes and
			// must fit in the 640 bytes after the 7-byte header.
			if (647 == head.length) 
			{
				type = head[0] & 0x00FF;
				cycle = head[1] & 0x00FF;
				cycle = (cycle << 8) | (head[2] & 0x00FF);
				bit = head[3] & 0x00FF;
				channel = head[4] & 0x00FF;
				blocks = head[5] & 0x00FF;
				blocks = (blocks << 8) |  (head[6] & 0x00FF);
				
				if (blocks > head.length - 7)
				{
					return ;
				}
				
				if (type != audioType || cycle != audioCycle 
						|| bit != audioBit || channel != audioChannel|| audioTrack == null ) 
				{
					audioType = type;
					audioCycle = cycle;
					audioBit = bit;
					audioChannel = channel;
					
					synchronized (AudioPlay.this) 
					{
						if (audioTrack != null) 
						{
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
						int bufsize = 40000;
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
								audioCycle,AudioFormat.CHANNEL_OUT_DEFAULT, 
								AudioFormat.ENCODING_PCM_16BIT, 
								bufsize, AudioTrack.MODE_STREAM);
						
						audioTrack.play();
					}
				}
				
				audioBlock = blocks;
				
				synchronized (AudioPlay.this) 
				{
					if (blockBuff == null || blockBuff.length != audioBlock) 
					{
						blockBuff = new byte[audioBlock];
						adpcmBuff = new byte[audioBlock/4];
					}
				}
			}

			// Here the 7-byte header starts at offset 8, so the payload begins at offset 15 and
			// may be at most 640 bytes.
			if (655 == head.length) 
			{
				type = head[8] & 0x00FF;
				cycle = head[9] & 0x00FF;
				cycle = (cycle << 8) | (head[10] & 0x00FF);
				bit = head[11] & 0x00FF;
				channel = head[12] & 0x00FF;
				blocks = head[13] & 0x00FF;
				blocks = (blocks << 8) |  (head[14] & 0x00FF);
				
				if (blocks > head.length - 15)
				{
					return ;
				}
				
				if (type != audioType || cycle != audioCycle 
						|| bit != audioBit || channel != audioChannel
						|| audioTrack == null ) 
				{
					audioType = type;
					audioCycle = cycle;
					audioBit = bit;
					audioChannel = channel;
					audioBlock = blocks;
					
					synchronized (AudioPlay.this) 
					{
						if (audioTrack != null) 
						{
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
						int bufsize = 40000;
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
								audioCycle,AudioFormat.CHANNEL_OUT_DEFAULT, 
								AudioFormat.ENCODING_PCM_16BIT, 
								bufsize, AudioTrack.MODE_STREAM);
						
						audioTrack.play();
					}
				}
				
				audioBlock = blocks;
				
				synchronized (AudioPlay.this) 
				{
					if (blockBuff == null || blockBuff.length != audioBlock) 
					{
						blockBuff = new byte[audioBlock];
						adpcmBuff = new byte[audioBlock/4];
					}
				}
			}
		}
		
	};


}
