package com.tb.webservice.api;

/**
 * WebService返回码. 0 is success; the 1000x codes are set on the client before or after a call.
 */
public interface IECPMacro {
	/** 成功 */
	int ECP_SUCCESS = 0;
	/** 本地参数为空 */
	int ECP_INFO_NULL = 10001;
	/** 返回内容解析失败 */
	int ECP_PARSE_FAIL = 10002;
}
