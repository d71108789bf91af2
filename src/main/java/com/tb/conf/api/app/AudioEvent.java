package com.tb.conf.api.app;

import android.content.Context;

import com.tb.conf.api.TBConfMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.api.export.TbVoeMgr;

/**
 * 音频引擎的操作: starts the engine with the downloaded config, records the own voice to the
 * meeting's record port and plays each speaking user. Every user's audio arrives on a data port
 * equal to the user's uid; getAudioPort returns -1 for a user who is not being played.
 */
public class AudioEvent {
	public interface IAudioEventInterface {
		// 录音是否成功打开
		void IAudioEventInterface_AudioRecordEnabled(boolean bStatus);
	}

	// AECM modes: earpiece with echo control, or loudspeaker without it
	private static final int AECM_MODE_EARPIECE = 1;
	private static final int AECM_MODE_SPEAKER = 0;

	private TbVoeMgr mTbVoeMgr = null;
	private IAudioEventInterface mAudioEventInterface = null;
	private String mszLogPath = "";
	private boolean mbEngineInit = false;
	// uid -> data port being played
	private Map<Short, Integer> mmapPlayPorts = new HashMap<Short, Integer>();
	private Logger LOG = LoggerFactory.getLogger(AudioEvent.class);

	/**
	 * The engine is reached through TbVoeMgr alone; the conference manager is not kept.
	 */
	public AudioEvent(TBConfMgr tbConfMgr) {
		mTbVoeMgr = new TbVoeMgr();
	}

	public TbVoeMgr getTbVoeMgr() {
		return mTbVoeMgr;
	}

	public void setLogPath(String szLogPath) {
		mszLogPath = szLogPath;
	}

	public void setAudioEventInterface(IAudioEventInterface audioEventInterface) {
		mAudioEventInterface = audioEventInterface;
	}

	public void initModule() {
		mmapPlayPorts.clear();
	}

	/**
	 * Starts the audio engine with the config text. Returns true when the engine runs, also when
	 * it was already started.
	 */
	public boolean bindVoeService(Context context, String szAudioConfig) {
		if (!mbEngineInit) {
			mbEngineInit = mTbVoeMgr.AudioInit(context, mszLogPath, szAudioConfig);
		}
		return mbEngineInit;
	}

	public String getAudioVersion() {
		return mTbVoeMgr.GetVersion();
	}

	// 开始录音并发送到会议
	public void startRecordAudio(int nRecordPort) {
		boolean bRet = mTbVoeMgr.StartRecord(nRecordPort);
		LOG.debug("startRecordAudio,port," + nRecordPort + ",ret," + bRet);
		if (mAudioEventInterface != null) {
			mAudioEventInterface.IAudioEventInterface_AudioRecordEnabled(bRet);
		}
	}

	public void setAecmode(boolean bEarpiece) {
		mTbVoeMgr.SetAecmMode(bEarpiece ? AECM_MODE_EARPIECE : AECM_MODE_SPEAKER);
	}

	public void playAudio(short uid) {
		if (!mmapPlayPorts.containsKey(uid)) {
			int nPort = uid;
			if (mTbVoeMgr.StartPlay(nPort)) {
				mmapPlayPorts.put(uid, nPort);
			}
		}
	}

	public int getAudioPort(short uid) {
		Integer port = mmapPlayPorts.get(uid);
		return port == null ? -1 : port;
	}

	public void stopPlayAudio(short uid) {
		Integer port = mmapPlayPorts.remove(uid);
		if (port != null) {
			mTbVoeMgr.StopPlay(port);
		}
	}

	/**
	 * Stops every playback and the recording and shuts the engine down; bindVoeService starts it
	 * again.
	 */
	public void unInitModule(Context context) {
		Iterator<Integer> it = mmapPlayPorts.values().iterator();
		while (it.hasNext()) {
			mTbVoeMgr.StopPlay(it.next());
		}
		mmapPlayPorts.clear();
		mAudioEventInterface = null;
		if (mbEngineInit) {
			mTbVoeMgr.StopRecord(true);
			mTbVoeMgr.AudioUnInit();
			mbEngineInit = false;
		}
	}

	public void destroyRes(Context context) {
		unInitModule(context);
		mTbVoeMgr = null;
	}
}
