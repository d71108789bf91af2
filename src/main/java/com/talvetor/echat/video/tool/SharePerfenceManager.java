/*
 * Hands out private SharedPreferences files under fixed names through a shared instance that holds
 * a Context. getInstance creates that instance once, using double-checked locking. Each open
 * method returns the file named by one of the constants, so every caller of the same method reads
 * and writes the same file.
 */
package com.talvetor.echat.video.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePerfenceManager {

	public static SharePerfenceManager sp = null;
	
	private Context mContext;
	
	/**
	 * Of these names, only NOVICE_GUIDE_RECEPTION, NOVICE_GUIDE_IMAGECONSULT,
	 * NOVICE_GUIDE_ONLINECONSULT, APP_PV_SID and APP_AUDIO are used as file names in this class.
	 */
	public static final String NOVICE_GUIDE_RECEPTION = "novice_guide_reception";
	public static final String NOVICE_GUIDE_IMAGECONSULT = "novice_guide_imageconsult";
	public static final String NOVICE_GUIDE_ONLINECONSULT = "novice_guide_onlineconsult";
	public static final String APP_PV_SID = "pv_sid";
	public static final String APP_PV_SID_VISIT_TIME = "pv_sid_visit_time";
	public static final String APP_PV_SID_TiMES = "pv_sid_visit_times";
	public static final String APP_CHECK_PAGE_TRACK = "check_page_track";
	public static final String APP_CHECK_CLICK_TRACK = "check_click_track";
	public static final String APP_AUDIO = "app_audio";
	public static final String APP_PV_SID_RANDOM_ID = "pv_sid_random_id";
	public static final String APP_AUDIO_FIRST_MINIMIZE = "app_audio_first_minimize";
	
	/**
	 * The constructor is public, so instances other than the shared one can exist, each keeping
	 * the context it was given.
	 */
	public SharePerfenceManager(Context context){
		mContext = context;
	}
	
	/**
	 * The context from the first call is kept for good; contexts passed on later calls are
	 * ignored.
	 */
	public static SharePerfenceManager getInstance(Context context) {
		if (sp == null) {
			synchronized (SharePerfenceManager.class) {
				if (sp == null) {
					sp = new SharePerfenceManager(context);
				}
			}
		}
		return sp;
	}
	
	
	/**
	 * 接诊新手引导的sp
	 * @return
	 */
	public SharedPreferences openNoviceGuideReceptionPerfence(){
		return mContext.getSharedPreferences(NOVICE_GUIDE_RECEPTION, Context.MODE_PRIVATE);
	}
	
	/**
	 * 图文咨询新手引导的sp
	 * @return
	 */
	public SharedPreferences openNoviceGuideImageConsultPerfence(){
		return mContext.getSharedPreferences(NOVICE_GUIDE_IMAGECONSULT, Context.MODE_PRIVATE);
	}
	
	/**
	 * pvsid对应的sp
	 * @return
	 */
	public SharedPreferences openPvSidPreferences(){
		return mContext.getSharedPreferences(APP_PV_SID, Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取在线咨询模式下的引导sp
	 * @return
	 */
	public SharedPreferences openNoviceGuideOnlineConsultPrefence(){
		return mContext.getSharedPreferences(NOVICE_GUIDE_ONLINECONSULT, Context.MODE_PRIVATE);
	}
	
	/**
	 * 音频相关的sp
	 * @return
	 */
	public SharedPreferences appAudio(){
		return mContext.getSharedPreferences(APP_AUDIO, Context.MODE_PRIVATE);
	}
}
