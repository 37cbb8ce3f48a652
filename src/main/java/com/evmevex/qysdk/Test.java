/*
 * Holds only a native audio upload method with no Java body.
 */
package com.evmevex.qysdk;

/*
 * 测试代码
 */
public class Test {

	private native void sendAudioData(byte []data);//音频数据上传接口
}
