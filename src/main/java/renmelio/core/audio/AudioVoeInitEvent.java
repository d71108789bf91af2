/*
 * Holds work that must wait for audio initialization: named actions in a string list that callers
 * fill through getMessageList, and user ids whose playback should start. processWaitMessage
 * replays the three recognized names in list order on the audio kit, turns playback on for each
 * queued user, then clears both lists. Any other name is dropped without being replayed. The init
 * flag is stored here but none of these methods check it.
 */
package renmelio.core.audio;

import java.util.ArrayList;
import java.util.List;

import renmelio.sdk.impl.TBAudioModuleKitImpl;

public class AudioVoeInitEvent {

	public boolean mbAudioConfigInit = false;
	private List<String> mListMessage= new ArrayList<String>();
	
	/**
	 * 等待音频初始化完成后需要开启播放的用户
	 */
	private List<Short> mListAudioPlayUser = new ArrayList<Short>();
	
	private TBAudioModuleKitImpl mAudioModuleKit = null;
	public AudioVoeInitEvent(TBAudioModuleKitImpl audioModuleKit){
		this.mAudioModuleKit = audioModuleKit;
	}
	
	public void setAudioConfigInit(boolean bInit){
		this.mbAudioConfigInit = bInit;
	}
	

	public boolean isAudioConfigInit(){
		return mbAudioConfigInit;
	}
	
	public List<String> getMessageList() {
		return mListMessage;
	}
	public void clearList(){
		mListMessage.clear();
		mListAudioPlayUser.clear();
	}
	   public void changeAudioPlayUser(short nUserId,boolean bEnabled){
       	if (bEnabled) {
   			if (!mListAudioPlayUser.contains(nUserId)) {
   				mListAudioPlayUser.add(Short.valueOf(nUserId));
   			}
   		} else {
   			// Removes every copy of the id; stepping i and nCount back after a removal keeps the
   			// next element from being skipped.
   			int nCount = mListAudioPlayUser.size();
   			for (int i = 0; i < nCount; i++) {
   				short nPlayUserId = mListAudioPlayUser.get(i);
   				if (nPlayUserId == nUserId) {
   					mListAudioPlayUser.remove(i);
   					i--;
   					nCount--;
   				}
   			}
   		}
	   }
	   public void OnMyAudioDisabled(){
		  int nCount = mListMessage.size();
		  for(int i=0;i<nCount;i++){
			  String strMessage = mListMessage.get(i);
			  // Drops every queued enable, so a later replay does not turn the user's audio back
			  // on.
			  if(strMessage.equals("OnMyAudioEnabled")){
				  mListMessage.remove(i);
				  i--;
				  nCount--;
			  }
		  }
	   }
	   public void processWaitMessage(){
		   for(String strMessage : mListMessage){
			   if(strMessage.equals("bindVoeService")){
				   mAudioModuleKit.bindVoeService();
			   }else if(strMessage.equals("OnMyAudioEnabled")){
				   mAudioModuleKit.OnMyAudioEnabled();
			   }else if(strMessage.equals("TbConfSink_OnMeetingJoined")){
				   mAudioModuleKit.TbConfSink_OnMeetingJoined();
			   }
		   }
		   for(Short nUserId : mListAudioPlayUser){
			   mAudioModuleKit.TbConfMobileMediaEv_OnConfAudioStatusChanged(nUserId, true);
		   }
		   clearList();
	   }	
	
}
