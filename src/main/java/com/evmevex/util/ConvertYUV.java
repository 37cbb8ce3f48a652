/*
 * Loads the native qysdk library when the class is first used and declares one static native call
 * taking a byte buffer and image dimensions.
 */
package com.evmevex.util;

public class ConvertYUV {
    
    static{
        System.loadLibrary("qysdk");
    }
    
    public static native boolean  YUV420pRotate90( byte[] data, int imageWidth, int imageHeight );
}
