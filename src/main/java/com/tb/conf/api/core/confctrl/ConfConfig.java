/*
 * Holds which conference feature modules to set up, as a bit mask tested against the
 * TBConfModuleMacros flags, and works out the directory for media logs.
 */
package com.tb.conf.api.core.confctrl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import tb.base.utils.FilesUtils;

import java.io.File;

/**
 * 会议模块的配置信息
 */
public class ConfConfig {
	/**
	 * Bit mask of TBConfModuleMacros flags; the default -1 has every bit set, so every hasModule
	 * check is true until setModule is called.
	 */
	private int mModule;

	public ConfConfig() {
		mModule = -1;// 默认全部初始化
	}

	/**
	 * 返回一个有效的存放日志的目录，优先使用外部存储
	 */
	public String getLogDir(Context context) {
		// Uses the app's external downloads "medialog" folder if storage is writable and a path
		// comes back, otherwise internal "Download/medialog". A null result becomes "", and a
		// separator is appended, so "/x/medialog" turns into "/x/medialog/".
		boolean bExtWritable = FilesUtils.isExternalStorageWritable();
		String strLogDir = "";
		if (bExtWritable) {
			strLogDir = FilesUtils.getPrivateAlbumStorageFilesDir(context,
					Environment.DIRECTORY_DOWNLOADS, "medialog");
		}
		if (TextUtils.isEmpty(strLogDir) || !bExtWritable) {
			strLogDir = FilesUtils.getInternalFilesDir(context,
					"Download/medialog");
		}

		strLogDir = strLogDir == null ? "" : strLogDir;
		strLogDir = strLogDir.endsWith(File.separator) ? strLogDir : strLogDir
				+ File.separator;
		return strLogDir;
	}

	/**
	 * 设置具体初始化功能模块
	 */
	public void setModule(int module) {
		mModule = module;
	}

	public boolean hasModuleAudio() {
		return (mModule & TBConfModuleMacros.module_audio) != 0;
	}

	public boolean hasModuleVideo() {
		return (mModule & TBConfModuleMacros.module_video) != 0;
	}

	public boolean hasModuleWhiteBoard() {
		return (mModule & TBConfModuleMacros.module_whiteboard) != 0;
	}

	public boolean hasModuleDocShare() {
		return (mModule & TBConfModuleMacros.module_docshare) != 0;
	}

	public boolean hasModuleAppShare() {
		return (mModule & TBConfModuleMacros.module_appshare) != 0;
	}

	public boolean hasModuleVideoScaner() {
		return (mModule & TBConfModuleMacros.module_videoscaner) != 0;
	}

	/**
	 * True when any of the four sharing or scanning bits is set; for example a mask of 0x03 (audio
	 * and video only) gives false.
	 */
	public boolean hasModuleAnt() {
		return hasModuleAppShare() || hasModuleDocShare()
				|| hasModuleWhiteBoard() || hasModuleVideoScaner();
	}

	public boolean hasModuleSetMainView() {
		return (mModule & TBConfModuleMacros.module_confset) != 0;
	}

	public boolean hasModuleConfUserList() {
		return (mModule & TBConfModuleMacros.module_userlist) != 0;
	}

	public boolean hasModuleConfToolbar() {
		return (mModule & TBConfModuleMacros.module_conf_toolbar) != 0;
	}

}
