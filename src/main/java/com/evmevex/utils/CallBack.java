package com.evmevex.utils;

/**接收到的数据做回调(原始数据)
 * @param id 回调的标记ID
 * @param type 回调的数据类型
 * @param data 回调的数据
 */
interface CallBack {
	/**
	 * Package-private: only types in com.evmevex.utils can implement or call it.
	 */
	void DataCallBack(int id, int type, byte[] data);
}
