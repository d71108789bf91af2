/*
 * Reads payment result strings laid out as resultStatus=...;memo=...;result=..., with braces
 * around the values, by stripping the braces and cutting out the text between two tags. A status
 * of 9000 counts as success. getResultMessage falls back to a fixed code-to-message table when the
 * memo is empty.
 */
package net.fenriza.chengdutkt.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Result {

    public static String sResult;
    private static final Map<String, String> sError = new HashMap<String, String>();

    static {
        sError.put("9000", "操作成功");
        sError.put("4000", "支付操作失败");
        sError.put("4001", "数据格式不正确");
        sError.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        sError.put("4004", "该用户已解除绑定");
        sError.put("4005", "绑定失败或没有绑定");
        sError.put("4006", "订单支付失败");
        sError.put("4010", "重新绑定账户");
        sError.put("6000", "支付服务正在进行升级操作");
        sError.put("6001", "用户中途取消支付操作");
        sError.put("7001", "网页支付失败");
    }

    public static String getResult(String result) {
        // Braces go first so values come out bare: resultStatus={9000};memo={};result={x} gives
        // status 9000 and an empty memo.
        result = result.replace("{", "");
        result = result.replace("}", "");
        result = getContent(result, "memo=", ";result");
        return result;
    }

    public static String getResultStatus(String result) {
        result = result.replace("{", "");
        result = result.replace("}", "");
        result = getContent(result, "resultStatus=", ";memo=");
        return result;
    }

    public static boolean isResultSuccess(String result) {
        String status = getResultStatus(result);
        if ("9000".equals(status)) {
            return true;
        }

        return false;
    }

    public static String getResultMessage(String result) {
        String status = getResult(result);

        if (status == null || status.trim().length() == 0) {
            // An unknown code yields null.
            status = sError.get(getResultStatus(result));
        }

        return status;
    }

    private static String getContent(String stream, String startTag, String endTag) {
        String result = stream;
        int startIndex = stream.indexOf(startTag);
        startIndex = startIndex + startTag.length();
        try {
            // If endTag is absent, indexOf gives -1, substring throws, and the whole stream comes
            // back unchanged.
            int endIndex = endTag == null ? stream.length() : stream.indexOf(endTag);
            result = stream.substring(startIndex, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject string2JSON(String src, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] arr = src.split(split);
            for (int i = 0; i < arr.length; i++) {
                String[] arrKey = arr[i].split("=");
                // The value is everything after the first =, so a=1&b=x=y split on & gives b the
                // value x=y. split takes a regex, and a piece without = throws, which ends the
                // loop with the earlier keys kept.
                json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
