package com.obsarix.bdcodehelper.activity;

import android.webkit.JavascriptInterface;

/**
 * Bridge object a web screen adds with addJavascriptInterface. The page calls goLogin when it
 * needs a signed-in user; the screen decides how to reach the login screen. Implementations must
 * keep the JavascriptInterface annotation on goLogin, or the page cannot see it.
 */
public interface JSCallBack {

	@JavascriptInterface
	void goLogin();
}
