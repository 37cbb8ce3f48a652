/*
 * Groups a channel's stream capabilities: a module count, a fixed array of ten QYChannelCodeModule
 * entries, a QYChannelCodeParamsRange and a QYChannelCodeCurentSta. All three parts are final
 * objects created once. The setters copy values into them field by field instead of replacing
 * them, so references handed out by the getters stay valid and show later updates.
 */
package com.evmevex.qysdk;

/**
 * 码流能力
 *
 */

public class QYChannelCodeSta {
	
	private int modulescnt;
	
	private final QYChannelCodeModule[] modulesls = new QYChannelCodeModule[10];
	
	private final QYChannelCodeParamsRange paramsrange = new QYChannelCodeParamsRange();
	
	private final QYChannelCodeCurentSta curentsta = new QYChannelCodeCurentSta();
	
	public QYChannelCodeSta()
	{
		for (int i=0; i<10; i++)
		{
			modulesls[i] = new QYChannelCodeModule();
		}
	}

	public int getModulescnt() {
		return modulescnt;
	}

	public void setModulescnt(int modulescnt) {
		this.modulescnt = modulescnt;
	}

	public QYChannelCodeModule[] getModulesls() {
		return modulesls;
	}
	
	/**
	 * Copies framerate, module, picture quality and resolution from each input entry. Slots past
	 * the input length are reset to 0 with an empty resolution, and so are all ten slots when the
	 * input is null. Input entries beyond the tenth are ignored.
	 */
	public void setModulesls(QYChannelCodeModule[] modulesls) {
		
		for (int i=0; i<10; i++)
		{
			if(modulesls == null || i >= modulesls.length)
			{
				this.modulesls[i].setFramerate(0);
				this.modulesls[i].setModule(0);
				this.modulesls[i].setPicQuality(0);
				this.modulesls[i].setResolution("");
			}
			else
			{
				this.modulesls[i].setFramerate(modulesls[i].getFramerate());
				this.modulesls[i].setModule(modulesls[i].getModule());
				this.modulesls[i].setPicQuality(modulesls[i].getPicQuality());
				this.modulesls[i].setResolution(modulesls[i].getResolution());
			}
			
		}	
	}

	public QYChannelCodeParamsRange getParamsrange() {
		return paramsrange;
	}

	/**
	 * Copies only the frame rate, key-frame interval and picture quality pairs and the first three
	 * resolutions. Each of those getters must return at least two or three entries, or the
	 * indexing throws.
	 */
	public void setParamsrange(QYChannelCodeParamsRange paramsrange) {
		
		
		//帧率值
		int[] ret = paramsrange.getFrameRate();
		this.paramsrange.setFrameRate(ret[0], ret[1]);
		
		//关键帧间隔
		ret = paramsrange.getiFrameInterval();
		this.paramsrange.setiFrameInterval(ret[0], ret[1]);
		
		//画质
		ret = paramsrange.getPicQuality();
		this.paramsrange.setPicQuality(ret[0], ret[1]);
		
		String[] resolutionList = paramsrange.getResolutionList();
		this.paramsrange.setResolutionList(resolutionList[0], resolutionList[1], resolutionList[2]);
		
	}

	public QYChannelCodeCurentSta getCurentsta() {
		return curentsta;
	}

	public void setCurentsta(QYChannelCodeCurentSta curentsta) {
		this.curentsta.setBitRateType(curentsta.getBitRateType());		
		this.curentsta.setEncondeMode(curentsta.getEncondeMode());
		this.curentsta.setFrameRate(curentsta.getFrameRate());
		this.curentsta.setiFrameInterval(curentsta.getiFrameInterval());
		this.curentsta.setModule(curentsta.getModule());
		this.curentsta.setPicQuality(curentsta.getPicQuality());
		this.curentsta.setResolution(curentsta.getResolution());
	}


	
	

}
