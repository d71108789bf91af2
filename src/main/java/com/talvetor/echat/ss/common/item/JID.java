/*
 * Holds the JID text as given; toString returns it unchanged.
 */
package com.talvetor.echat.ss.common.item;

/**
 * 用户JID，形如 "10086/d_android_client"：斜杠前为用户ID，斜杠后为登录资源
 */
public class JID {
	private String jid;

	public JID(String jid) {
		this.jid = jid;
	}

	@Override
	public String toString() {
		return jid;
	}
}
