/*
 * Stores app flags, the token, the user id and the avatar path in one private preferences file.
 * Each public static accessor fetches a lazily created singleton holding the SharedPreferences and
 * calls a private instance method on it. setParam and getParam skip the singleton and open the
 * same file directly, choosing the typed put or get from the value's runtime class. Every write
 * uses commit, which writes synchronously on the calling thread.
 */
package net.fenriza.chengdutkt.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
//是否第一次打开应用
    public static final String IS_FIRST_OPEN = "is_first_open_app";
    //是否第一次打开诊间点餐
    public static final String IS_FIRST_OPEN_INQUIRY = "is_first_open_inquiry";
    //用户id
    public static final String USERID = "userId";
    //用户头像path
    public static final String USERIMAGEPATH = "userImagePath";
    //token
    private static final String TOKEN = "token";

    /**
     * Shared by the singleton and by setParam/getParam, so keys written through either are seen by
     * both.
     */
    public final static String CUSTOM_SHAREDPREFERENCE = "custom_sharedpreference";

    private SharedPreferences mSharedPreferences;
    /**
     * Holds only the SharedPreferences, not the Context it came from.
     */
    private static SharedPreferenceUtils mInstance = null;

    private SharedPreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(CUSTOM_SHAREDPREFERENCE, Context.MODE_PRIVATE);
    }

    private static SharedPreferenceUtils getInstance(Context context) {
        // The first caller's context creates the instance; later calls reuse it whatever context
        // they pass.
        if (mInstance == null || mInstance.getSharedPreference() == null) {
            mInstance = new SharedPreferenceUtils(context);
        }
        return mInstance;
    }

    private SharedPreferences getSharedPreference() {
        return mSharedPreferences;
    }

    private boolean getIsFirstOpenAppLocal(Context context) {
        // Defaults to true, so a fresh install reads true until setIsFirstOpenApp(context, false)
        // runs.
        return mSharedPreferences.getBoolean(IS_FIRST_OPEN, true);
    }

    public static boolean getIsFirstOpenApp(Context context) {
        return SharedPreferenceUtils.getInstance(context).getIsFirstOpenAppLocal(context);
    }


    public static boolean getIsFirstOpenInquiry(Context context) {
        return SharedPreferenceUtils.getInstance(context).getIsFirstOpenInquiryLocal(context);
    }

    private boolean getIsFirstOpenInquiryLocal(Context context) {
        // Same default-true rule for the inquiry flag.
        return mSharedPreferences.getBoolean(IS_FIRST_OPEN_INQUIRY, true);
    }

    public static void setIsFirstOpenInquiry(Context context, boolean isFirstOpenInquiry) {
        SharedPreferenceUtils.getInstance(context).setIsFirstOpenInquiryLocal(isFirstOpenInquiry);
    }

    private void setIsFirstOpenInquiryLocal(boolean isFirstOpenInquiry) {
        // commit writes before returning, so the value is on disk once the setter returns.
        mSharedPreferences.edit().putBoolean(IS_FIRST_OPEN_INQUIRY, isFirstOpenInquiry).commit();
    }

    private void setIsFirstOpenAppLocal(boolean isFirstOpenApp) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_OPEN, isFirstOpenApp).commit();
    }

    public static void setIsFirstOpenApp(Context context, boolean isFirstOpenApp) {
        SharedPreferenceUtils.getInstance(context).setIsFirstOpenAppLocal(isFirstOpenApp);
    }

    private String getTokenLocal(Context context) {
        // Returns an empty string when no token is stored.
        return mSharedPreferences.getString(TOKEN, "");
    }

    public static String getToken(Context context) {
        return SharedPreferenceUtils.getInstance(context).getTokenLocal(context);
    }

    private void setToken(String token) {
        // A null token removes the key, so later reads give the empty default.
        mSharedPreferences.edit().putString(TOKEN, token).commit();
    }

    public static void setToken(Context context, String token) {
        SharedPreferenceUtils.getInstance(context).setToken(token);
    }

    private String getUserIdLocal(Context context) {
        // Like the token, the user id and image path read as an empty string when unset.
        return mSharedPreferences.getString(USERID, "");
    }

    public static String getUserId(Context context) {
        return SharedPreferenceUtils.getInstance(context).getUserIdLocal(context);
    }

    private void setUserId(String userId) {
        mSharedPreferences.edit().putString(USERID, userId).commit();
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferenceUtils.getInstance(context).setUserId(userId);
    }

    private String getUserImagePathLocal(Context context) {
        return mSharedPreferences.getString(USERIMAGEPATH, "");
    }

    public static String getUserImagePath(Context context) {
        return SharedPreferenceUtils.getInstance(context).getUserImagePathLocal(context);
    }

    private void setUserImagePath(String userImagePath) {
        mSharedPreferences.edit().putString(USERIMAGEPATH, userImagePath).commit();
    }

    public static void setUserImagePath(Context context, String userImagePath) {
        SharedPreferenceUtils.getInstance(context).setUserImagePath(userImagePath);
    }

    /**
     * 通用存储
     *
     * @param context t
     * @param key 键
     * @param object 值
     */
    public static void setParam(Context context, String key, Object object) {

        // object must not be null; a value of a type not listed below, such as Double, is not
        // stored, though commit still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(CUSTOM_SHAREDPREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        editor.commit();
    }

    /**
     * 通用取值
     *
     * @param context t
     * @param key 键
     * @param defaultObject
     * @return 值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // defaultObject decides both the type read and the default; an unsupported type returns
        // null, and reading a key stored under another type throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(CUSTOM_SHAREDPREFERENCE, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }
}
