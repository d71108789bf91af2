/*
 * Holds the old and new user ids of a presenter change, plus one user-details object.
 */
package renmelio.base.enumeration;

import com.tb.conf.api.struct.CTBUserEx;

public class EBPresenterModified {
	
	
	public short msOldUid = 0;
	public short msNewUid = 0;
	public CTBUserEx mPresenterUserInfo;
	
	public EBPresenterModified(short nOldUid, short nNewUid, CTBUserEx UserInfo){
	    msOldUid = nOldUid;
	    msNewUid = nNewUid;
	    mPresenterUserInfo = UserInfo;
	}

}
