/*
 * Describes a rectangle by its top-left and bottom-right corner coordinates, kept as four ints
 * with plain getters and setters.
 */
package com.evmevex.qysdk;

public class QYSetRegion {
	
	//左顶点的x坐标
	private int leftTopRegionX;
	//左顶点的y坐标
	private int leftTopRegionY;
	//右底点的x坐标
	private int rightBottomRegionX;
	//右底点的y坐标
	private int rightBottomRegionY;
	
	/**
	 * Each setter stores its value as given, so a caller must keep the corners consistent with
	 * each other.
	 */
	public int getLeftTopRegionX() {
		return leftTopRegionX;
	}
	public void setLeftTopRegionX(int leftTopRegionX) {
		this.leftTopRegionX = leftTopRegionX;
	}
	public int getLeftTopRegionY() {
		return leftTopRegionY;
	}
	public void setLeftTopRegionY(int leftTopRegionY) {
		this.leftTopRegionY = leftTopRegionY;
	}
	public int getRightBottomRegionX() {
		return rightBottomRegionX;
	}
	public void setRightBottomRegionX(int rightBottomRegionX) {
		this.rightBottomRegionX = rightBottomRegionX;
	}
	public int getRightBottomRegionY() {
		return rightBottomRegionY;
	}
	public void setRightBottomRegionY(int rightBottomRegionY) {
		this.rightBottomRegionY = rightBottomRegionY;
	}
}
