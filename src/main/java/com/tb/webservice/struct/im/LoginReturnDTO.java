/*
 * Holds the outcome of a login submission and fills itself from an XML reply. formatFromXml runs a
 * SAX handler over the text. As each element closes, the handler compares the tag name with a
 * fixed set of names and copies the element's buffered text into the matching field of the
 * enclosing object. One call can set the result, error, user name, display name, user id, server
 * address and port, and host password. If parsing reports failure, the result becomes 10002 and
 * the error holds the raw XML; no field already filled is cleared.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.api.XMLBaseHandler;
import com.tb.webservice.base.BaseResultDTO;

import org.xml.sax.SAXException;

/**
 * 登录提交返回结果信息
 */
public class LoginReturnDTO extends BaseResultDTO {
	   
	private static final long serialVersionUID = 7318707044398343930L;
	private String mszUserName ;
	private String UserDisplayName ;
	private int uid ;
	private String mStrAioServerIp;
	private String mStrAioServerPort;

	private String mStrUserHostPwd;

	/**
	 * Builds a result that carries only a code and an error message; the other fields keep their
	 * defaults (null strings, uid 0).
	 */
	public LoginReturnDTO(int result,String szError){
		super();
		super.setResult(result);
		super.setError(szError);
	}
	public LoginReturnDTO(){
	}
	public String getUserName() {
		return mszUserName;
	}
	public void setUserName(String szUserName) {
		this.mszUserName = szUserName;
	}
	public String getUserDisplayName() {
		return UserDisplayName;
	}
	public void setUserDisplayName(String userDisplayName) {
		UserDisplayName = userDisplayName;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAioServerIp() {
		return mStrAioServerIp;
	}
	public void setAioServerIp(String mStrAioServerIp) {
		this.mStrAioServerIp = mStrAioServerIp;
	}
	public String getAioServerPort() {
		return mStrAioServerPort;
	}
	public void setAioServerPort(String mStrAioServerPort) {
		this.mStrAioServerPort = mStrAioServerPort;
	}

	public String getUserHostPwd() {
		return mStrUserHostPwd;
	}
	/**
	 * Paired with getUserHostPwd; the handler calls it for the UserHostPwd element.
	 */
	public void setUserHostPwd_Tag(String mUserHostPwd_Tag) {
		this.mStrUserHostPwd = mUserHostPwd_Tag;
	}

	/**
	 * Parses into this instance and returns it so the call can be chained. Use a fresh object,
	 * because fields are not reset and elements missing from the XML leave earlier values in
	 * place.
	 */
	public LoginReturnDTO formatFromXml(String szXml){
		ResultContentHandler resultContentHandler = new ResultContentHandler();
		if(!resultContentHandler.parse(szXml)){
			// 10002: xml解析失败
			super.setResult(10002);
			super.setError("parse xml fail,xml = "+szXml);
		}

		return this;
	}

	/**
	 * Matching is exact and case-sensitive, so an element named "userName" would be ignored.
	 */
	private static final String UserName_Tag = "UserName";
	private static final String UserDisplayName_Tag = "UserDisplayName";
	private static final String AioServer_IP_TAG = "AIO_IP";
	private static final String AioServer_PORT_TAG = "AIO_PORT";
	private static final String AioServer_UserId_TAG = "UserId";
	private static final String UserHostPwd_Tag = "UserHostPwd";


	/**
	 * A non-static inner class, so its unqualified setter calls write straight into the enclosing
	 * LoginReturnDTO.
	 */
	private class ResultContentHandler extends  XMLBaseHandler{
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Only elements with non-empty buffered text are mapped. An empty element such as
			// <UserId/> leaves its field unchanged instead of reaching the number parsing.
			if((mstringBuilderParmxmlBuffer != null)&&(mstringBuilderParmxmlBuffer.length()>0)){
			String szTemp = mstringBuilderParmxmlBuffer.toString();

			if("result".equals(super.getTagName())){
				// parseInt throws NumberFormatException on non-numeric text, including text padded
				// with whitespace such as " 0".
				setResult(Integer.parseInt(szTemp));
			}else if("error".equals(super.getTagName())){
				setError(szTemp);
			}else if("result".equals(super.getTagName())){
				setResult(Integer.parseInt(szTemp));
			}else if("error".equals(super.getTagName())){
				setError(szTemp);
			}else if(UserName_Tag.equals(super.getTagName())){
				setUserName(szTemp);
			}else if(AioServer_IP_TAG.equals(super.getTagName())){
				setAioServerIp(szTemp);
			}else if(AioServer_PORT_TAG.equals(super.getTagName())){
				setAioServerPort(szTemp);
			}else if(AioServer_UserId_TAG.equals(super.getTagName())){
				// Integer.valueOf is unboxed into the int field and follows the same
				// NumberFormatException rule as result.
				setUid(Integer.valueOf(szTemp));
			}else if(UserDisplayName_Tag.equals(super.getTagName())){
				setUserDisplayName(szTemp);
			}else if(UserHostPwd_Tag.equals(super.getTagName())){
				setUserHostPwd_Tag(szTemp);
			}

			}
			// The base handling runs last, after this element's buffered text has been read.
			super.endElement(uri, localName, qName);
		}


	}
}
