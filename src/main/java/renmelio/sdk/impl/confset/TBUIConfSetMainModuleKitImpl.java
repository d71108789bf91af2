/*
 * Builds the conference-settings controls: a video-quality radio group inflated from a layout, and
 * a toggle that mirrors the conference manager's follow-conference setting. createItems must run
 * before the two getters return views. initModule subscribes this object on the default EventBus.
 * Permission events then enable or disable the bitrate buttons, and sync or presenter events
 * enable or disable the toggle. Bitrate choices go out as 0, 1 or 2 through the callback given to
 * setConfSetCallbackListener. unInitModule unsubscribes, and destroyRes drops references.
 */
package renmelio.sdk.impl.confset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.tb.conf.api.TBConfMgr;

import de.greenrobot.event.EventBus;

import tb.tbconfsdk.R;

import renmelio.base.enumeration.EBConfSynchrChanged;
import renmelio.base.enumeration.EBPresenterModified;
import renmelio.base.enumeration.EBVideoEnable;
import renmelio.sdk.interfacekit.confset.ITBUIConfSetMainModuleKit;

public final class TBUIConfSetMainModuleKitImpl  implements ITBUIConfSetMainModuleKit {

	public interface IConfSetCallback {
		void IConfSetCallback_adjustVideoBitrate(int ntype);
	}

	private Context mContext = null;
	private IConfSetCallback mIConfSetMainCallback = null;
	private TBConfMgr mtbConfMgr = null;

	/**
	 * Only the permission event sets this flag. createItems reads it, so views built after that
	 * event start with the matching enabled state. unInitModule resets it to false.
	 */
	private boolean mbLocalVideoEnabledSendBitrate = false;
	public RadioButton mrbBitrateSetLow = null;	
	public RadioButton mrbBitrateSetMid = null;	
	public RadioButton mrbBitrateSetHigh = null;
	public RadioGroup mrgVideoBitrate = null;
	private ViewGroup mViewLocalQuality = null;	
	private ToggleButton mViewConfSync = null;

	public TBUIConfSetMainModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
		mtbConfMgr = tbConfMgr;
		mContext = context;		
	}

	@Override
	public View getLocalVideoQualityChangeView() {
		// Returns null until createItems has run.
		return mViewLocalQuality != null ? mViewLocalQuality : null;
	}
	@Override
	public View getConfSyncChangeView() {
		return mViewConfSync != null ? mViewConfSync : null;
	}
	@Override
	public void createItems() {
	    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The layout is inflated with no parent, so the caller must attach the returned view
	    // itself.
	    mViewLocalQuality = (ViewGroup) vi.inflate(R.layout.tb_conf_set_local_video_container, null, false);
	    mViewConfSync = new ToggleButton(mContext);
	    mViewConfSync.setBackgroundResource(R.drawable.tb_btn_toggle_bg);
	    // Clearing all three texts leaves only the background drawable to show the checked and
	    // unchecked states.
	    mViewConfSync.setText("");
	    mViewConfSync.setTextOff("");
	    mViewConfSync.setTextOn("");
		mrgVideoBitrate = (RadioGroup) mViewLocalQuality.findViewById(R.id.conf_set_rg_video_byte);
		mrbBitrateSetLow = (RadioButton)mViewLocalQuality.findViewById(R.id.conf_set_rb_low);		
		mrbBitrateSetMid = (RadioButton)mViewLocalQuality.findViewById(R.id.conf_set_rb_middle);		
		mrbBitrateSetHigh = (RadioButton)mViewLocalQuality.findViewById(R.id.conf_set_rb_high);		
    	if(mbLocalVideoEnabledSendBitrate) {
    		mrbBitrateSetLow.setEnabled(true);
    		mrbBitrateSetMid.setEnabled(true);
    		mrbBitrateSetHigh.setEnabled(true);			
    	} else {
    		mrbBitrateSetLow.setEnabled(false);
    		mrbBitrateSetMid.setEnabled(false);
    		mrbBitrateSetHigh.setEnabled(false);			
    	}
    	mrgVideoBitrate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    	            public void onCheckedChanged(RadioGroup group, int checkedId) {		
                    	// A selection made while no callback is set is dropped and is not sent
                    	// later.
                    	if(mIConfSetMainCallback != null) {
                    		// Low sends 0, middle sends 1 and high sends 2; any other checked id
                    		// sends nothing.
                    		if(checkedId == R.id.conf_set_rb_low) {
                    			mIConfSetMainCallback.IConfSetCallback_adjustVideoBitrate(0); 
                    		} else
                 			if(checkedId == R.id.conf_set_rb_middle) {
                 				mIConfSetMainCallback.IConfSetCallback_adjustVideoBitrate(1);
                    		} else
                			if(checkedId == R.id.conf_set_rb_high) {
                				mIConfSetMainCallback.IConfSetCallback_adjustVideoBitrate(2);
                   		}
                   	}
    		} 
    	});
    	// The initial state is set before the listener is attached, so this setChecked does not
    	// write back to the manager.
    	if(mtbConfMgr.ConfGetFollowConference())
    		mViewConfSync.setChecked(true);
    	else 
    		mViewConfSync.setChecked(false);
	    
	    mViewConfSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            mtbConfMgr.ConfSetFollowConference(isChecked);
	        }
	    });
	}
	/**
	 * The callback is always cleared. Views, context and manager are released only when the whole
	 * app is being destroyed.
	 */
	public void destroyRes(boolean isAppDestroy) {
		mIConfSetMainCallback = null;
		if(isAppDestroy) {
			mrbBitrateSetLow = null;	
			mrbBitrateSetMid = null;	
			mrbBitrateSetHigh = null;
			mrgVideoBitrate = null;
			mViewConfSync = null;
			mContext = null;
			mtbConfMgr = null;
		}
	}
	public void initModule() {
	    // Each event class is tied to its handler by the method name given as a string, so
	    // renaming a handler means changing its string here.
	    EventBus.getDefault().register(this, "onEventConfSynchrChanged", EBConfSynchrChanged.class);		
	    EventBus.getDefault().register(this, "onEventConfPermissionChanged", EBVideoEnable.class);
	    EventBus.getDefault().register(this, "onEventPresenterModified", EBPresenterModified.class);
	}
	public void unInitModule() {
		mbLocalVideoEnabledSendBitrate = false;
	    EventBus.getDefault().unregister(this);
	}
	public void onEventConfSynchrChanged(EBConfSynchrChanged ebcs) {
		_modifyConfToggleSynchr();
	}
	public void onEventConfPermissionChanged(EBVideoEnable ebve) {
		mbLocalVideoEnabledSendBitrate = ebve.mbEnable;
		// This check covers events that arrive before createItems or after a full destroy. The
		// flag is still stored, and createItems applies it later.
		if(mrgVideoBitrate != null) {
    		if(mbLocalVideoEnabledSendBitrate) {
        		mrbBitrateSetLow.setEnabled(true);
        		mrbBitrateSetMid.setEnabled(true);
        		mrbBitrateSetHigh.setEnabled(true);			
    		} else {
        		mrbBitrateSetLow.setEnabled(false);
        		mrbBitrateSetMid.setEnabled(false);
        		mrbBitrateSetHigh.setEnabled(false);			
    		}			
		}
	}	
	
	public void onEventPresenterModified(EBPresenterModified ebpm) {
		_modifyConfToggleSynchr();
	}
	
	/**
	 * Both sync and presenter events call this. It reads the current manager state rather than the
	 * event. For example, a host who is not presenter keeps the toggle enabled even while sync is
	 * enforced.
	 */
	private void _modifyConfToggleSynchr() {
		
		// Nothing happens before createItems or after a full destroyRes.
		if(mViewConfSync != null) {
	    	// the presenter, or a non-host while sync is enforced, cannot change the toggle
	    	if(mtbConfMgr.ConfIsSelfPresenter() || (mtbConfMgr.ConfGetConfSynchr() && mtbConfMgr.ConfIsSelfHost() == false))
	    		mViewConfSync.setEnabled(false);
	    	else 
	    		mViewConfSync.setEnabled(true);
		}
	}
	
	
	/**
	 * Passing null stops bitrate callbacks; a later selection reaches only the listener set at
	 * that time.
	 */
	public void setConfSetCallbackListener(IConfSetCallback listener) {
		mIConfSetMainCallback = listener;
	}
}
