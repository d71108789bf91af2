/*
 * Application class. In onCreate it sets up security keys, crash reporting, the HTTP client with
 * shared request headers and base URLs read from manifest meta-data, and the Dagger app component,
 * then starts the chat SDK only in the main process. It also keeps a list of live activities,
 * which BaseActivity adds to and removes from. exit() finishes all of them and ends the process;
 * exit2() finishes them without ending it. The version header comes from getAPKVersion, which
 * caches a version name reduced to digits and its first dot.
 */
package net.fenriza.chengdutkt.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.talvetor.echat.client.EChatSDK;
import com.talvetor.guahao.Security.Security;
import com.talvetor.guahao.security.WYSecurity;
import com.talvetor.utils.RetrofitUtils;
import com.talvetor.utils.UrlMode;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenriza.chengdutkt.echat.EchatPushReceiver;
import net.fenriza.chengdutkt.net.WYConstant;
import net.fenriza.chengdutkt.utils.ApiKeyUtils;

public class BaseApplication extends MultiDexApplication {

    public static final boolean API_KEY_CHECK = true;

    private static BaseApplication instance;
    AppComponent appComponent;
    //实例化方法
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Set before initSecurity and the rest, so anything in those calls that uses getInstance
        // gets this object.
        instance = this;
        initSecurity();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        Map<String, String> header = new HashMap<>();
        header.put(HEAD_NAME_USER_AGENT, USER_AGENT);// 客户端标识
        header.put(HEAD_NAME_VERSION, getAPKVersion());// 应用版本名
        header.put("os-version", android.os.Build.VERSION.RELEASE);// 平台版本号
        header.put(HEAD_NAME_APPID, HEAD_NAME_APPID_NAME); // 应用标识appid
        header.put(HEAD_NAME_VERSION_TYPE, HEAD_NAME_VERSION_TYPE_VALUE);// 渠道
        header.put(HEAD_HOSPITAL, HEAD_HOSPITAL_VALUE);// 医院标识
        header.put("Content-Type", "application/json");

        // The header map must be complete before this call, because it is passed in here. Both
        // base URLs are read from manifest meta-data keys.
        RetrofitUtils.init(UrlMode.RELEASE, ApiKeyUtils.getMetaData(this, "API_URL_DEBUG"), ApiKeyUtils.getMetaData(this, "API_URL_RELEASE"), header);
        WYConstant.WY_URL = ApiKeyUtils.getMetaData(this, "WY_URL");


        // DaggerAppComponent is generated from AppComponent; AppModule is given this application.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
//        重要：获取Expert单例。达到获取一次，全局可用的目的。
        appComponent.getExpertImpl();
        // With several processes configured, onCreate runs in each one; the chat SDK starts only
        // in the process named after the package.
        if (isMainProcess()) {//是否是Application进程
            EChatSDK.init(this, new EchatPushReceiver(this));
        }

    }

    /**
     * 判断是否为本应用内的进程（如果配置多进程运行）
     *
     * @return 是则true，反之false
     */
    private boolean isMainProcess() {
        // If no running process matches this pid, processName stays null and the comparison
        // returns false.
        String processName = null;
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) this
                .getSystemService(this.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }

        return this.getPackageName().equals(processName);
    }


    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Activities in registration order; BaseActivity adds to and removes from this list in its
     * lifecycle callbacks.
     */
    private List<Activity> mList = new ArrayList<>();

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * Returns the live list itself, which callers iterate directly.
     */
    public List<Activity> getmList() {
        return mList;
    }

    public void setmList(List<Activity> mList) {
        this.mList = mList;
    }

    public void removeActivity(Activity activity) {
        mList.remove(activity);
    }

    // 遍历所有Activity并finish
    public void exit() {
        // System.exit sits in finally, so the process ends whether or not finishing threw; an
        // exception is only printed.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    public void exit2() {
        // The same loop as exit(), but the process keeps running.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final String USER_DATA = "userData";
    private static final String PERSONAL_INFO = "personalInfo";

    private static final String HEAD_NAME_USER_AGENT = "User-Agent";
    private static final String HEAD_NAME_VERSION = "version";
    private static final String HEAD_NAME_APPID = "appid";
    private static final String HEAD_NAME_VERSION_TYPE = "version-type";
    private static final String HEAD_NAME_VERSION_TYPE_VALUE = "hospital";
    private static final String HEAD_HOSPITAL = "hospital";
    private static final String HEAD_HOSPITAL_VALUE = "CHENGDU_TKT";
    private static final String HEAD_HOSPITAL_ID = "hospital-id";
    private static final String HEAD_HOSPITAL_ID_VALUE = "125369370584301000";

    private static final String USER_AGENT = "android";
    public static final String HEAD_NAME_APPID_NAME = "YOUR_APP_ID";

    /**
     * Null until the first successful lookup. If the package is not found it stays null, the
     * lookup is retried on the next call, and the header gets null.
     */
    private String apkVersion = null;

    public String getAPKVersion() {
        if (apkVersion == null) {
            try {
                PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                apkVersion = formatVersion(packInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return apkVersion;
    }

    // 只保留数字和第一个小数点
    private String formatVersion(String b) {

        String fv = "";
        boolean bDot = false;
        char[] bArr = b.toCharArray();

        for (char c : bArr) {

            if (c == '.') {
                if (!bDot) {
                    fv += c;
                    bDot = true;
                }
            } else if (c >= 48 && c <= 57) {
                fv += c;
            }

        }

        return fv;
    }

    /**
     * Called first in onCreate, before the HTTP client is set up.
     */
    public void initSecurity() {
        Security.init(this, ApiKeyUtils.getApiKey(this));
        WYSecurity.init(this);// 获取wySign和wyEnc
    }
}
