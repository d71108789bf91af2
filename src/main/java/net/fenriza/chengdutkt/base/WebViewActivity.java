/*
 * Shows a web page in a WebView built in code, first writing the stored login token into a
 * "__wyt__" cookie for the start URL. The WebViewClient sends chosen URLs to native screens: the
 * payment scheme, consult details, drug orders, payment orders and login/profile pages. It also
 * runs jQuery snippets after pages and resources load, to hide or replace page elements. For
 * consult URLs, mPresenter.inquiryDetails is asked for the order. Its answer arrives in
 * inquiryDetailsSuccess, which either loads the remembered url2 in the view or opens
 * InquiryActivity. Page file inputs open a system image chooser, and onActivityResult hands the
 * pick back to the saved callback.
 */
package net.fenriza.chengdutkt.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obsarix.bdcodehelper.activity.JSCallBack;
import com.obsarix.bdcodehelper.utils.AppUtils;
import com.obsarix.bdcodehelper.utils.StringUtils;
import com.obsarix.bdcodehelper.utils.TitleBuilder;
import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.appointment.ExpertDetailActivity;
import net.fenriza.chengdutkt.ui.inquiry.InquiryActivity;
import net.fenriza.chengdutkt.ui.login.LoginActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.payorder.PayorderActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

/**
 * Acts as the View of WebViewContract; of its contract methods only inquiryDetailsSuccess and
 * dismissProgress do any work.
 */
public class WebViewActivity extends BaseActivity implements WebViewContract.View{

    /**
     * Intent extra keys read back in onCreate; title and url are strings, and fromPayResult is a
     * boolean that counts as false when absent.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FROM_PAY_RESULT = "fromPayResult";
    /**
     * Stays null when onCreate finishes early on an empty url, and onDestroy uses that to skip
     * destroying a WebView that was never made.
     */
    private FrameLayout webLayout;

    /**
     * Created in initView with the application context and added to webLayout by hand, not
     * inflated from the layout.
     */
    private WebView webview;
    private TitleBuilder titleBuilder;

    /**
     * Leaves the pay-result flag unset, so the title back button walks the web history before
     * closing.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * With isFromPayResult true, the title back button skips web history and opens MainActivity
     * instead.
     */
    public static Intent createIntent(Context context, String url, String title, boolean isFromPayResult) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FROM_PAY_RESULT, isFromPayResult);
        return intent;
    }

    private String title;
    private String url;
    /**
     * Set true in onCreate and cleared by the first onPageStarted. The consult-detail check for
     * the starting URL therefore runs once, because loadUrl does not pass through
     * shouldOverrideUrlLoading.
     */
    private boolean firstInit = false;
    private boolean isFromPayResult = false;
    ProgressDialog progressBar;
    /**
     * Last URL seen by shouldOverrideUrlLoading, including ones it lets the view load;
     * inquiryDetailsSuccess reloads this value.
     */
    private String url2;
    private String doctorId;
    /**
     * Shared by onCreate and both WebViewClient callbacks to check for the token cookie and write
     * it again.
     */
    private CookieManager cookieManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_title);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        isFromPayResult = getIntent().getBooleanExtra(EXTRA_FROM_PAY_RESULT, false);
        firstInit = true;
        doctorId = getIntent().getStringExtra("doctorId");
        // An empty url shows a "no url received" toast and closes before initView, so webview is
        // never created.
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "未获取到url");
            finish();
        } else {
            initView();
            showProgressDialog();
            // The sync manager must exist before the later CookieSyncManager.getInstance().sync()
            // calls in this class.
            CookieSyncManager.createInstance(this);
            cookieManager = CookieManager.getInstance();
            // Cookies are written only for a logged-in user; with no token the page loads without
            // the "__wyt__" cookie.
            if (!StringUtils.isEmpty(SharedPreferenceUtils.getToken(this))) {
                cookieManager.setAcceptCookie(true);
                // The cookie is written only when none exists for the URL or the existing one does
                // not contain the token text. For example, a stored "a=1" with token "abc" gets
                // "__wyt__=abc" added, while "__wyt__=abc" is left alone.
                if (cookieManager.getCookie(url) == null || !cookieManager.getCookie(url).contains(SharedPreferenceUtils.getToken(this))) {
                    cookieManager.setCookie(url, "__wyt__=" + SharedPreferenceUtils.getToken(this));
                    CookieSyncManager.getInstance().sync();
                }
            }
            webview.loadUrl(url);
        }
    }

    /**
     * Filled by the Dagger component in setupActivityComponent; the consult-detail branches call
     * it and it answers through inquiryDetailsSuccess.
     */
    @Inject
    WebViewPresenter mPresenter;
    @Inject
    Expert expert;

    /**
     * Builds the component with a WebViewModule bound to this activity as the view, then injects
     * mPresenter and expert.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerWebViewComponent.builder()
                .appComponent(appComponent)
                .webViewModule(new WebViewModule(this))
                .build()
                .inject(this);
    }

    /**
     * Creates the WebView, wires the title bar and configures settings, the JS bridge, the
     * navigation client and the chrome client; onCreate calls it before the first loadUrl.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        //创建WebView实例
        webview = new WebView(getApplicationContext());
        //将webview添加到根布局当中
        webLayout.addView(webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back button order: the pay-result flag wins, then web history, then closing the
        // activity.
        titleBuilder = initBackTitle(title).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromPayResult) {
                    Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        // A long press on the title bar copies the current page URL; returning false leaves the
        // long click unconsumed.
        titleBuilder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String url = webview.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.copy2clipboard(WebViewActivity.this, url);
                    showToast("网址已经复制到剪贴板");
                }
                return false;
            }
        });
        // 设置Web视图
        WebSettings webSettings = webview.getSettings();
        // The zoom calls below run again with true, so the final state is zoom on, built-in zoom
        // on and on-screen zoom buttons hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。
        webSettings.setBuiltInZoomControls(true);
        //设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//全部模式
        }
        webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setWebContentsDebuggingEnabled(true);
        }
        // Pages can call appBridge.goLogin() to switch to the native login screen and close this
        // one.
        webview.addJavascriptInterface(new JSCallBack() {
            @JavascriptInterface
            public void goLogin() {
                goToLogin();
            }
        }, "appBridge");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebViewActivity", url);
                // Recorded before any branch, so inquiryDetailsSuccess later reloads the exact
                // consult URL that was intercepted.
                url2 = url;
                // The payment scheme is handed to whatever app resolves it. With none installed,
                // an "app not installed" toast is posted to the view's thread and the view still
                // does not load the URL.
                if (url.startsWith("weixin://wap/pay")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(WebViewActivity.this, "应用未安装");
                            }
                        });
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    }
                } else if (url.contains("/my/bconsult/") && !url.contains("list")) {
                    if (cookieManager.getCookie(url) == null || !cookieManager.getCookie(url).contains(SharedPreferenceUtils.getToken(WebViewActivity.this))) {
                        if (!url.contains("hd/21582")) {
                            cookieManager.setCookie(url, "__wyt__=" + SharedPreferenceUtils.getToken(WebViewActivity.this));
                            CookieSyncManager.getInstance().sync();
                        }
                    }
                    // After the cookie step, "ask" URLs load normally and skip the presenter
                    // lookup.
                    if (url.contains("ask")) {
                        return false;
                    }
                    showProgressDialog();
                    // The order key is the text between "bconsult/" and the first "?", or the rest
                    // of the URL when there is no "?". For example, ".../my/bconsult/A1?x=2" gives
                    // "A1" and ".../my/bconsult/A1" gives "A1".
                    String orderKey;
                    if (url.contains("?")) {
                        orderKey = url.substring(url.indexOf("bconsult/") + "bconsult/".length(), url.indexOf("?"));
                    } else {
                        orderKey = url.substring(url.indexOf("bconsult/") + "bconsult/".length());
                    }
                    // The answer comes back asynchronously in inquiryDetailsSuccess, which
                    // dismisses the progress dialog shown above.
                    try {
                        mPresenter.inquiryDetails(orderKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("user/login?") && net.fenriza.chengdutkt.utils.StringUtils.isNull(SharedPreferenceUtils.getToken(WebViewActivity.this))) {
                    SharedPreferenceUtils.setToken(WebViewActivity.this, null);
                    Utils.clearCookie(WebViewActivity.this);
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (url.contains("/my/profile?") || url.endsWith("/my/profile")) {
                    SharedPreferenceUtils.setToken(WebViewActivity.this, null);
                    Utils.clearCookie(WebViewActivity.this);
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    closeAllActivity();
                    finish();
                } else if (url.contains("my/drugorder/")) {
                    // Everything after "drugorder/", query included, goes to PreDetailActivity;
                    // for example ".../my/drugorder/77" gives "77". This activity stays open
                    // underneath.
                    startActivity(PreDetailActivity.getinstance(WebViewActivity.this, url.substring(url.indexOf("drugorder/") + ("drugorder/").length())));
                } else if (url.contains("cpayment/jumptopayment")) {
                    // The order key is taken the same way as for consults, but after
                    // "jumptopayment/". PAYORDER_RESULTCODE makes onActivityResult reload the page
                    // when payment returns.
                    showProgressDialog();
                    String orderKey;
                    if (url.contains("?")) {
                        orderKey = url.substring(url.indexOf("jumptopayment/") + "jumptopayment/".length(), url.indexOf("?"));
                    } else {
                        orderKey = url.substring(url.indexOf("jumptopayment/") + "jumptopayment/".length());
                    }
                    PayorderActivity.openActivityForResult(WebViewActivity.this, orderKey, PAYORDER_RESULTCODE);

                } else {
                    // Any other URL is loaded by the WebView itself.
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("url", url);
                // Expert pages that are not consult pages are replaced by the native
                // ExpertDetailActivity. The id is everything after "expert/", for example
                // ".../com/expert/123" gives "123". A blank id leaves the page as is.
                if (url.contains("com/expert/") && !url.contains("consult")) {
                    String doctorId = url.substring(url.indexOf("expert/") + "expert/".length());
                    Log.d("doctorIdinweb", doctorId);
                    if (!net.fenriza.chengdutkt.utils.StringUtils.isNull(doctorId)) {
                        Intent intent = new Intent(WebViewActivity.this, ExpertDetailActivity.class);
                        intent.putExtra("doctorId", doctorId);
                        startActivity(intent);
                        finish();
                    }
                }
                // Repeats the consult-detail handling of shouldOverrideUrlLoading for the starting
                // URL only. It does not set url2 and has no "ask" exception.
                if (firstInit) {
                    firstInit = false;
                    if (url.contains("/my/bconsult/") && !url.contains("list")) {
                        if (cookieManager.getCookie(url) == null || !cookieManager.getCookie(url).contains(SharedPreferenceUtils.getToken(WebViewActivity.this))) {
                            if (!url.contains("hd/21582")) {
                                cookieManager.setCookie(url, "__wyt__=" + SharedPreferenceUtils.getToken(WebViewActivity.this));
                                CookieSyncManager.getInstance().sync();
                            }
                        }
                        showProgressDialog();
                        String orderKey;
                        if (url.contains("?")) {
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
                }
                // An exact match on the site root ends the web view and opens MainActivity.
                if (url.equals("http://hospital.example/")) {
                    Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Reservation submit and success pages get a right-hand back button. It reads
                // doctorId from the intent again and opens ExpertDetailActivity when one was
                // passed, otherwise MainActivity.
                if (url.endsWith("reservation/submit") || url.contains("my/reservation/succ")) {
                    initBackTitle(title).setRightText("返回").setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doctorId = getIntent().getStringExtra("doctorId");
                            if (!net.fenriza.chengdutkt.utils.StringUtils.isNull(doctorId)) {
                                Intent intent = new Intent(WebViewActivity.this, ExpertDetailActivity.class);
                                intent.putExtra("doctorId", doctorId);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }
                // The payment result page gets a right-hand back button that calls setOther.
                if (url.contains("/gpay/result?prepay")) {
                    initBackTitle(title).setRightText("返回").setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOther();
                        }
                    });
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("url", url);
                // On the consult list, the empty-record block is replaced with an image and text
                // saying no consultation has been started yet, and ".gbn" elements are hidden.
                if (url.contains("my/bconsult/list")) {
                    webview.loadUrl("javascript: $('.empty-record').html('<img class=\\\"empty-img\\\" src=\\\"http://203.0.113.10:9200/h5/img/my/empty2.png\\\" alt=\\\"empty\\\"><h2>您还没发起过任何问诊</h2><p>身体不适、体检异常，要不要去医院？该看什么科室？如何找到合适的医生？</p><p><strong>成中医为您提供：</strong> 病情分析、疑难解答、精准分诊、推荐就医等专业指导服务</p>');$('.gbn').hide();");
                }
                if (url.contains("/my/reservation/")) {
                    webview.loadUrl("javascript:$(\".tzx-check\").hide()");
                }
                if (url.contains("expert/consult/")) {
                }
                if (url.contains("my/reservation/succ")) {
                    webview.loadUrl("javascript:$(\".tzx-entry\").hide()");
                }
                if (url.contains("consult/detail/")) {
                    webview.loadUrl("javascript:$('.input-controller').hide();");
                }
                //延时执行
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (url.contains("my/order/detail/")) {
                            webview.loadUrl("javascript:$(\".g-green\").parent().hide()");
                        }
                        if (url.contains("my/bconsult/list")) {
                            webview.loadUrl("javascript: $('.empty-record').html('<img class=\\\"empty-img\\\" src=\\\"http://203.0.113.10:9200/h5/img/my/empty2.png\\\" alt=\\\"empty\\\"><h2>您还没发起过任何问诊</h2><p>身体不适、体检异常，要不要去医院？该看什么科室？如何找到合适的医生？</p><p><strong>成中医为您提供：</strong> 病情分析、疑难解答、精准分诊、推荐就医等专业指导服务</p>');$('.gbn').hide();");
                        }
                        if (url.contains("/my/reservation/")) {
                            webview.loadUrl("javascript:$(\".tzx-check\").hide()");
                        }
                        if (url.contains("expert/consult/")) {
                        }
                        if (url.contains("my/reservation/succ")) {
                            webview.loadUrl("javascript:$(\".tzx-entry\").hide()");
                        }
                        if (url.contains("my/order/list")) {
                            webview.loadUrl("javascript:$(\"[class='gbn gbt-pri']\").hide();");
                        }
                        // Hides the third through sixth ".g-list" elements (indices 2 to 5) of a
                        // medical record detail.
                        if (url.contains("my/medicalrecord/detail/")) {
                            webview.loadUrl("javascript:$('[class=\"g-list\"]').eq(2).hide();$('[class=\"g-list\"]').eq(3).hide();$('[class=\"g-list\"]').eq(4).hide();$('[class=\"g-list\"]').eq(5).hide();");
                        }
                    }
                }, 250);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (url.contains("my/order/detail/")) {
                    webview.loadUrl("javascript:$(\".g-green\").parent().hide()");
                }
                if (url.contains("my/bconsult/list")) {
                    webview.loadUrl("javascript: $('.empty-record').html('<img class=\\\"empty-img\\\" src=\\\"http://203.0.113.10:9200/h5/img/my/empty2.png\\\" alt=\\\"empty\\\"><h2>您还没发起过任何问诊</h2><p>身体不适、体检异常，要不要去医院？该看什么科室？如何找到合适的医生？</p><p><strong>成中医为您提供：</strong> 病情分析、疑难解答、精准分诊、推荐就医等专业指导服务</p>');$('.gbn').hide();");
                }
                if (url.contains("/my/reservation/")) {
                    webview.loadUrl("javascript:$(\".tzx-check\").hide()");
                }
                if (url.contains("expert/consult/")) {
                }
                if (url.contains("my/reservation/succ")) {
                    webview.loadUrl("javascript:$(\".tzx-entry\").hide()");
                }
                if (url.contains("my/order/list")) {
                    webview.loadUrl("javascript:$(\"[class='gbn gbt-pri']\").hide();");
                }
                if (url.contains("my/medicalrecord/detail/")) {
                    webview.loadUrl("javascript:$('[class=\"g-list\"]').eq(2).hide();$('[class=\"g-list\"]').eq(3).hide();$('[class=\"g-list\"]').eq(4).hide();$('[class=\"g-list\"]').eq(5).hide();");
                }
            }
        });

        // Only a progress of 100 closes the dialog shown by onCreate or by the consult and payment
        // branches.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG, "onProgressChanged: " + newProgress);
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
                super.onProgressChanged(view, newProgress);
            }

            // These three overloads have no @Override: older WebView versions find them by
            // signature. All of them ignore the accept type and capture arguments.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            // Returning true claims the request, so the callback must later get a value;
            // onActivityResult supplies it, including an empty array on cancel.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(uploadMsg);
                return true;
            }
        });
    }

    /**
     * Kept until onActivityResult delivers the chosen file, then set back to null so the next file
     * input starts afresh.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes that onActivityResult uses to tell the two chooser flows and the payment
     * screen apart.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int PAYORDER_RESULTCODE = 3;

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Wraps the image picker in an explicit chooser intent; the result returns under
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or missing intent delivers null to the old-style callback, which the
        // page takes as no file.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // The array callback gets an empty array instead of null when nothing was chosen.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == PAYORDER_RESULTCODE) {
            webview.reload();
        }else if (requestCode==1001){
            webview.reload();
        }
    }

    /**
     * Reached from the appBridge JS interface, whose methods the WebView calls off the main
     * thread.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of its parent before destroy(); webLayout is null only when
        // onCreate finished early, and then webview was never created.
        if (webLayout != null) {
            webLayout.removeAllViews();
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity) {
        dismissProgressDialog();
        if (inquiryDetailsEntity.getItem().getConsultType() == 0 && inquiryDetailsEntity.getItem().getConsultTarget() == 4) {
            webview.loadUrl(url2);
        } else if (inquiryDetailsEntity.getItem().getConsultType() == 0 && inquiryDetailsEntity.getItem().getConsultTarget() == 1) {
            webview.loadUrl(url2);
        } else {
            Intent intent = new Intent(this, InquiryActivity.class);
            intent.putExtra("orderKey", inquiryDetailsEntity.getItem().getOrderKey());
            startForResultOther(intent);
            setClose();
        }
    }

    @Override
    public void setPresenter(WebViewContract.Presenter presenter) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }
}
