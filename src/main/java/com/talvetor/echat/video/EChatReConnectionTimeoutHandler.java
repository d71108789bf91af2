/*
 * Calls onDisconnected 10 seconds after startEChatTimeOut unless stopEChatTimeOut cancels it
 * first. A start made while a timeout is pending neither restarts nor extends it.
 */
package com.talvetor.echat.video;

import android.os.Handler;

public class EChatReConnectionTimeoutHandler extends Handler {
	private boolean isStartEChatTimeOut = false;
	private static final int ECHAT_TIME_OUT = 10000;
	private EChatConnectionListener mListener;  
    public interface EChatConnectionListener{  
        void onDisconnected();
    }
    public EChatReConnectionTimeoutHandler(EChatConnectionListener mListener) {
		this.mListener = mListener;
	}
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			// The flag is not reset here, so after firing, a new start does nothing until
			// stopEChatTimeOut is called.
			if(mListener != null){
				mListener.onDisconnected();
			}
		}
	};
    
	public void startEChatTimeOut(){
		if(!isStartEChatTimeOut){
			isStartEChatTimeOut = true;
			postDelayed(runnable, ECHAT_TIME_OUT);
		}
	}
	
	public void stopEChatTimeOut(){
		removeCallbacks(runnable);
		isStartEChatTimeOut = false;
	}
}
