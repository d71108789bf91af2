package renmelio.core.video.module;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.CapVideoConfigure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local video encoding: follows the camera preview (size, rotation, frames) and, while encoding,
 * keeps the conference encoder parameters in step with the capture config and the rotation.
 */
public class VideoEncodeMoudule {

	private TBConfMgr mTbConfMgr = null;
	private boolean mbEncoding = false;
	/**
	 * 0 while no preview runs.
	 */
	private int mnPreviewWidth = 0;
	private int mnPreviewHeight = 0;
	private int mnSpinDegree = 0;
	private long mlEncodeFrameCount = 0;

	private Logger LOG = LoggerFactory.getLogger(VideoEncodeMoudule.class);

	public VideoEncodeMoudule(TBConfMgr tbConfMgr) {
		mTbConfMgr = tbConfMgr;
	}

	public void IVideoPreviewSink_OnCamerPreview(int nImageWidth, int nImageHeight, int nSpinDegree) {
		mnPreviewWidth = nImageWidth;
		mnPreviewHeight = nImageHeight;
		mnSpinDegree = nSpinDegree;
	}

	public void IVideoPreviewSink_OnCamerStopPreview() {
		mnPreviewWidth = 0;
		mnPreviewHeight = 0;
	}

	/**
	 * Frames count only while encoding.
	 */
	public void IVideoPreviewSink_OnCamerPreviewFrame(byte[] data) {
		if (mbEncoding && data.length >= mnPreviewWidth * mnPreviewHeight * 3 / 2) {
			mlEncodeFrameCount++;
		}
	}

	/**
	 * A new rotation is sent to the encoder at once while encoding.
	 */
	public void IVideoPreviewSink_OnUpdateSpinDepinDegreegree(int nSpinDegree) {
		mnSpinDegree = nSpinDegree;
		if (mbEncoding) {
			_updateEncodeParam();
		}
	}

	/**
	 * Needs a running preview; without one, encoding starts with the next preview.
	 */
	public void startEncode() {
		if (mbEncoding) {
			return;
		}
		if (mnPreviewWidth == 0 || mnPreviewHeight == 0) {
			LOG.error("startEncode, camera not preview");
			return;
		}
		mbEncoding = true;
		mlEncodeFrameCount = 0;
		_updateEncodeParam();
	}

	public void stopEncode() {
		if (mbEncoding) {
			mbEncoding = false;
			LOG.debug("stopEncode, frames=" + mlEncodeFrameCount);
		}
	}

	public void unInit() {
		stopEncode();
		mnPreviewWidth = 0;
		mnPreviewHeight = 0;
		mnSpinDegree = 0;
	}

	public void destroyRes() {
		unInit();
		mTbConfMgr = null;
	}

	private void _updateEncodeParam() {
		CapVideoConfigure capConfig = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getCapVideoConfig();
		capConfig.nSpinDegree = mnSpinDegree;
		mTbConfMgr.MediaUpdateEncodeParam(1, capConfig.nWidth, capConfig.nHeight, capConfig.nFPS,
				capConfig.nBitRate, capConfig.StreamType, capConfig.CodecType, capConfig.nSpinDegree);
	}
}
