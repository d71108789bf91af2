/*
 * Process-wide SDK entry point: one eagerly created instance holds the app key and a single
 * conference delegate, and the module-kit getters hand out that delegate or sub-kits reached
 * through it. init must succeed first; until a non-empty key is stored, each getter returns null.
 * A successful init also attaches the delegate as the app background/foreground listener,
 * configures the global ImageLoader and passes the key to the delegate.
 */
package renmelio.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.BackgroundUtils;

import renmelio.sdk.impl.TBUIConfModuleKitImpl;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.interfacekit.ITBUIASModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.interfacekit.ITBUIConfModuleKit;
import renmelio.sdk.interfacekit.ITBUIConfToolbarModuleKit;
import renmelio.sdk.interfacekit.ITBUIDSModuleKit;
import renmelio.sdk.interfacekit.ITBUIDocBrowseModuleKit;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.interfacekit.ITBUIVideoScanerModuleKit;
import renmelio.sdk.interfacekit.ITBUIWBModuleKit;
import renmelio.sdk.interfacekit.confset.ITBUIConfSetMainModuleKit;
import renmelio.sdk.interfacekit.confset.ITBUIConfUserListModuleKit;

/**
 * @brief SDK 初始化定义
 */
public final class RENMELIO {
	
	/**
	 * Created when the class loads, so this never returns null and needs no locking.
	 */
	public static RENMELIO getInstance() {
		return mInstance;
	}
	
	/**
	 * @brief 初始化TBSDK
	 * @param context android的application
	 * @param appKey SDK的帐号凭证
	 * @return 错误码，0表示成功，-1表示appkey为空，-2表示context为空，-3表示context非application
	 */
	public int init(Context context, String appKey) {
		
		
		//appKey无效
		if(TextUtils.isEmpty(appKey)) {
			return -1;
		}
		//已设置appKey，忽略重复设置
		if(appKey.equals(mAppkey)) {
			// This check precedes the context checks, so repeating init with the stored key and a
			// null context still returns 0.
			return 0;
		}
		//context为空
		if(context == null) {
			return -2;
		}
		//context非application实例
		if(!Application.class.isInstance(context)) {
			return -3;
		}
		//监听app后台切换
		BackgroundUtils.getInstance().registerBackgroundUtils((Application)context);
		// The cast works because the private constructor always creates a TBUIConfModuleKitImpl as
		// the delegate.
		BackgroundUtils.getInstance().setAppStateChangeListener((TBUIConfModuleKitImpl)mtbExportDelegate);
		//保存AppKey
		mAppkey = appKey;
		// 初始化 ImageLoader
		ImageLoaderConfiguration imConfig = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Image threads run at priority 5 - 2 = 3, the memory cache keeps one size per image, disk
		// files are named by the MD5 of the URI, and the newest queued load runs first.
		ImageLoader.getInstance().init(imConfig);
		((TBUIConfModuleKitImpl)mtbExportDelegate).setAppkey(context, mAppkey);
		return 0;
	}
	
	/**
	 * @brief 获取 RENMELIO 版本号
	 * @return 版本号
	 */
	public final String getVersion() {
		return "1.0.0.0.37";
	}
	
	//获取会议UI
	public ITBUIConfModuleKit getConfUIModuleKit() {
		// isValidAppkey is true while no key is stored, so this yields null until init succeeds.
		return isValidAppkey() ? null : mtbExportDelegate;
	}
	public ITBUIVideoModuleKit getVideoModuleKit() {
		// Sub-kits are fetched from the delegate on each call; nothing is cached in this class.
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getVideoModuleKit();
	}
	public ITBAudioModuleKit getAudioModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getAudioModuleKit();
	}
	public ITBUIConfSetMainModuleKit getConfSetMainModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getConfSetMainModuleKit();
	}
	public ITBUIConfUserListModuleKit getConfUserListModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getConfUserListModuleKit();
	}
	public ITBUIWBModuleKit getWBUIModuleKit() {
		// Whiteboard, DS, AS, document-browse and annotation-toolbar kits are reached one level
		// deeper through getAntUIModuleKit.
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getAntUIModuleKit().getWbUIModuleKit();
	}
	public ITBUIConfToolbarModuleKit getConfToolbarModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getConfToolbarModuleKit();
	}
	public ITBUIDSModuleKit getDSModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getAntUIModuleKit().getDsUIModuleKit();
	}
	public ITBUIASModuleKit getASModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getAntUIModuleKit().getAsUIModuleKit();
	}
	public ITBUIVideoScanerModuleKit getVideoScanerModuleKit() {
		return isValidAppkey() ? null : null;
	}
	public ITBUIDocBrowseModuleKit getDocBrowseModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getAntUIModuleKit().getDocBrowseModuleKit();
	}
	public ITBUIAntToolbarModuleKit getAntToolbarModuleKit() {
		return isValidAppkey() ? null : ((TBUIConfModuleKitImpl)mtbExportDelegate).getAntUIModuleKit().getAntToolbarModuleKit();
	}
	
	private boolean isValidAppkey() {
		// True when the key is null or empty, that is, before a successful init.
		return TextUtils.isEmpty(mAppkey);
	}
	
	private RENMELIO() {
		// The delegate exists before init, so init can register it as the app-state listener and
		// hand it the key.
		mtbExportDelegate = new TBUIConfModuleKitImpl();
		Log.d("RENMELIO", "sdk verison="+getVersion());
		LOG.debug("sdk verison="+getVersion());
	}
	private static RENMELIO mInstance = new RENMELIO();
	/**
	 * Set only by a successful init; its emptiness gates every module-kit getter.
	 */
	private String mAppkey = null;	// sdk accout credential
	/**
	 * Typed as the interface but always holds a TBUIConfModuleKitImpl, which the casts above
	 * depend on.
	 */
	private ITBUIConfModuleKit mtbExportDelegate = null;	//SDK外部功能调取委托
	
	/**
	 * Instance field initializers run before the constructor body, so the constructor can already
	 * log through this.
	 */
	private Logger		LOG 							= LoggerFactory.getLogger(RENMELIO.class);
}
