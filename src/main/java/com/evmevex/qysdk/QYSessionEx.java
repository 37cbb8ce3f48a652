/*
 * Declares extra per-device image and encoding calls. Each method takes a device id and a
 * callback, and reports back through that callback's on(), never through a return value. The set
 * calls report only a result code, while the get calls also deliver result objects.
 */
package com.evmevex.qysdk;

/*
 * session的扩展
 */
public interface QYSessionEx {
	/*
	 * 获取色彩等图像基本参数接口
	 */	
	public void GetChanelImageModule(final long devid ,final  OnGetChanelImageModule pFun);
	
	public static interface OnGetChanelImageModule{
		/**
		 * The header arrives as a QYImageBaseOpt, the same type SetImageBaseOption takes, so a
		 * read header can be changed and sent back.
		 */
		public void on(int iRet, final QYImageModules ImageModules, final QYImageBaseOpt lHeader);
	} 
	
	/*
	 * 设置色彩等图像基本参数接口
	 */	
	public void SetImageBaseOption(final long devid ,final QYImageBaseOpt pQyImageBaseOpt , final OnSetImageBaseOption pFun);
	
	public static interface OnSetImageBaseOption{
		public void on(int iRet);
	}
	
	/*
	 * 查询通道编码等接口
	 */
	public void GetChanelCodeStatu(final long devid,final OnGetChanelCodeStatu pFun);
	
	/**
	 * The query result type QYChannelCodeSta differs from QYChannelCodeCurentSta, which
	 * SetChanelCode expects.
	 */
	public static interface OnGetChanelCodeStatu{
		public void on(int iRet, final QYChannelCodeSta QyChnCodeSta);
	}
	
	/*
	 * 设置通道编码等接口
	 */
	public void SetChanelCode(final long devid,final QYChannelCodeCurentSta QyChnCodeCurentSta ,final OnSetChanelCode pFun);
	
	public static interface OnSetChanelCode{
		public void on(int iRet);
	}	
	
	/*
	 * 查询通道能力
	 */
	public void GetChanelAbility(final long devid ,final OnGetChanelAbility pFun);
	
	public static interface OnGetChanelAbility{
		public void on(int iRet, final QYChannelAbility QyChnCodeAbility);
	}	
}
