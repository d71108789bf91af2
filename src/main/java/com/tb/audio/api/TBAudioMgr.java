/*
 * Thin facade that forwards every audio call to a TBVoeModule created in the constructor,
 * returning the module's result unchanged. The manager keeps no state of its own beyond that
 * module, so any required call order or parameter range is whatever TBVoeModule enforces.
 */
package com.tb.audio.api;

import android.content.Context;

public class TBAudioMgr
{
	/**
	 * Created eagerly in the constructor, so no method ever sees a null module.
	 */
	private TBVoeModule mVoeModule = null;
	public TBAudioMgr()
	{
		mVoeModule = new TBVoeModule();
	}	
	
	/**
	 * All three arguments go straight to module_init without checks.
	 */
	public void AudioInit(String strLncPath,String strDevName,Context context)
	{
		mVoeModule.module_init(strLncPath, strDevName, context);
	}
	
	public void AudioUnInit()
	{
		mVoeModule.module_unInit();
	}
	
	public int AudioTerm()
	{
		return mVoeModule.module_term();
		
	}
	
	public String AudioVersion()
	{
		return mVoeModule.GetVersion();
		
	}
	
	public void AudioSetMinBufferSize(int nPlayBackBufferSize, int nRecordingBufferSize)
	{
		mVoeModule.SetMinBufferSize(nPlayBackBufferSize, nRecordingBufferSize);
	}
	
	public int AudioGetVolumeInDB()
	{
		return mVoeModule.GetVolumeInDB();
	}
	
	/**
	 * The payload type and SSRC are forwarded as is, and the boolean result reports the module's
	 * outcome.
	 */
	public boolean AudioStartRecord(int nPayloadType , int nSsrc)
	{
		return mVoeModule.StartRecord(nPayloadType, nSsrc);
	}
	
	public int AudioGetQOS(int nSsrc)
	{
		return mVoeModule.GetQOS(nSsrc);
	}
	
	public void AudioStopRecord(boolean bIsSendDTMF)
	{
		mVoeModule.StopRecord(bIsSendDTMF);
	}
	
	public boolean AudioSetProcessStatus(int nType, boolean bEnable)
	{
		return mVoeModule.SetProcessStatus(nType, bEnable);
	}
	
	public boolean AudioSetAecmMode(int nAecmMode)
	{
		return mVoeModule.SetAecmMode(nAecmMode);
	}
	
	public boolean AudioStartPlay(int nPayLoadType)
	{
		return mVoeModule.StartPlay(nPayLoadType);
	}
	
	public void AudioStopPlay(int nSsrc)
	{
		mVoeModule.StopPlay(nSsrc);
	}
	
	/**
	 * Keeps the module's method name without the Audio prefix the other wrappers use.
	 */
	public boolean SetVolumeScaleRatio(int nVoe_id,float fValue)
	{
		return mVoeModule.SetVolumeScaleRatio(nVoe_id,fValue);
	}
	
}
