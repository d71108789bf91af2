/*
 * Android service that exposes an audio manager through a binder. Each remote call on the stub
 * logs where noted, forwards its arguments to the TBAudioMgr created in onCreate, and returns that
 * result. Clients bind, call AudioInit, then start and stop recording and playback per data port.
 * The service is not sticky, and destroying it ends its whole process.
 */
package tb.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tb.audio.api.TBAudioMgr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoeRemoteService extends Service 
{
	private final Logger LOG = LoggerFactory.getLogger(VoeRemoteService.class);
	
	/**
	 * Stub handed to clients in onBind. Its methods use mAudioMgr, which onCreate sets before any
	 * bind can return this stub.
	 */
	private final IVoeRemoteService.Stub mBinder = new IVoeRemoteService.Stub()
	{
	    public void AudioInit(String logpath, String filepath) {
	    	
	    	LOG.debug("AudioInit,logpath" + logpath);
	    	// Passes the service itself to the audio manager along with the two paths.
	    	mAudioMgr.AudioInit(logpath, filepath,VoeRemoteService.this); 
	    }

		@Override
		public void AudioUnInit() throws RemoteException	
		{
			mAudioMgr.AudioUnInit();
	    }
	        
		@Override
		public String GetVersion() {
			return mAudioMgr.AudioVersion();
		}

		@Override
		public void SetMinBufferSize(int nPlayBack, int nRecording) {
			LOG.debug("SetMinBufferSize");
			mAudioMgr.AudioSetMinBufferSize(nPlayBack, nRecording);
		}

		@Override
		public int GetVolumeInDB() {

			return mAudioMgr.AudioGetVolumeInDB();		}
		
	    public boolean StartRecord(int nCodec, int nDstPort) {
	    	LOG.debug("StartRecord, nDstPort" + nDstPort + "nCodec:" + nCodec);
	    	return mAudioMgr.AudioStartRecord(nCodec, nDstPort);
	    }
	    
		@Override
		public void StopRecord(boolean bStopDevice) {
			LOG.debug("StopRecord");
	    	mAudioMgr.AudioStopRecord(bStopDevice);
	    }
	    
		@Override
		public boolean SetProcessStatus(int nType, boolean bEnable) {
			
			LOG.debug("SetProcessStatus");
	    	return mAudioMgr.AudioSetProcessStatus(nType,bEnable);
		}

		public boolean SetAecmMode(int nMode) throws RemoteException {
			
			LOG.debug("SetAecmMode,nMode," + nMode);
	    	return mAudioMgr.AudioSetAecmMode(nMode);
		}
		
		@Override
		public boolean StartPlay(int nDataPort) {
                   
			LOG.debug("StartPlay,port" + nDataPort);
	    	return mAudioMgr.AudioStartPlay(nDataPort);	
		}

		@Override
		public int GetQOS(int port) {
			return mAudioMgr.AudioGetQOS(port);
		}

		@Override
		public void StopPlay(int nDataPort) {
			
			LOG.debug("StopPlay,port" + nDataPort);
	    	mAudioMgr.AudioStopPlay(nDataPort);	
		}

		// Reports the pid of the process hosting this service, so a client can tell it apart from
		// its own process.
		public int GetProcessId() {		    
		     return android.os.Process.myPid();
		}

		public boolean SetVolumeScaleRatio(int dataport, float fVal) {
		      return mAudioMgr.SetVolumeScaleRatio(dataport, fVal);
		}
	};
	
	private TBAudioMgr mAudioMgr = null;

	@Override
	public IBinder onBind(Intent intent) 	
	{
		LOG.debug("onBind");
		return mBinder;
	}

	@Override  
    public void onCreate() 
	{
		LOG.debug("onCreate");
	    mAudioMgr = new TBAudioMgr();
	    super.onCreate();

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug("onStartCommand()");
	    // Not sticky: if the system kills the process, the service is not recreated until it is
	    // started or bound again.
	    return START_NOT_STICKY;
    }

	@Override
	public void onDestroy() 
	{
		
		LOG.debug("onDestroy(),pid," + android.os.Process.myPid());
		stopSelf();
		
		// Kills the service's own process, so the lines after it may never run.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
		LOG.debug("onDestroy(),leave");
	}

}
