/*
 * Packet type, normal or RTP, carrying its own int code.
 */
package com.tb.conf.api.enumeration;

public enum EnumPackType {
	/** 普通 */
	Pack_Nomal(0),
	/** RTP */
	Pack_Rtp(1);
	
	private int mPackType;

	private EnumPackType(int packType) {
		mPackType = packType;
	}

	/**
	 * Maps code 2 to Pack_Rtp and every other code to Pack_Nomal.
	 */
	public static EnumPackType getEnumCode(int code) {
		switch (code) {
		case 1:
			return Pack_Nomal;
		case 2:
			return Pack_Rtp;
		default:
			return Pack_Nomal;
		}
	}
}
