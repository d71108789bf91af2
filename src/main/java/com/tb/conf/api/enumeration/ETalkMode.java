package com.tb.conf.api.enumeration;

//主讲模式
public class ETalkMode {

	/** 未知*/
	public static final short ETALKMODE_UNKNOW=0;
	
	/**  单声音*/
	public static final short ETALKMODE_AUIDO=1;
	
}
