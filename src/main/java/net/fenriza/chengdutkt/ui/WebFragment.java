/*
 * Shows web pages in a WebView and sends some page links to native screens instead of loading
 * them. The start URL is loaded after the session token is written as the `__wyt__` cookie. Each
 * link the page follows goes through shouldOverrideUrlLoading. A matching URL opens an activity or
 * asks the presenter for consultation details, and returning true cancels the web load. Any other
 * URL loads normally, and on the start host the token cookie is added again if it is missing. Page
 * titles are kept on a list that back presses pop. The host activity must implement
 * FragmentCallBack and is told whether to show its own title.
 */
package net.fenriza.chengdutkt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obsarix.bdcodehelper.activity.JSCallBack;
import com.obsarix.bdcodehelper.utils.TitleBuilder;
import com.obsarix.bdcodehelper.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseFragment;
import net.fenriza.chengdutkt.callback.ActivityCallBack;
import net.fenriza.chengdutkt.callback.FragmentCallBack;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.ui.appointment.DepartmentListActivity;
import net.fenriza.chengdutkt.ui.appointment.ExpertsListActivity;
import net.fenriza.chengdutkt.ui.inquiry.InquiryActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.payorder.PayorderActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

/**
 * Acts as the MVP view for WebFragmentPresenter, which calls back inquiryDetailsSuccess or
 * dismissProgress when a consultation lookup finishes.
 */
public class WebFragment extends BaseFragment implements ActivityCallBack, WebFragmentContract.View {


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Code 1001,
     * used for the inquiry screen, is written as a literal rather than a constant.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int PAYORDER_REQUEST = 3;

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * Must be set through setUrl before onCreateView, which calls url.contains on it. doSomeThing
     * replaces it.
     */
    private String url;
    /**
     * The last URL seen by shouldOverrideUrlLoading. inquiryDetailsSuccess reloads it when the
     * consultation is to stay in the WebView.
     */
    private String url2;
    private String title;
    private FrameLayout webLayout;
    private WebView webview;
    private TitleBuilder titleBuilder;
    private CookieManager cookieManager;
    /**
     * Captured from url when the view is created. The close button reloads it, and isHomeHost
     * compares hosts against it.
     */
    private String homeUrl;
    ProgressDialog progressBar;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Inject
    WebFragmentPresenter mPresenter;

    /**
     * Gets one entry per onReceivedTitle call and loses one per onBtnBack call. It is cleared by
     * reset and doSomeThing.
     */
    List<String> titles = new ArrayList<>();
    boolean isFirst = true;
    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * FragmentCallBack fails there with a ClassCastException.
     */
    FragmentCallBack fragmentCallBack = null;

    public String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web_view_title, null);
        initView(view);
        // removeAllCookie drops every cookie in the shared WebView store, so no earlier session
        // cookie outlives this fragment's start.
        CookieSyncManager.createInstance(getActivity());
        cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        // Writes the token cookie when the URL has no cookie or its cookie lacks the current
        // token. URLs containing "hd/21582" are skipped. The same three-part test appears in two
        // branches of shouldOverrideUrlLoading.
        if ((cookieManager.getCookie(url) == null || !cookieManager.getCookie(url).contains(SharedPreferenceUtils.getToken(getActivity()))) && !url.contains("hd/21582")) {
            cookieManager.setCookie(url, "__wyt__=" + SharedPreferenceUtils.getToken(getActivity()));//url是要进入的网
            CookieSyncManager.getInstance().sync();
        }
        // Recorded before the first load so the close button and isHomeHost always refer to the
        // fragment's start page.
        homeUrl = url;
        webview.loadUrl(url);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentCallBack = (FragmentCallBack) context;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView(View view) {
        // The left button steps back through the pages. The right button, labelled "关闭" (close),
        // goes back to homeUrl through doSomeThing, which also wipes history. The bar starts
        // hidden, and onPageFinished shows it only once the WebView can go back.
        titleBuilder = new TitleBuilder(view)
                .setTitleText(title)
                .setLeftText("")
                .setRightText("关闭").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSomeThing(homeUrl);
            }
        }).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnBack();
            }
        });
        titleBuilder.getRootView().setVisibility(View.GONE);

        webLayout = (FrameLayout) view.findViewById(R.id.web_layout);
        // The WebView is created in code and added to web_layout, which is why onDestroy removes
        // it from the layout before destroying it.
        webview = new WebView(getActivity());
        webLayout.addView(webview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setSaveFormData(true);// 设置表单数据自动保存
        settings.setBlockNetworkImage(false);// 获取网络图片
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webView大小
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true); // 启用地理定位

        // These later zoom calls override the earlier setSupportZoom(false) and
        // setBuiltInZoomControls(false). Pinch zoom ends up enabled with the on-screen controls
        // hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // WebView.setWebContentsDebuggingEnabled exists only from API 19, hence the version guard.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setWebContentsDebuggingEnabled(true);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposed to page script as window.appBridge. From API 17 only methods annotated
        // @JavascriptInterface can be called from script, so goLogin carries the annotation.
        webview.addJavascriptInterface(new JSCallBack() {
            @JavascriptInterface//这个方法需要前面添加注解 供js调用
            public void goLogin() {
                goToLogin();
            }

        }, "appBridge");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "pageurl: " + url);
                // Shows a progress dialog for every page start. onProgressChanged dismisses it at
                // 100.
                showProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                Log.d(TAG, "url: " + url);
                // Saved before branching so inquiryDetailsSuccess can load this URL later.
                url2 = url;
                boolean group = false; //group 为true代表 拦截模版 走本地逻辑
                if (url.startsWith("weixin://wap/pay")) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PackageManager pm = getActivity().getPackageManager();
                    // When no app handles the payment URL, a toast ("应用未安装", app not installed) is
                    // posted to the view's thread. Either way the WebView does not try to load the
                    // custom scheme.
                    if (in.resolveActivity(pm) == null) {
                        // show toast here!
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity(), "应用未安装");
                            }
                        });
                    } else {
                        //跳转到微信应用
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        getActivity().startActivity(in);
                    }
                    group = true;
                } else if (url.contains("/hospital/depts/")) {
                    Intent intent = new Intent(activity, DepartmentListActivity.class);
                    startActivity(intent);
                    group = true;
                } else if (url.contains("user/login?")) {
                    // Clears the stored token and the cookies before opening login, so a stale
                    // token is not sent again.
                    SharedPreferenceUtils.setToken(getActivity(), null);
                    Utils.clearCookie(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    group = true;
                } else if (url.contains("/my/bconsult/") && !url.contains("list")) {
                    // The token cookie is written only for URLs on the same host as homeUrl.
                    if (isHomeHost(url) && ((cookieManager.getCookie(url) == null) || !cookieManager.getCookie(url).contains(SharedPreferenceUtils.getToken(getActivity()))) && !url.contains("hd/21582")) {
                        cookieManager.setCookie(url, "__wyt__=" + SharedPreferenceUtils.getToken(getActivity()));//url是要进入的网
                        CookieSyncManager.getInstance().sync();
                    }
                    // URLs containing "ask" load in the WebView. Every other consultation URL is
                    // intercepted, its order key is looked up, and inquiryDetailsSuccess decides
                    // where it opens.
                    if (url.contains("ask")) {
                        group = false;
                    } else {
                        group = true;
                        showProgressDialog();
                        String orderKey;
                        if (url.contains("?")) {
                            // The order key is the text between "bconsult/" and "?". For example,
                            // ".../my/bconsult/AB12?x=1" yields "AB12".
                            orderKey = url.substring(url.indexOf("bconsult/") + "bconsult/".length(), url.indexOf("?"));
                        } else {
                            orderKey = url.substring(url.indexOf("bconsult/") + "bconsult/".length());
                        }
                        try {
                            mPresenter.inquiryDetails(orderKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (url.contains("/hospital/experts?")) {
                    Uri uri = Uri.parse(url);
                    String deptId = uri.getQueryParameter("deptId");
                    Intent intent = new Intent(activity, ExpertsListActivity.class);
                    intent.putExtra("departmentId", deptId);
                    intent.putExtra("q", uri.getQueryParameter("q"));
                    // title holds the last received page title. It is passed as the department
                    // name only if it contains "科" (department); otherwise an empty name is sent.
                    if (!title.contains("科")) {
                        title = "";
                    }
                    intent.putExtra("departmentName", title);
                    startActivity(intent);
                    group = true;
                } else if (url.contains("my/drugorder/")) {
                    // Everything after "drugorder/" becomes the order key. For example,
                    // ".../my/drugorder/789" yields "789".
                    String orderKey = url.substring(url.indexOf("drugorder/") + "drugorder/".length());
                    Intent intent = PreDetailActivity.getinstance(getActivity(), orderKey);
                    startActivity(intent);
                    group = true;
                } else if (url.contains("cpayment/jumptopayment")) {
                    group = true;
                    String orderKey;
                    if (url.contains("?")) {
                        // Same extraction as for consultations. For example,
                        // ".../cpayment/jumptopayment/P9?t=1" yields "P9".
                        orderKey = url.substring(url.indexOf("jumptopayment/") + "jumptopayment/".length(), url.indexOf("?"));
                    } else {
                        orderKey = url.substring(url.indexOf("jumptopayment/") + "jumptopayment/".length());
                    }
                    PayorderActivity.openActivityForResult(getActivity(), orderKey, PAYORDER_REQUEST);
                } else {
                    // Any other URL loads in the WebView. It first gets the token cookie when it
                    // is on homeUrl's host and lacks the current token.
                    if (isHomeHost(url) && ((cookieManager.getCookie(url) == null) || !cookieManager.getCookie(url).contains(SharedPreferenceUtils.getToken(getActivity()))) && !url.contains("hd/21582")) {
                        cookieManager.setCookie(url, "__wyt__=" + SharedPreferenceUtils.getToken(getActivity()));//url是要进入的网
                        CookieSyncManager.getInstance().sync();
                    }
                }

                return group;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // When no back history exists, this is the root page: the fragment's bar is hidden
                // and the host shows its own title. Otherwise the fragment's bar and back button
                // are shown and the host's title is hidden.
                if (!webview.canGoBack()) {
                    titleBuilder.getRootView().setVisibility(View.GONE);
                    titleBuilder.getTvLeft().setVisibility(View.GONE);
                    fragmentCallBack.showTitle();
                } else {
                    titleBuilder.getTvLeft().setVisibility(View.VISIBLE);
                    titleBuilder.getRootView().setVisibility(View.VISIBLE);
                    fragmentCallBack.hideTitle();
                }

                if (url.contains("expert/consult/")) {
                }

                // These scripts use the page's own `$` function, so they only take effect on pages
                // that define it. The second script hides the #gh and #fab-btn elements on every
                // page.
                if (url.contains("consult/detail/")) {
                    webview.loadUrl("javascript:$('.input-controller').hide();");
                }
                webview.loadUrl("javascript:$(\"#gh\").hide(); $(\"#fab-btn\").hide();");

            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d(TAG, "onProgressChanged: " + progress);
                if (progress == 100) {
                    dismissProgressDialog();
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (view.getUrl().contains("/course/clinic/list/1000059")) {
                    titles.add("在线问诊");
                    WebFragment.this.title = "在线问诊";
                    titleBuilder.setTitleText("在线问诊");

                } else {
                    WebFragment.this.title = title;
                    titles.add(title);
                    titleBuilder.setTitleText(title);
                }
            }

            // 重写alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("xxx提示").setMessage(message).setPositiveButton("确定", null);
                // 不需要绑定按键事件
                // 禁止响应按back键的事件
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_back);
                AlertDialog dialog = builder.create();
                dialog.show();
                // 一定要加上这句
                result.confirm();
                return true;
            }

            // These three openFileChooser overloads are not overrides. WebView versions before
            // Lollipop call them by name, and all three route to the single-Uri chooser path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
                openFileChooserImpl(uploadMessage);
            }

            // Returning true means this fragment takes over filePathCallback and must call
            // onReceiveValue once. onActivityResult makes that call.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

        });
    }

    /**
     * Pending upload callbacks, held from launching a chooser until onActivityResult delivers its
     * result. They are set back to null after delivery. Opening a second chooser before the first
     * returns overwrites the stored callback.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Opens the system chooser for openable content, limited to images, and reports back under
     * FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // Wraps the picker in ACTION_CHOOSER with a title, so the user always picks the source
        // app.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == PAYORDER_REQUEST) {
            // After the payment screen, the title state returns to the root layout. When the host
            // is MainActivity, gotoMe(2) is also called.
            reset();
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.gotoMe(2);
            }

        } else if (requestCode == 1001) {
            doSomeThing(homeUrl);
        }
    }

    /**
     * Finishes the host activity after starting login, so pressing back from login does not return
     * here.
     */
    private void goToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Compares hosts without regard to case. The result is false when either URL is null or
     * homeUrl has no host, and it is true for hosts "HOST" and "host".
     */
    private boolean isHomeHost(String target) {
        if (homeUrl == null || target == null) {
            return false;
        }
        String homeHost = Uri.parse(homeUrl).getHost();
        String host = Uri.parse(target).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(host);
    }

    @Override
    public void onDestroy() {
        webLayout.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }

    /**
     * Pops the top title even when the WebView has no page to go back to. For example, [A,B,C]
     * becomes [A,B] and B is shown. [A,B] becomes [A], and an empty title is passed to the host's
     * doSomeThing.
     */
    private void onBtnBack() {
        if (webview.canGoBack()) {
            webview.goBack();
        }
        if (titles.size() != 0) {
            titles.remove(titles.size() - 1);
        }
        if (titles.size() == 1) {
            title = "";
            fragmentCallBack.doSomeThing(title);
        } else if (titles.size() != 0) {
            title = titles.get(titles.size() - 1);
            titleBuilder.setTitleText(titles.get(titles.size() - 1));
        }
    }

    /**
     * Clears the title stack and hands title display back to the host without reloading the page.
     */
    private void reset() {
        isFirst = true;
        titles.clear();
        titleBuilder.getRootView().setVisibility(View.GONE);
        titleBuilder.getTvLeft().setVisibility(View.GONE);
        fragmentCallBack.showTitle();
    }

    /**
     * Loads url as a new root. The history wipe is delayed 1000 ms so it runs after the new load
     * has begun. Clearing earlier would keep the new page above the old ones in back history.
     */
    public void doSomeThing(String url) {
        this.url = url;
        isFirst = true;
        titles.clear();
        webview.loadUrl(url);
        titleBuilder.getRootView().setVisibility(View.GONE);
        titleBuilder.getTvLeft().setVisibility(View.GONE);
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                webview.clearHistory();
                titleBuilder.getTvLeft().setVisibility(View.GONE);
                titleBuilder.getRootView().setVisibility(View.GONE);
                fragmentCallBack.showTitle();
            }
        }, 1000);
    }

    /**
     * Left empty because mPresenter arrives through field injection.
     */
    @Override
    public void setPresenter(WebFragmentContract.Presenter presenter) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Public entry to the same back step as the title bar's left button.
     */
    public void back() {
        onBtnBack();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showTip(String tip) {

    }

    @Override
    public void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity) {
        dismissProgressDialog();

        if (inquiryDetailsEntity.getItem().getConsultType() == 0 && inquiryDetailsEntity.getItem().getConsultTarget() == 4) {
            webview.loadUrl(url2);
        } else if (inquiryDetailsEntity.getItem().getConsultType() == 0 && inquiryDetailsEntity.getItem().getConsultTarget() == 1) {
            webview.loadUrl(url2);
        } else {
            Intent intent = new Intent(getContext(), InquiryActivity.class);
            intent.putExtra("orderKey", inquiryDetailsEntity.getItem().getOrderKey());
            startActivityForResult(intent, 1001);

        }

    }
}
