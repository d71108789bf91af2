/*
 * Parses and holds a "component/resource" identifier. Create splits the string at its first slash,
 * the constructors reject a null component id, and toString joins the parts back with a slash when
 * a resource is present.
 */
package com.talvetor.echat.ss.common.item;

/**
 * 此类为组件ID与主机定义
 * 
 * 以 "components/im1" 为例子，其中 components 为 componentId，
 * 后面的单斜杠后是此组件下属于某一主机的名称
 * 
 */
public class ServerJID {
	/**
	 * 组件ID
	 */
	private String componentId;
	
	/**
	 * 所属此组件的主机名称
	 */
	private String resource;
	
	/**
	 * 创建一个此对象
	 * @param jid 以一个字符串描述了组件与主机信息，如 "components/im1"
	 */
	public static ServerJID Create(String jid) {
		if (jid == null || jid.equals("") || jid.trim().equals("")) {
			throw new IllegalArgumentException("jid must not empty");
		}
		
		// Only the first slash splits, so "components/im1/x" gives component "components" and
		// resource "im1/x", and "/im1" gives an empty component id.
		int i = jid.indexOf('/');
		if (i <= -1) {
			throw new IllegalArgumentException("jid is illegal");
		}
		
		String id = jid.substring(0, i);
		String host = null;
		// A trailing slash, as in "components/", leaves the resource null rather than empty.
		if (i != jid.length() - 1) {
			host = jid.substring(i + 1);
		}
		
		return new ServerJID(id, host);
	}
	
	/**
	 * 根据 componentId 初始化一个此对象
	 * @param componentId
	 */
	public ServerJID(String componentId) {
		if (componentId == null) {
			throw new IllegalArgumentException("componentId must not null");
		}
		this.componentId = componentId;
	}
	
	public ServerJID(String componentId, String resource) {
		if (componentId == null) {
			throw new IllegalArgumentException("componentId must not 0");
		}
		
		this.componentId = componentId;
		this.resource = resource;
	}
	
	/**
	 * 返回组件ID
	 */
	public String getCcomponentId() {
		return componentId;
	}
	
	/**
	 * 返回组件下属的某主机
	 */
	public String getResource() {
		return resource;
	}
	
	/**
	 * 比较两个对象的ID与主机名称
	 * @param jid		需要比较的对象
	 * @return			是否相同，当 jid 为 null 时，返回 false
	 */
	public boolean compare(ServerJID jid) {
		if (jid == null) {
			return false;
		}
		
		// True only when both component ids and both resources are equal; when this object's
		// resource is null the result is false even if the other resource is also null.
		return jid.getCcomponentId().equals(this.componentId) &&
				this.resource != null &&
				this.resource.equals(jid.getResource());
	}
	
	/**
	 * 返回当前对象的组件ID与主机的组合描述
	 */
	public String toString() {
		return this.resource != null ? this.componentId + "/" + this.resource : 
			String.valueOf(this.componentId);
	}
}
