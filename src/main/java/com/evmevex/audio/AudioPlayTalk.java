/*
 * Plays talk audio frames through one shared instance. play() queues frames while running, and a
 * worker thread started by start() drains the queue. For each frame, checkAudioTrack reads a
 * 5-byte header and rebuilds the AudioTrack and the working buffers when the type, sample rate,
 * bit or channel changes. playAudio then decodes ADPCM or AAC, or copies raw PCM, and writes
 * 16-bit samples to the track. The track and buffers are changed under the instance monitor, and
 * stop() clears the flag, joins the worker (which releases the track) and then releases the AAC
 * decoder.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evmevex.qysdk.implement.QyPlayerImplement;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlayTalk {
	/**
	 * Volatile because start() and stop() set it on the caller's thread while the worker loop and
	 * play() read it.
	 */
	private volatile boolean isPlaying = false;
	private Thread playThread;
	private AudioTrack audioTrack;
	private QyPlayerImplement qyPlayer;

	/**
	 * blockBuff receives decoded PCM, or the raw PCM payload, before it is written to the track;
	 * adpcmBuff is audioBlock / 4 bytes, the amount of ADPCM copied per frame; aacBuff holds up to
	 * 8192 bytes of AAC payload.
	 */
	private byte[] blockBuff;
	private byte[] adpcmBuff;
	private byte[] aacBuff;

	/**
	 * True from the first AAC frame until stop(), so the native decoder is set up once per run.
	 */
	private boolean isAACDecoder = false;
	private int audioTime = -1;
	/**
	 * The -1 values match no real header, so the first frame always builds a track.
	 */
	private int audioType = -1;
	private int audioCycle = -1;
	private int audioBit = -1;
	private int audioChannel = -1;
	private int audioBlock = -1;

	private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();


	private static AudioPlayTalk audioPlayIns = new AudioPlayTalk();
	private static Object startStopLock = new Object();

	private AudioPlayTalk() {
	}

	public void setHandlers(QyPlayerImplement qyTalk) {
		qyPlayer = qyTalk;
	}

	public static AudioPlayTalk getInstance() {
		return audioPlayIns;
	}

	public boolean isPlay() {
		return this.isPlaying;
	}

	/**
	 * Frames sent before start() or after stop() are dropped. The array itself is queued, so the
	 * caller must not reuse it.
	 */
	public void play(byte[] head) {
		if (false == isPlaying) {
			return;
		}
		this.audioData.offer(head);


	}

	/**
	 * A second call while playing does not start another worker. stop() clears the flag and waits
	 * until the loop ends after its current frame and releases the track; only then does it release
	 * the AAC decoder. start() waits for stop(), so no second worker shares the queue and track.
	 */
	public void start() {
		synchronized (startStopLock) {
			if (false == isPlaying) {
				this.isPlaying = true;
				playThread = new Thread(playRunnable);
				playThread.start();
			}
		}
	}

	public void stop() {
		synchronized (startStopLock) {
			this.isPlaying = false;
			if (null != playThread) {
				try {
					playThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if (isAACDecoder) {
				isAACDecoder = false;
				AacToPcm.aacToPcmRelease();
			}
		}
	}

	/**
	 * Drops only frames still waiting; the track is not touched.
	 */
	public void clearAudio() {
		this.audioData.clear();
	}

	Runnable playRunnable = new Runnable() {
		public void run() {

			while (isPlaying) {

				// On an empty queue the loop waits up to 1 ms on the instance monitor and polls
				// once more, so an idle loop does not spin; an interrupt goes straight back to the
				// isPlaying check.
				byte[] head = audioData.poll();
				if (null == head) {
					synchronized (AudioPlayTalk.this) {
						try {
							AudioPlayTalk.this.wait(1);
						} catch (InterruptedException e) {
							continue;
						}
					}
					head = audioData.poll();
				}
				if (null != head) {
					checkAudioTrack(head);

				}
			}
			// The worker releases the track itself so stop() only has to join it; nulling the
			// track makes the next run's first frame build a new one.
			synchronized (AudioPlayTalk.this) {
				if (null != audioTrack) {
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			}
		}
	};

	private void playAudio(byte[] head) {
		if ((false == this.isPlaying) || (null == this.audioTrack)) {

			return;

		}
		// The ADPCM payload starts at byte 13. With audioBlock 640 a frame needs at least 13 + 160
		// = 173 bytes, and 160 bytes are decoded; only a result in 1..640 is written.
		if (audioType == 0) {// adpcm

			if (head.length < 13 + this.audioBlock / 4) {
				return;
			}
			System.arraycopy(head, 13, this.adpcmBuff, 0, this.audioBlock / 4);
			int len = adpcm.decoder(this.adpcmBuff, this.blockBuff);

			synchronized (this) {
				if ((null != this.audioTrack) && (len > 0) && (len <= this.blockBuff.length)) {
					this.audioTrack.write(this.blockBuff, 0, len);
					this.audioTrack.flush();

				}
			}
		} else if (audioType == 1) {// AAC

			// The AAC payload is everything after byte 13 and must fit aacBuff: a 500-byte frame
			// gives 487 bytes.
			if ((head.length < 13) || (head.length - 13 > this.aacBuff.length)) {
				return;
			}
			System.arraycopy(head, 13, this.aacBuff, 0, head.length - 13);
			if (!isAACDecoder) {
				isAACDecoder = true;
				// The decoder is built from the channel and sample rate of the first AAC frame and
				// kept until stop() releases it.
				AacToPcm.aacToPcmInit();
				AacToPcm.aacToPcmNew(audioChannel, audioCycle);
			}
			int aacLen = AacToPcm.aacToPcmDecoder(this.aacBuff, this.blockBuff);

			synchronized (this) {
				if ((null != this.audioTrack) && (aacLen >= 0) && (aacLen <= this.blockBuff.length)) {
					this.audioTrack.write(this.blockBuff, 0, aacLen);
					this.audioTrack.flush();

				}
			}
		} else if (audioType == 2) {// PCM

			// The PCM payload follows a 5-byte header.
			if (head.length < 5 + this.audioBlock) {
				// A frame needs 5 + 640 = 645 bytes; exactly 640 bytes are played and anything
				// beyond is ignored.
				return;
			}
			System.arraycopy(head, 5, this.blockBuff, 0, this.audioBlock);
			synchronized (this) {
				if (null != this.audioTrack) {
					this.audioTrack.write(this.blockBuff, 0, this.audioBlock);
					this.audioTrack.flush();

				}
			}
		}

	}

	/**
	 * Returns a new array in reverse order, so {1, 2, 3} gives {3, 2, 1}; an empty array gives an
	 * empty array.
	 */
	public static byte[] changeBytes(byte[] source) {
		byte[] reversed = new byte[source.length];

		for (int i = 0; i < reversed.length; i++) {
			reversed[i] = source[(reversed.length - i - 1)];
		}
		return reversed;
	}

	private void checkAudioTrack(byte[] head) {

		if (head.length < 5) {
			return;
		}
		// >> binds tighter than &, so this is the high nibble of byte 0: 0x10 gives 1 (AAC) and
		// 0x20 gives 2 (PCM); the mask drops the sign bits of bytes 0x80 and above.
		int type = head[0] >> 4 & 0xF;
		// An unsigned big-endian 16-bit value, used as the track's sample rate: bytes 0x1F 0x40
		// give 8000.
		int cycle = (head[1] & 0xFF) << 8 | (head[2] & 0xFF);
		int bit = head[3];
		int channel = head[4];
		// Rates 0 and 1 are dropped before any state changes.
		if ((0 == cycle) || (1 == cycle)) {

			return;
		}

		if (type == 0) {// adpcm
			// Any header change, or a missing track after a stop, replaces the track; the stored
			// fields are updated first so the next identical frame skips this step.
			if ((type != this.audioType) || (cycle != this.audioCycle) || (bit != this.audioBit)
					|| (channel != this.audioChannel) || (null == this.audioTrack)) {
				this.audioType = type;
				this.audioCycle = cycle;
				this.audioBit = bit;
				this.audioChannel = channel;
				synchronized (this) {
					if (null != this.audioTrack) {
						this.audioTrack.stop();
						this.audioTrack.release();
						this.audioTrack = null;
					}

					// The track always plays 16-bit PCM with the default channel mask, whatever
					// bit and channel the header carries; 40000 is the buffer size in bytes.
					int bufsize = 40000;
					this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.audioCycle,
							AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufsize,
							AudioTrack.MODE_STREAM);

					this.audioTrack.play();
				}
			}
			// Buffers are reallocated only when this size differs from the one the last type used.
			this.audioBlock = 640;
			synchronized (this) {
				if ((null == this.blockBuff) || (this.blockBuff.length != this.audioBlock)) {
					this.blockBuff = new byte[this.audioBlock];
					this.adpcmBuff = new byte[this.audioBlock / 4];
				}
			}
		} else if (type == 1) {// AAC
			if ((type != this.audioType) || (cycle != this.audioCycle) || (bit != this.audioBit)
					|| (channel != this.audioChannel) || (null == this.audioTrack)) {
				this.audioType = type;
				this.audioCycle = cycle;
				this.audioBit = bit;
				this.audioChannel = channel;
				synchronized (this) {
					if (null != this.audioTrack) {
						this.audioTrack.stop();
						this.audioTrack.release();
						this.audioTrack = null;
					}
					int bufsize = 40000;
					this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.audioCycle,
							AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufsize,
							AudioTrack.MODE_STREAM);

					this.audioTrack.play();
				}
			}
			this.audioBlock = 8192;
			synchronized (this) {
				if ((null == this.blockBuff) || (this.blockBuff.length != this.audioBlock)) {
					this.aacBuff = new byte[this.audioBlock];
					this.blockBuff = new byte[this.audioBlock];
				}
			}
		} else if (type == 2) {// PCM
			if ((type != this.audioType) || (cycle != this.audioCycle) || (bit != this.audioBit)
					|| (channel != this.audioChannel) || (null == this.audioTrack)) {
				this.audioType = type;
				this.audioCycle = cycle;
				this.audioBit = bit;
				this.audioChannel = channel;
				synchronized (this) {
					if (null != this.audioTrack) {
						this.audioTrack.stop();
						this.audioTrack.release();
						this.audioTrack = null;
					}

					// 6400 bytes hold ten 640-byte blocks.
					this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.audioCycle,
							AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 6400,
							AudioTrack.MODE_STREAM);
					this.audioTrack.play();
				}
			}
			this.audioBlock = 640;
			synchronized (this) {
				if ((null == this.blockBuff) || (this.blockBuff.length != this.audioBlock)) {
					this.blockBuff = new byte[this.audioBlock];
					this.adpcmBuff = new byte[this.audioBlock / 4];
				}
			}
		}
		// playAudio relies on the audioType, audioBlock and buffers set above.
		playAudio(head);
	}

	/**
	 * Reads bytes 0..7 as an unsigned big-endian long: seven zero bytes followed by 0x01 give 1.
	 * Fewer than 8 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public long getTimeStamp(byte[] data) {
		return (data[0] & 0xFFL) << 56 | (data[1] & 0xFFL) << 48 | (data[2] & 0xFFL) << 40
				| (data[3] & 0xFFL) << 32 | (data[4] & 0xFFL) << 24 | (data[5] & 0xFFL) << 16 | (data[6] & 0xFFL) << 8
				| data[7] & 0xFFL;
	}
}
