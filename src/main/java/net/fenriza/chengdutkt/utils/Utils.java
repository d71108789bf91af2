/*
 * Static helpers for clearing WebView cookies, starting a payment task, formatting money,
 * converting dp to pixels and masking names.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.text.DecimalFormat;

import net.fenriza.chengdutkt.entity.WXPay;

/**
 * 通用工具：Cookie、微信支付、金额格式、单位换算、隐私信息打码
 */
public class Utils {

    /**
     * 清除 WebView 的所有 Cookie（登录时写入的 __wyt__ token 也在其中）
     */
    public static void clearCookie(Context context) {
        // The sync manager instance must exist before getInstance is called. The sync then pushes
        // the cookie removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 用服务端返回的预支付参数调起微信支付，支付结果由微信回调通知
     */
    public static void WXPay(final Activity activity, WXPay wxPay) {
        // WXPayTask runs with a callback whose failure branch shows the exception message as a
        // toast.
        new WXPayTask(activity, wxPay, new ITaskResult<String>() {
            @Override
            public void onSuccess(String result) {
                // 请求已交给微信客户端，这里没有结果可处理
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showToast(activity, e.getMessage());
            }
        }).execute();
    }

    /**
     * 保留两位小数，如 1.5 -> "1.50"
     */
    public static String formatFloat(double value) {
        // DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(value);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 1.3 dp at density 2.0 is 2.6, plus 0.5 is 3.1, which gives 3.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 姓名打码：保留姓，两个字的名字如 "张三" -> "张*"，更长的保留最后一个字，如 "欧阳小明" -> "欧**明"
     */
    public static String hideName(String name) {
        // Null, empty and one-character names come back unchanged.
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        // A two-character name gets one star and no last character. Longer names get length minus
        // 2 stars plus the last character, so "王小明" gives "王*明".
        int stars = name.length() == 2 ? 1 : name.length() - 2;
        for (int i = 0; i < stars; i++) {
            sb.append('*');
        }
        if (name.length() > 2) {
            sb.append(name.charAt(name.length() - 1));
        }
        return sb.toString();
    }

    /**
     * 手机号打码，如 13812345678 -> 138****5678
     */
    public static String hidePhoneNum(String phone) {
        return StringUtils.formatTelephone(phone);
    }
}
