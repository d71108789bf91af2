/*
 * Implements ITBEDUModuleListener with each callback ignoring its arguments and returning false
 * without any other action.
 */
package renmelio.core.confcontrol;

import com.tb.conf.api.listener.ITBEDUModuleListener;

public class TBEDUModuleListener implements ITBEDUModuleListener{

	@Override
	public boolean TbConfEduEv_OnRecvModifyMtgStatus(int ecsOld, int ecsNew,
			long nTimestampStart) {
		return false;
	}

	@Override
	public boolean TbConfEduEv_OnRecvCallRollStart(short uidInitiator,
			int nDuration) {
		return false;
	}

	@Override
	public boolean TbConfEduEv_OnRecvCallRollStop(short uidInitiator) {
		return false;
	}

}
