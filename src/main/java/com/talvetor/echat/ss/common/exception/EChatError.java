/*
 * Turns a predefined server error condition into an error object that carries the condition text
 * and a recovery type. Condition holds fixed message texts and compares them by text.
 * ErrorSpecification keeps one static table from condition to the Type that tells the client how
 * to react. The EChatError constructor looks the condition up in that table once and stores the
 * resulting type with the text.
 */
package com.talvetor.echat.ss.common.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类为服务器对应的错误说明类
 * 
 * @see Condition
 * @see #type
 */
public class EChatError {
	/**
	 * 为错误代码定义类型。目前规定为
	 * <ul>
	 * <li>WAIT 等待客户端自动恢复</li>
	 * <li>CANCEL 取消此次操作</li>
	 * <li>MODIFY 修改数据再重试</li>
	 * <li>AUTH 验证后再重试</li>
	 * <li>CONTINUE 忽略之继续下一步操作</li>
	 * </ul>
	 */
	enum Type {
		WAIT, // 等待客户端自动恢复
		CANCEL, // 取消操作
		MODIFY, // 修改后重试
		AUTH, // 验证后重试
		CONTINUE, // 忽略错误。继续操作
	}
	
	/**
	 * 错误说明对象。以类型字段定义规范错误说明，以保证类型唯一性
	 */
	public static class Condition {
		/**
		 * 网络连接异常
		 */
		public static final Condition connect_error = new Condition(
				"网络异常，请稍后再试");
		
		/**
		 * 网络在指定时间内没有返回结果
		 */
		public static final Condition request_timeout = new Condition(
				"服务器请求超时");
		
		/**
		 * 请求失败，无法分析错误原因
		 */
		public static final Condition result_null = new Condition(
				"服务器请求失败");
		
		/**
		 * 服务器拒绝访问
		 */
		public static final Condition forbidden = new Condition(
				"服务器拒绝访问");
		
		public static final Condition bad_request = new Condition(
				"服务器错误请求");
		
		public static final Condition server_error = new Condition(
				"服务器处理异常");
		private String value;
		
		public Condition(String value) {
			this.value = value;
		}
		
		@Override
		public String toString() {
			return this.value;
		}
		
		@Override
		public boolean equals(Object e) {
			// Equality is by message text, so a new Condition built with the same text as a
			// constant matches that constant as a map key; hashCode hashes the same text to keep
			// that pairing consistent.
			return this.toString().equals(e.toString());
		}
		
		@Override
		public int hashCode() {
			return value.hashCode();
		}
	}
	
	/**
	 * 此类为规定错误类型，使用不变对象来定义错误类型，以保证自动义错误时拥有唯一性
	 */
	private static class ErrorSpecification {
		private Type type;
		private Condition condition;
		/**
		 * Shared by every lookup and filled only once, in the static block below; server_error has
		 * no entry, so specFor returns null for it.
		 */
		private static Map<Condition, ErrorSpecification> instances = new HashMap<Condition, ErrorSpecification>();
		
		// 根据错误说明定义类型

		static {
			instances.put(Condition.connect_error, new ErrorSpecification(
					Condition.connect_error, Type.CANCEL));
			instances.put(Condition.result_null, new ErrorSpecification(
					Condition.result_null, Type.WAIT));
			instances.put(Condition.forbidden, new ErrorSpecification(
					Condition.forbidden, Type.AUTH));
			instances.put(Condition.bad_request, new ErrorSpecification(
					Condition.bad_request,  Type.MODIFY));
			instances.put(Condition.request_timeout,
					new ErrorSpecification(Condition.request_timeout,
							Type.CANCEL));
		}
		
		private ErrorSpecification(Condition c, Type t) {
			this.type = t;
			this.condition = c;
		}
		
		protected static ErrorSpecification specFor(Condition condition) {
			return instances.get(condition);
		}
		
		protected Type getType() {
			return type;
		}
	}
	
	private Type type;
	private String message;
	private String condition;
	
	/**
	 * Both condition and message receive the condition text. For example, Condition.forbidden
	 * yields type AUTH, while server_error or any text not in the table leaves type null, so
	 * callers of getType must allow for null.
	 */
	public EChatError(Condition condition) {
		this.condition = condition.value;
		this.message = condition.value;
		ErrorSpecification spec = ErrorSpecification.specFor(condition);
		if (spec != null)
			this.type = spec.getType();
		else
			this.type = null;
	}
	
	/**
	 * 获取错误类型
	 * 
	 * @see Type
	 */
	public Type getType() {
		return type;
	}
	
	/**
	 * 错误说明
	 */
	public String getMessage() {
		return message;
	}
	
	public String getCondition() {
		return condition;
	}
}
