/*
 * Holds one conference's video settings as mutable objects; each getter returns the stored
 * instance, so callers change settings through it. The constructor fills the current capture
 * config and copies its size, fps and bitrate into the original config, which TBUIVideoModel reads
 * back to reset the current one. Self operation flags are a long bit set changed only through
 * modifySelfConfOperation. JSON parsing updates four settings and leaves the rest as they were.
 */
package renmelio.core.video.module;

import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.core.video.struct.VideoBitrateConfig;

/**
 * 视频模块配置:视频源,采集编码参数,码率配置,以及自己的会议操作标志
 */
public class VideoUIModuleConfig {

	private VideoSrcConfigure mVideoSrcConfig = new VideoSrcConfigure();
	private CapVideoConfigure mCapVideoConfig = new CapVideoConfigure();
	/**
	 * A separate object from the current config, so bitrate changes to mCapVideoConfig leave it as
	 * it was.
	 */
	private CapVideoConfigure mOriginalCapVideoConfig = new CapVideoConfigure();
	private VideoBitrateConfig mVideoBitrateConfig = new VideoBitrateConfig();
	/**
	 * Both flags change only through parsonJsonVideoConfigData.
	 */
	private boolean mbMonitorOriention = false;
	private boolean mbSupportMuiltVideos = true;
	/**
	 * 比特位, 1024 表示正在发送视频
	 */
	private long mlSelfConfOperation = 0;

	/**
	 * Defaults: 640x480 source, 320x240 capture at 15 fps and 256k.
	 */
	public VideoUIModuleConfig() {
		mVideoSrcConfig.nWidth = 640;
		mVideoSrcConfig.nHeight = 480;
		mCapVideoConfig.nWidth = 320;
		mCapVideoConfig.nHeight = 240;
		mCapVideoConfig.nFPS = 15;
		// The starting bitrate comes from the bitrate config default, so the two agree until
		// either changes.
		mCapVideoConfig.nBitRate = mVideoBitrateConfig.nVideoEncodeInitBitrate;
		mOriginalCapVideoConfig.nWidth = mCapVideoConfig.nWidth;
		mOriginalCapVideoConfig.nHeight = mCapVideoConfig.nHeight;
		mOriginalCapVideoConfig.nFPS = mCapVideoConfig.nFPS;
		mOriginalCapVideoConfig.nBitRate = mCapVideoConfig.nBitRate;
	}

	public VideoSrcConfigure getVideoSrcConfig() {
		return mVideoSrcConfig;
	}

	/**
	 * 当前采集编码参数, 会随码率调整而改变
	 */
	public CapVideoConfigure getCapVideoConfig() {
		return mCapVideoConfig;
	}

	/**
	 * 用户设置的采集编码参数
	 */
	public CapVideoConfigure getOriginalCapVideoConfig() {
		return mOriginalCapVideoConfig;
	}

	public VideoBitrateConfig getVideoBitrateConfig() {
		return mVideoBitrateConfig;
	}

	public boolean isMonitorOriention() {
		return mbMonitorOriention;
	}

	public boolean isSupportMuiltVideos() {
		return mbSupportMuiltVideos;
	}

	/**
	 * Clears the bits of clearFlags, then sets those of setFlags. For example (0, 1024) marks
	 * video as being sent and (1024, 0) unmarks it.
	 */
	public void modifySelfConfOperation(long clearFlags, long setFlags) {
		// Clear runs before set, so a bit in both arguments ends set; (-1, 0) clears every bit.
		mlSelfConfOperation = (mlSelfConfOperation & ~clearFlags) | setFlags;
	}

	public long getSelfConfOperation() {
		return mlSelfConfOperation;
	}

	/**
	 * Stores the known keys (bIsMonitorOriention, bIsSupportMuiltVideos, nVideoEncodeMax,
	 * autoAdjustBitrateLevel) and returns every key with its value as text, so the caller can see
	 * which keys were present.
	 */
	public Map<String, String> parsonJsonVideoConfigData(String jsonConfig) throws JSONException {
		JSONObject json = new JSONObject(jsonConfig);
		Map<String, String> mapJson = new HashMap<String, String>();
		// The map is filled before any setting is applied, so an exception while reading it leaves
		// every setting as it was.
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			mapJson.put(key, json.getString(key));
		}
		// An absent key keeps the current value; a value that cannot be read as the requested type
		// throws JSONException, and settings applied before it stay changed.
		if (json.has("bIsMonitorOriention")) {
			mbMonitorOriention = json.getBoolean("bIsMonitorOriention");
		}
		if (json.has("bIsSupportMuiltVideos")) {
			mbSupportMuiltVideos = json.getBoolean("bIsSupportMuiltVideos");
		}
		if (json.has("nVideoEncodeMax")) {
			mVideoBitrateConfig.nVideoEncodeMaxBitrate = json.getInt("nVideoEncodeMax");
		}
		if (json.has("autoAdjustBitrateLevel")) {
			mVideoBitrateConfig.mnAutoAdjustBitrateLevel = json.getInt("autoAdjustBitrateLevel");
		}
		return mapJson;
	}
}
