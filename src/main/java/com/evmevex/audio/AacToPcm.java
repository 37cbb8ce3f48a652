package com.evmevex.audio;

import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleFrequency;
import net.sourceforge.jaad.adts.ADTSDemultiplexer;
import net.sourceforge.jaad.mp4.MP4Exception;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * AAC (ADTS) to 16-bit little-endian PCM, through the JAAD decoder of javasound-aac. One decoder
 * at a time: aacToPcmNew makes it, aacToPcmRelease drops it.
 */
public class AacToPcm {
	private static Decoder decoder;
	private static int decoderChannels;

	public static void aacToPcmInit() {
		decoder = null;
	}

	/**
	 * Sets the decoder up for AAC LC with the given channel count and sample rate. A rate that AAC
	 * does not know leaves no decoder, and aacToPcmDecoder then returns -1.
	 */
	public static void aacToPcmNew(int channels, int sampleRate) {
		SampleFrequency frequency = SampleFrequency.nominalFrequency(sampleRate);
		decoder = null;
		if (null == frequency || frequency.getFrequency() != sampleRate) {
			return;
		}
		// AudioSpecificConfig: object type 2 (LC), 4-bit rate index, 4-bit channel configuration.
		int config = 2 << 11 | frequency.getIndex() << 7 | channels << 3;
		try {
			decoder = Decoder.create(new byte[] { (byte) (config >> 8), (byte) config });
			decoderChannels = channels;
		} catch (MP4Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * in starts with one ADTS frame, whose header gives its length; anything after it is ignored.
	 * Returns the number of PCM bytes written to out, or -1 when nothing could be decoded.
	 */
	public static int aacToPcmDecoder(byte[] in, byte[] out) {
		if (null == decoder) {
			return -1;
		}
		int[] len = { -1 };
		try {
			byte[] frame = new ADTSDemultiplexer(new ByteArrayInputStream(in)).readNextFrame();
			// The decoder hands float samples in 16-bit range, one array a channel; for a mono
			// configuration it hands two (it assumes parametric stereo), so only as many
			// channels as the decoder was made for are written.
			decoder.decodeFrame(frame, (channels, sampleLength, sampleRate) -> {
				int count = Math.min(decoderChannels, channels.size());
				int samples = Math.min(sampleLength, out.length / 2 / count);
				for (int i = 0; i < samples; i++) {
					for (int c = 0; c < count; c++) {
						int sample = Math.max(-32768, Math.min(32767, Math.round(channels.get(c)[i])));
						out[2 * (i * count + c)] = (byte) sample;
						out[2 * (i * count + c) + 1] = (byte) (sample >> 8);
					}
				}
				len[0] = 2 * samples * count;
			});
		} catch (IOException | RuntimeException e) {
			return -1;
		}
		return len[0];
	}

	public static void aacToPcmRelease() {
		decoder = null;
	}
}
