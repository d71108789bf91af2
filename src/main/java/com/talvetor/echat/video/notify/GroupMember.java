/*
 * Group membership record with plain accessors. Three constructors cover an empty record, an id
 * only, or every stored field, and parse fills a subset of fields from a server JSON object.
 * level, isLatin, compareKey and sortKey are set by no constructor or parse, so they keep Java
 * defaults until their setters run.
 */
package com.talvetor.echat.video.notify;

import com.talvetor.echat.video.exception.OperationFailedException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember implements Serializable {

	private Long id;

	/**
	 * Wrapper types let these be null when unknown; parse always sets affiliation and
	 * messageReceiveState to a non-null int.
	 */
	private Integer affiliation;
	private String gmtCreated;
	private String gmtModified;
	private String groupId;
	private String groupName;
	private String lastAccessDate;
	private String memo;
	private Integer messageReceiveState;
	private String userHeadPhoto;
	private String userId;
	private String userNickName;
	private String hospitalName;
	private String hospDeptName;
	private String name;
	private String techicalTitle;
	private String _expColumn;
	private String _expColumn2;
	private int level;// 级别用于排序(不保存)
	private boolean isLatin;// 是否是拉丁字母(不保存)
	private String compareKey;// 排序用的Key(不保存)
	/**
	 * Leaves every field null or default until parse or setters fill it.
	 */
	public GroupMember() {
	}

	public GroupMember(Long id) {
		this.id = id;
	}

	/**
	 * Copies every field except level, isLatin, compareKey and sortKey, which stay at their
	 * defaults.
	 */
	public GroupMember(Long id, Integer affiliation, String gmtCreated, String gmtModified, String groupId,
			String groupName, String lastAccessDate, String memo, Integer messageReceiveState, String userHeadPhoto,
			String userId, String userNickName, String hospitalName, String hospDeptName, String name,
			String techicalTitle, String _expColumn, String _expColumn2) {
		this.id = id;
		this.affiliation = affiliation;
		this.gmtCreated = gmtCreated;
		this.gmtModified = gmtModified;
		this.groupId = groupId;
		this.groupName = groupName;
		this.lastAccessDate = lastAccessDate;
		this.memo = memo;
		this.messageReceiveState = messageReceiveState;
		this.userHeadPhoto = userHeadPhoto;
		this.userId = userId;
		this.userNickName = userNickName;
		this.hospitalName = hospitalName;
		this.hospDeptName = hospDeptName;
		this.name = name;
		this.techicalTitle = techicalTitle;
		this._expColumn = _expColumn;
		this._expColumn2 = _expColumn2;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(Integer affiliation) {
		this.affiliation = affiliation;
	}

	public String getGmtCreated() {
		return gmtCreated;
	}

	public void setGmtCreated(String gmtCreated) {
		this.gmtCreated = gmtCreated;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLastAccessDate() {
		return lastAccessDate;
	}

	public void setLastAccessDate(String lastAccessDate) {
		this.lastAccessDate = lastAccessDate;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getMessageReceiveState() {
		return messageReceiveState;
	}

	public void setMessageReceiveState(Integer messageReceiveState) {
		this.messageReceiveState = messageReceiveState;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospDeptName() {
		return hospDeptName;
	}

	public void setHospDeptName(String hospDeptName) {
		this.hospDeptName = hospDeptName;
	}

	public String getName() {
		return name;
	}
	/***
	 * 
	 * @param name 群里面设置的名字
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getTechicalTitle() {
		return techicalTitle;
	}

	public void setTechicalTitle(String techicalTitle) {
		this.techicalTitle = techicalTitle;
	}

	public String get_expColumn() {
		return _expColumn;
	}

	public void set_expColumn(String _expColumn) {
		this._expColumn = _expColumn;
	}

	public String get_expColumn2() {
		return _expColumn2;
	}

	public void set_expColumn2(String _expColumn2) {
		this._expColumn2 = _expColumn2;
	}

	public int getLevel() {
		return level;
	}

	public boolean isLatin() {
		return isLatin;
	}

	public void setLatin(boolean b) {
		this.isLatin = b;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * Declared among the accessors but, like compareKey, set only through its setter.
	 */
	private String sortKey;

	public String getCompareKey() {
		return compareKey;
	}

	public void setCompareKey(String compareKey) {
		this.compareKey = compareKey;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * <pre>
	 * uid : "100010",//针对于个人的ID。
	 * imgUrl : ""，//个人头像Url
	 * mucGroupId : "54",群ID
	 * userNickName : "",文档标注为userName
	 * memo : "",听说是用于标注个人在此群里的角色
	 * affiliation : "1",群管理员: 1:admin, 0 : member, 文档标注为role
	 * receState :”1”，群接收消息状态:1:正常 , 0:不接收
	 * </pre>
	 * 
	 * @param obj
	 * @return
	 */
	public GroupMember parse(JSONObject obj) throws JSONException, OperationFailedException {

		// Only eight fields are read and the rest keep what they held, so parsing into a reused
		// object leaves older values in place. Missing string keys give "", whether or not a
		// default is passed.
		setUserNickName(obj.optString("userNickName", ""));
		setGroupId(obj.optString("mucGroupId", ""));
		setUserId(obj.optString("uid"));
		setMemo(obj.optString("memo"));
		// optInt accepts a number or a numeric string such as "1", giving 1; a missing or
		// non-numeric value gives 0, which the doc comment lists as member or not receiving.
		setAffiliation(obj.optInt("affiliation"));
		setMessageReceiveState(obj.optInt("receState"));
		// The lastAccessDate key fills gmtModified; the lastAccessDate field is not touched here.
		setGmtModified(obj.optString("lastAccessDate"));
		setUserHeadPhoto(obj.optString("imgUrl"));
		// Returns this so calls chain, e.g. new GroupMember().parse(obj); the opt calls above
		// throw neither declared exception.
		return this;
	}

}
