/*
 * Tracks whether the app has any started activity and reports foreground and background
 * transitions to one listener. registerBackgroundUtils hooks the inner callbacks into the
 * Application. A start records the activity and raises the count. A stop removes it and lowers the
 * count, and reaching zero or leaving zero triggers the listener.
 */
package tb.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

public class BackgroundUtils {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile BackgroundUtils mBackgroundUtils = null;
    /**
     * Started activities. Whether removal succeeds decides if a stop lowers the count, so stops of
     * unrecorded activities are ignored.
     */
    private HashMap<Activity, String> mMapActivities = new HashMap<Activity, String>();
    /**
     * True until the first start, which then fires one foreground callback for app launch.
     */
    private boolean mbisAppStart = true;

    private BackgroundUtils() {
        super();
    }

    public static BackgroundUtils getInstance() {
        if (null == mBackgroundUtils) {
            synchronized (BackgroundUtils.class) {
                if (null == mBackgroundUtils) {
                    mBackgroundUtils = new BackgroundUtils();
                }
            }
        }

        return mBackgroundUtils;
    }

    private AppStateChangeListener mAppStateChangeListener = null;

    public interface AppStateChangeListener {
        public void AppStateChangeListener_OnBackground();

        public void AppStateChangeListener_OnForeground();
    }

    public void setAppStateChangeListener(AppStateChangeListener appStateChangeListenner) {
        // Only one listener is kept; a later call replaces it, and null silences the callbacks.
        mAppStateChangeListener = appStateChangeListenner;
    }

    @TargetApi(14)
    public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
            mMapActivities.put(activity, activity.getClass().getName());
            mActivityOnStartCount++;

            // Example: the first activity starts, the count becomes 1, the launch flag clears and
            // foreground fires. mbisBackground is still false, so the second check below skips.
            if (hasActivityOnStart() && mbisAppStart) {
                mbisAppStart = false;
                if (null != mAppStateChangeListener) {
                    mAppStateChangeListener.AppStateChangeListener_OnForeground();
                }
            }

            // Return from background: after every activity has stopped, the next start fires
            // foreground again.
            if (hasActivityOnStart() && mbisBackground) {
                mbisBackground = false;
                if (null != mAppStateChangeListener) {
                    mAppStateChangeListener.AppStateChangeListener_OnForeground();
                }
            }
        }
        @Override
        public void onActivityStopped(Activity activity) {
            if (null != mMapActivities.remove(activity)) {
                mActivityOnStartCount--;
                // Example: with A and B started (count 2), stopping A leaves 1, and stopping B
                // reaches 0 and fires background once.
                if (!hasActivityOnStart()) {
                    if (!mbisBackground) {
                        mbisBackground = true;
                        if (null != mAppStateChangeListener) {
                            mAppStateChangeListener.AppStateChangeListener_OnBackground();
                        }
                    }
                }
            }
        }
    }

    private MyActivityLifecycleCallbacks mMyActivityLifecycleCallbacks = null;
    @TargetApi(14)
    public void registerBackgroundUtils(Application application){
        // A null application registers nothing; the callbacks object is created once and reused.
        if (null != application) {
            if (null == mMyActivityLifecycleCallbacks) {
                mMyActivityLifecycleCallbacks = new MyActivityLifecycleCallbacks();
            }
            application.registerActivityLifecycleCallbacks(mMyActivityLifecycleCallbacks);
        }
    }

    public boolean hasActivityOnStart(){
        return mActivityOnStartCount > 0;
    }

    private boolean mbisBackground = false;
    private int mActivityOnStartCount = 0;
}
