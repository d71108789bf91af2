/*
 * Holds the old and new user ids of a host change, plus user details for the new host and for the
 * local user.
 */
package renmelio.base.enumeration;

import com.tb.conf.api.struct.CTBUserEx;

public class EBHostModified {
	
	
	public short msOldUid = 0;
	public short msNewUid = 0;
	public CTBUserEx mhostUser;
	public CTBUserEx mselfUser;
	
	public EBHostModified(short nOldUid, short nNewUid, CTBUserEx selfUserInfo, CTBUserEx newHostUserInfo){
	    msOldUid = nOldUid;
	    msNewUid = nNewUid;
	    mselfUser = selfUserInfo;
	    mhostUser = newHostUserInfo;
	}

}
