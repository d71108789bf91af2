/*
 * Callback contract for conference events (meeting creation, pre-join, join and leave, meeting-ID
 * info, and users joining, leaving or updating), each method returning a boolean to its caller.
 */
package renmelio.sdk.listener;

import com.tb.conf.api.struct.CTBUserEx;

public interface ITBUIConfModuleListener {
	public boolean TbConfNotification_OnMeetingCreated(long confID,
			String confName, String _meetingCode);
	public boolean TbConfNotification_OnMeetingJoined(long confID,
			String confName, boolean precall);
	public boolean TbConfNotification_OnMeetingLeft(long confID,
			String confName, boolean precall);
	public boolean TbConfNotification_OnMeetingPreJoined();
	public boolean TbConfNotification_OnMeetingInfo(String _meetingID);
	/**
	 * Each of the three user callbacks receives one CTBUserEx for the user who joined, left or was
	 * updated.
	 */
	public boolean TbConfNotification_OnUserJoined(CTBUserEx userInfo);
	public boolean TbConfNotification_OnUserLeft(CTBUserEx data);
	public boolean TbConfNotification_OnUserUpdate(CTBUserEx data);
}
