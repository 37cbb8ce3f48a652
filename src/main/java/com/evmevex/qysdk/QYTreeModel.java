/*
 * One node of a tree that nests through a list of child nodes of the same type. Each node also
 * keeps its own index and its parent as ints, plus name, node type, online state, device id,
 * device type, serial, abilities and comment. Code can walk the tree through the children lists or
 * match parent numbers to index numbers.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

public class QYTreeModel {

	/**
	 * A plain int position; nothing in this class ties it to the node's place in any children
	 * list.
	 */
	private int index;   //下标
	/**
	 * Stored as an int, not a reference, so finding the parent node needs a lookup by number.
	 */
	private int parent;  //父节点
	private String name; //名字
	private int node_type; //节点类型
	private int online;   //在线状态
	private long dev_id;   //设备id
	private String comment;  //注释
	private String dev_type;  //类型
	private String serial;  //串号
	private int abilities; //能力
	/**
	 * Stays null until setChildren is called, so a leaf may have no list at all rather than an
	 * empty one.
	 */
	private ArrayList<QYTreeModel> children; //孩子
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getParent() {
		return parent;
	}
	public void setParent(int parent) {
		this.parent = parent;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNode_type() {
		return node_type;
	}
	public void setNode_type(int node_type) {
		this.node_type = node_type;
	}
	public int getOnline() {
		return online;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public long getDev_id() {
		return dev_id;
	}
	public void setDev_id(long dev_id) {
		this.dev_id = dev_id;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getDev_type() {
		return dev_type;
	}
	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public int getAbilities() {
		return abilities;
	}
	public void setAbilities(int abilities) {
		this.abilities = abilities;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this node's children.
	 */
	public ArrayList<QYTreeModel> getChildren() {
		return children;
	}
	/**
	 * Keeps the caller's list reference as is.
	 */
	public void setChildren(ArrayList<QYTreeModel> children) {
		this.children = children;
	}
}
