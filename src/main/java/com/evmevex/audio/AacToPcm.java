package com.evmevex.audio;

import net.sourceforge.jaad.aac.SampleFrequency;

import org.jcodec.codecs.aac.AACDecoder;
import org.jcodec.codecs.aac.ADTSParser;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC (ADTS) to 16-bit little-endian PCM, through jcodec's AAC decoder. One decoder at a time:
 * aacToPcmNew makes it, aacToPcmRelease drops it.
 */
public class AacToPcm {
	private static AACDecoder decoder;

	public static void aacToPcmInit() {
		decoder = null;
	}

	/**
	 * Sets the decoder up for AAC LC with the given channel count and sample rate. A rate that AAC
	 * does not know leaves no decoder, and aacToPcmDecoder then returns -1.
	 */
	public static void aacToPcmNew(int channels, int sampleRate) {
		int rateIndex = SampleFrequency.forFrequency(sampleRate).getIndex();
		decoder = null;
		if (rateIndex < 0) {
			return;
		}
		// AudioSpecificConfig: object type 2 (LC), 4-bit rate index, 4-bit channel configuration.
		int config = 2 << 11 | rateIndex << 7 | channels << 3;
		try {
			decoder = new AACDecoder(ByteBuffer.wrap(new byte[] { (byte) (config >> 8), (byte) config }));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * in starts with one ADTS frame, whose header gives its length; anything after it is ignored.
	 * Returns the number of PCM bytes written to out, or -1 when nothing could be decoded.
	 */
	public static int aacToPcmDecoder(byte[] in, byte[] out) {
		ByteBuffer frame = ByteBuffer.wrap(in);
		ADTSParser.Header header = ADTSParser.read(frame.duplicate());
		if (null == decoder || null == header || header.getSize() > in.length) {
			return -1;
		}
		frame.limit(header.getSize());
		try {
			ByteBuffer pcm = decoder.decodeFrame(frame, null).getData();
			int len = Math.min(pcm.remaining(), out.length);
			pcm.get(out, 0, len);
			return len;
		} catch (IOException | RuntimeException e) {
			return -1;
		}
	}

	public static void aacToPcmRelease() {
		decoder = null;
	}
}
