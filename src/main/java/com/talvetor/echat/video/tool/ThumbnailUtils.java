/*
 * Derives thumbnail URLs by inserting a size prefix in front of the last path segment of an image
 * URL. The picture helper and the head-image helper both delegate to getThumbnailUrl with
 * PREFIX_ELARGE.
 */
package com.talvetor.echat.video.tool;

import net.fenriza.chengdutkt.utils.StringUtils;

/**
 * 图片工具类
 *
 */
public class ThumbnailUtils {

	/** 图片裁剪--超小头像*/
	public static final String PREFIX_SMALL = "small_";
	
	/** 图片裁剪--超大图片*/
	public static final String PREFIX_HLARGE = "hlarge_";
	
	/** 图片裁剪--大头像*/
	public static final String PREFIX_LARGE = "large_";
	
	/** 图片裁剪--头像*/
	public static final String PREFIX_BIG = "big_";

	/** 图片裁剪--图片*/
	public static final String PREFIX_ELARGE = "elarge_";
	
	/** 图片裁剪--极小头像*/
	public static final String PREFIX_HSMALL = "hsmall_";
	
	/** 专辑缩略图 **/
	public static final String PREFIX_ALBUM = "album_";
	
	public static final String PREFIX_ADS = "ads_";
	
	/**
	 * 获取图片对应的缩略图的URL 规则是：文件名前加上elarge_
	 * 
	 * @param urlString
	 * @return
	 */
	public static String getThumbnailUrlForPicture(String urlString) {
		return getThumbnailUrl(urlString, PREFIX_ELARGE);
	}

	/**
	 * 获取头像图片对应的缩略图的URL 规则是：文件名前加上elarge_
	 * 
	 * @param urlString
	 * @return
	 */
	public static String getThumbnailUrlForHeadImage(String urlString) {
		return getThumbnailUrl(urlString, PREFIX_ELARGE);
	}

	/**
	 * 获取对应的缩略图的URL 规则是：文件名前加上 targetPrefix，没有"/"时返回原URL
	 * 
	 * @param urlString
	 * @return
	 */
	public static String getThumbnailUrl(String urlString, String targetPrefix) {
		// Input that StringUtils.isNull reports as null yields an empty string, not null.
		if (StringUtils.isNull(urlString)) {
			return "";
		}
		
		int pos = urlString.lastIndexOf("/");
		if (pos >= 0) {
			// Keeps everything up to and including the last slash, then adds the prefix and the
			// file name, e.g. "img/a.jpg" with "small_" gives "img/small_a.jpg".
			StringBuilder sb = new StringBuilder(urlString.substring(0, pos + 1));
			sb.append(targetPrefix);
			sb.append(urlString.substring(pos + 1));

			return sb.toString();
		} else {
			// With no slash at all, the URL comes back unchanged and without the prefix.
			return urlString;
		}
	}
}
