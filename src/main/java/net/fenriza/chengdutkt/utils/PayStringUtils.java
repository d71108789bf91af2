/*
 * Static helpers for payment screens: URL checking, converting amounts between fen and yuan
 * strings, shortening large counts with 万, blank checks, masking phone and ID numbers,
 * reformatting compact timestamps and turning em tags into coloured HTML. Most parsing failures
 * are caught and give a fallback value instead of an exception.
 */
package net.fenriza.chengdutkt.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关的工具类
 * 
 */
public class PayStringUtils {

	
	
	
	 private static final String TAG = "PayStringUtils";  
	
	 /**
	  * Up to two decimals with trailing zeros dropped, used by both formatPrice overloads: 1250
	  * gives 12.5.
	  */
	 private static DecimalFormat format=new DecimalFormat("#.##");
	 


	/**
	 * 验证输入的URL是否合法
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isUrl(String url) {
		if (url == null || url.equals("")) {
			return false;
		}
		// matches() needs the whole string to fit, and the last character must come from the
		// narrower class, so a URL ending in . or , fails.
		String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		Pattern patt = Pattern.compile(regex);
		Matcher matcher = patt.matcher(url);
		boolean isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 将字符串以分的单位转化为以元的单位
	 * 
	 * @param priceString
	 * @return
	 */
	public static String dealPrice(String priceString) {
		String priceNew = priceString;
		try {
			int price = Integer.parseInt(priceString);
			// Whole yuan print without decimals: 300 gives 3 and 1250 gives 12.5; text that is not
			// an integer is returned unchanged.
			if (price % 100 == 0) {
				priceNew = price / 100 + "";
			} else {
				priceNew = ((float) price) / 100.0 + "";
			}

		} catch (Exception e) {

		}

		return priceNew;
	}

	public static String dealPrice(int price) {
		String priceNew = 0.00 + "";
			if (price % 100 == 0) {
				priceNew = price / 100 + "";
			} else {
				priceNew = ((double) price) / 100 + "";
			}

		return priceNew;
	}
	
	
	
	/**
	 * 解析并处理数量传入的数量
	 * 
	 * 
	 * @param 原始的数量
	 * @return
	 */
	public static String dealNum(int num) {
		String numNew = num+"";
			// Ten thousand and up shows one truncated decimal of 万: 12345 gives 1.2万 and 10500
			// gives 1万; smaller values print as they are.
			if (num >= 10000 ) {
				if(num/1000 % 10==0){
					numNew=num/10000+"万";
				}else{
					numNew = num / 10000 + "."+(num/1000 % 10)+"万";
				}
			} 

		return numNew;
	}

	/**
	 * Check that the given String is null, empty or whitespace only.<br>
	 *
	 */
	public static boolean isBlank(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * 解析并处理数量传入的数量
	 * 
	 * 
	 * @param 原始的数量
	 * @return
	 */
	public static String dealNum(long num) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Always two decimals: 5 gives 0.05.
		return  df.format(num / 100.0);
	}

	/**
	 * 以分为单位的数额,转换为以元为单位的字符串
	 * 
	 * @param amount
	 * @return
	 */
	@Deprecated
	public static String dealAmount(int amount) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(((float) amount) / 100);
	}

	/**
	 * 将字符串以元的单位转化为以分的单位
	 * 
	 * @param numString
	 * @return
	 */
	public static long dealNum(String numString) {
		long numNew = 0;
		if (!TextUtils.isEmpty(numString)) {
			try {
				DecimalFormat formart = new DecimalFormat("#.##");
				// Rounds to two decimals before scaling: 12.5 gives 1250; empty or unparseable
				// input gives 0.
				String numStr2 = formart.format(Double.valueOf(numString));
				numNew = Math.round(Double.valueOf(numStr2).doubleValue() * 100);
			} catch (Exception e) {
			}
		}
		return numNew;
	}


	public static String parseDate(String dealTime) {
		String strDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// Reads the compact yyyyMMddHHmmss form and returns the dashed, colon-separated form;
			// unparseable text gives an empty string.
			Date date = sdfFrom.parse(dealTime);
			strDate = sdf.format(date);
		} catch (ParseException e) {
		}
		return strDate;

	}

	/**
	 * 处理联系电话号码
	 * @param tel
	 * @return
	 */
	public static String formatTelephone(String tel){
		String result = "";
		if(!TextUtils.isEmpty(tel)&&tel.length()==11){
			// Only 11-character input is masked, at indexes 3 to 6: abcdefghijk gives abc****hijk;
			// any other length returns an empty string.
			result =  new StringBuilder(tel).replace(3,7,"****").toString();
		}
		return result;
	}

	/**
	 * 处理身份证
	 * @param identityCard
	 * @return
	 */
	public static String formatIdCard(String identityCard){
		String result = "";
		if(!TextUtils.isEmpty(identityCard)&&identityCard.length()==18){
			// Only 18-character input is masked, keeping the first 3 and last 4 characters.
			result =  new StringBuilder(identityCard).replace(3,14,"***********").toString();
		}
		return result;
	}
    /**
     * 将url中的%%替换为%25%
     */
	public static String removeDoublePercent(String url){

		// One pass can leave new pairs behind, hence the recursion: %%% becomes %25%% and then
		// %25%25%.
		String urlResult = url.replaceAll("%%", "%25%");

		if(urlResult.contains("%%")){
			return removeDoublePercent(urlResult);
		}

		return urlResult;
	}


	/**
	 * 将html中em标签变成highlighted颜色字体。
	 * @param textHighLighted 带有em HTML标签的文本
	 * @param orignalText 原始的文本。在highlighted为空或null的情况下，输出此文本
	 * @return
	 */
	public static Spanned highLightText(String textHighLighted,String orignalText){
		String tempHighLighted = "";
		if(!TextUtils.isEmpty(textHighLighted)){
			tempHighLighted = textHighLighted;
			tempHighLighted = tempHighLighted.replace("<em>","<font color=#ff695c>").replace("</em>","</font>");
		} else {
			tempHighLighted =orignalText;
		}
		// Null only when there is no highlighted text and orignalText is null.
		if (tempHighLighted!=null) {
			return Html.fromHtml(tempHighLighted);
		} else {
			return null;
		}
	}
	
	/***
	 * 检查金额中是否包含* 返回true 包含 false不包含
	 */
	public static boolean isContainStar(String str){
		boolean isContainStar = false;
		if(TextUtils.isEmpty(str)){
			return isContainStar;
		}
		isContainStar=str.contains("*");
		return isContainStar;
	}
	
	public static String formatPrice(int number){
		double f=(number*1.0)/100;
		return  format.format(f);
	}
	
	public static String formatPrice(long number){
		double f=(number*1.0)/100;
		return  format.format(f);
	}

}
