/*
 * JNI bridge to the native adpcm library, which loads when the class initializes.
 */
package com.evmevex.audio;

public class adpcm {

	static {
		System.loadLibrary("adpcm");
	}
	
	public static native int encoder(byte[] in, byte[] out);
	public static native int decoder(byte[] in, byte[] out);
}
