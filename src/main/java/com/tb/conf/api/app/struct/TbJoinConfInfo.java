/*
 * Plain data holder for the details needed to join a meeting, passed between Android components as
 * a Parcelable. Callers fill it through the eight-argument constructor or by setting the public
 * fields directly. writeToParcel and the Parcel constructor must list the same seven strings in
 * the same order. userType, headPortait, meetingCreatConfDN, meetingHostPwd and meetingTopic are
 * not in the parcel, so after a round trip they come back as 0 or null.
 */
package com.tb.conf.api.app.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class TbJoinConfInfo implements Parcelable{
	public String meetingId;
	public String userSequenceId;
	public String siteName;
	public String cmdLineJson;
	public String userDisplayName;
	public String meetingPassword;
	public String userName;
	public int userType;
	
	public String headPortait;  //用户头像
	
	/**
	 * 会议创建者终端号码
	 */
	public String meetingCreatConfDN;
	public String meetingHostPwd;
	public String meetingTopic;
	
	/**
	 * userType is reset to 0 here, and regId is accepted but not stored in any field.
	 */
	public TbJoinConfInfo(String meetingId, String userSequenceId,
			String siteName, String cmdLineJson, String userDisplayName,
			String meetingPassord, String userName, String regId) {
		super();
		this.meetingId = meetingId;
		this.userSequenceId = userSequenceId;
		this.siteName = siteName;
		this.cmdLineJson = cmdLineJson;
		this.userDisplayName = userDisplayName;
		this.meetingPassword = meetingPassord;
		this.userName = userName;
		this.userType =0;
	}
	
	public TbJoinConfInfo() {
		this.userType=0;
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them, from meetingId to
	 * userName; changing one side alone shifts every later field.
	 */
	public TbJoinConfInfo(Parcel in) {
		super();
		this.meetingId = in.readString();
		this.userSequenceId = in.readString();
		this.siteName = in.readString();
		this.cmdLineJson = in.readString();
		this.userDisplayName = in.readString();
		this.meetingPassword = in.readString();
		this.userName = in.readString();
	}

	@Override
	public String toString() {
		return "TbJoinConfInfo [meetingId=" + meetingId + ", userSequenceId="
				+ userSequenceId + ", siteName=" + siteName + ", cmdLineJson="
				+ cmdLineJson + ", userDisplayName=" + userDisplayName
				+ ", meetingPassword=" + meetingPassword + ", userName="
				+ userName + ", meetingCreatConfDN=" + meetingCreatConfDN
				+ ", meetingHostPwd=" + meetingHostPwd + ", meetingTopic="
				+ meetingTopic + ", userType=" + userType + ", headPortait="
				+ headPortait + "]";
	}

	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.meetingId);
		dest.writeString(this.userSequenceId);
		dest.writeString(this.siteName);
		dest.writeString(this.cmdLineJson);
		dest.writeString(this.userDisplayName);
		dest.writeString(this.meetingPassword);
		dest.writeString(this.userName);
		
	}
	
	 /**
	  * Android looks this field up by name to rebuild instances; createFromParcel delegates to the
	  * Parcel constructor.
	  */
	 public static final Parcelable.Creator<TbJoinConfInfo> CREATOR = new Creator<TbJoinConfInfo>() {  
         
	        @Override  
	        public TbJoinConfInfo createFromParcel(Parcel source) {  
	            return new TbJoinConfInfo(source);  
	        }  
	  
	        @Override  
	        public TbJoinConfInfo[] newArray(int size) {  
	            return new TbJoinConfInfo[size];  
	        }  
	    }; 


}
