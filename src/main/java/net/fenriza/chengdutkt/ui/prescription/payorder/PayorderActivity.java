/*
 * Shows a pay-order screen that loads an order by its key, lists the payment channels the server
 * offers, runs a payment countdown and hands the chosen channel to Alipay or WeChat Pay. Data
 * moves through a chain of OkHttp posts. requestOrderNo turns the order key into an order number,
 * getPayList fetches the order with its channels, and doPay fetches a channel-specific prepay
 * payload. Each network result becomes a Message for myHandler, which dismisses the progress
 * dialog and then updates views or starts the payment. canPay, mPayWay and mPrePayID are shared by
 * the handler, the countdown and the click handler, so paying only works after the order has
 * loaded.
 */
package net.fenriza.chengdutkt.ui.prescription.payorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.google.gson.Gson;
import com.talvetor.echat.client.EChatSDK;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.AliPayEntity;
import net.fenriza.chengdutkt.entity.ChannelsInfo;
import net.fenriza.chengdutkt.entity.OrderEntity;
import net.fenriza.chengdutkt.entity.PayOrderEntity;
import net.fenriza.chengdutkt.entity.WXPayEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.WYConstant;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.prescription.PayResult;
import net.fenriza.chengdutkt.utils.AliPayTask;
import net.fenriza.chengdutkt.utils.CommonUtil;
import net.fenriza.chengdutkt.utils.ITaskResult;
import net.fenriza.chengdutkt.utils.LoginUtils;
import net.fenriza.chengdutkt.utils.OkHttpUtils;
import net.fenriza.chengdutkt.utils.PayStringUtils;
import net.fenriza.chengdutkt.utils.Result;
import net.fenriza.chengdutkt.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the payorder contract view, but the contract methods below have empty bodies or
 * return false. The screen drives itself through its own HTTP calls and myHandler.
 */
public class PayorderActivity extends BaseActivity implements View.OnClickListener, PayorderContract.View {

    /**
     * Intent extra key for the order key. initDatas reads it back, and only a non-empty value
     * starts loading.
     */
    public static final String ORDER_KEY = "orderKey";
    /**
     * Intent extra key for the request code. Only openActivityForResult sets it, so whether it is
     * present decides how gotoMainAty leaves the screen.
     */
    public static final String REQUEST_CODE = "requestCode";

    @Inject
    Expert expert;

    @Inject
    PayorderPresenter presenter;

    private LinearLayout mPayOrderTitle;
    private Button mPayOrderBtn;
    private int mOrderType = 1;
    private  String mOrderKey;
    // 预支付唯一标识
    private  String mPrePayID;
    // 支付方式
    private  String mPayWay ;
    // 订单编号
    private  String mOrderNo ;
    private  TextView mTitle,mPrice;
    private TextView mTimeLimit;
    private CountDownTimer mCountDownTimer;

    /**
     * Each field holds the latest call of its kind, so onDestroy can cancel whatever is still in
     * flight.
     */
    private Call orderNoCall,payListCall,aliCall,wxCall;

    /**
     * Message.what codes for myHandler. GET_ORDER_SUCCESS, DO_ALI_PAY and DO_WX_PAY carry an
     * object in msg.obj. The codes that arrive without an object only show a toast, a dialog or
     * log the user out.
     */
    private final int GET_ORDER_SUCCESS=1;
    private final int DO_ALI_PAY=2;
    private final int DO_WX_PAY=3;
    private final int PAY_RESULT = 4;
    private final int GET_ORDER_FAILED=0;
    private final int REQUEST_FAILED=-1;
    /**
     * Server codes -2, -13 and -14 all map to this one value, and server codes -3, -5 and -6 map
     * to the three below. A server code other than these and 0 produces no message at all.
     */
    private final int NEED_RELOGIN=-2;
    private final int REQUEST_DATA_ERROR=-3;
    private final int SIGN_ERROR=-5;
    private final int LOGIN_MORE_ERROR=-6;

    private  ListView mPayMethodLv;

    private  PayOrderAdapter mPayOrderAdapter ;
    /**
     * Backing list for the adapter. GET_ORDER_SUCCESS fills it with one entry per alipay or wxpay
     * channel.
     */
    private  ArrayList<PayOrderEntity> mList = new ArrayList<>() ;
    // 上一个选择的支付方式
    private PayOrderEntity mLastEntity ;

    /**
     * Shows the formatted total even when the order title row is hidden for a zero fee.
     */
    private TextView mPayOrderPrice ;

    /**
     * The presenter field is filled by Dagger injection in setupActivityComponent, not through
     * this callback.
     */
    @Override
    public void setPresenter(PayorderContract.Presenter presenter) {

    }

    /**
     * 打开支付页，不需要返回结果
     * 
     * @param activity
     * @param orderKey
     */
    public static void openActivity(Activity activity, String orderKey) {
        // No REQUEST_CODE extra is added, so mRequestCode stays -1 and the back actions start
        // MainActivity.
        Intent intent = new Intent(activity, PayorderActivity.class);
        intent.putExtra(ORDER_KEY, orderKey);
        activity.startActivity(intent);
    }

    /**
     * 打开支付页，返回时回传结果
     *
     * @param activity
     * @param orderKey
     * @param requestCode
     */
    public static void openActivityForResult(Activity activity, String orderKey, int requestCode) {
        // The request code is put in the extras as well as passed to startActivityForResult,
        // because the activity reads it back to return a result instead of opening MainActivity.
        Intent intent = new Intent(activity, PayorderActivity.class);
        intent.putExtra(ORDER_KEY, orderKey);
        intent.putExtra(REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * -1 means the screen was opened without a request code. Any other value makes gotoMainAty
     * return result code 1001 and finish.
     */
    private int mRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // initDatas already starts the network chain before initViews runs. The views are ready in
        // time because the load results reach them only through myHandler messages, which are
        // handled after onCreate returns.
        initDatas();
        initViews();
        // The title bar back action uses the same exit path as the hardware back key.
        initBackTitle("支付订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainAty();
            }
        });

    }

    private void initDatas() {
        mRequestCode = getIntent().getIntExtra(REQUEST_CODE,-1);
        mOrderKey=getIntent().getStringExtra(ORDER_KEY);
        // The key is also stored in the static WYConstant.WY_ORDER_KEY before loading. With no key
        // nothing is requested and the pay button stays unclickable.
        if (CommonUtil.isNotNull(mOrderKey)) {
            WYConstant.WY_ORDER_KEY=mOrderKey;
            requestOrderNo();
        }else {
            ToastUtils.showToast(this, "暂无订单号");
        }
    }

    private void initViews() {
        mPayOrderBtn = (Button) findViewById(R.id.pay_order_buy);
        mPayOrderBtn.setOnClickListener(this);
        //不可以支付，防止未获取到数据时点击发生问题
        mPayOrderBtn.setClickable(false);

        mPayOrderPrice = (TextView) findViewById(R.id.pay_order_price);

        mTitle = (TextView) findViewById(R.id.txt_item_pay_order_title);
        mPrice = (TextView) findViewById(R.id.txt_item_pay_order_price);
        mPayOrderTitle = (LinearLayout) findViewById(R.id.pay_order_title);

        mPayMethodLv=(ListView) findViewById(R.id.listView_pay_method);
        mPayOrderAdapter = new PayOrderAdapter(this,mList);
        mPayMethodLv.setAdapter(mPayOrderAdapter);
        // Selection is single-choice: the previously checked entry is cleared, the tapped one is
        // checked, and its name becomes mPayWay for the next pay tap.
        mPayMethodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mLastEntity!=null){
                    mLastEntity.isCheck = false;
                }
                mList.get(position).isCheck=true;
                mLastEntity=mList.get(position);
                mPayOrderAdapter.notifyDataSetChanged();
                mPayWay = mList.get(position).payOrderName;
            }
        });

        mTimeLimit = (TextView) findViewById(R.id.pay_order_pay_time_limit);
        // Shows 0 minutes and 0 seconds as a placeholder until the countdown starts. The formatted
        // resource is parsed with Html.fromHtml.
        String text = getString(R.string.pay_order_time_limit, 0, 0);
        mTimeLimit.setText(Html.fromHtml(text));
    }

    /**
     * Reports a transport, HTTP or parse failure as REQUEST_FAILED, which closes the progress
     * dialog and shows a toast.
     */
    private void doFail() {
        myHandler.sendEmptyMessage(REQUEST_FAILED);
    }
    /**
     * Parses the pay-way list response. HTTP 200 with JSON code 0 becomes an OrderEntity posted as
     * GET_ORDER_SUCCESS, and other JSON codes map to their handler messages. getPayList only calls
     * this for successful responses, so the non-200 branch is reached only for other 2xx statuses
     * and sends GET_ORDER_FAILED.
     */
    private void doRequestSuccess(Response response) throws IOException {
        if (response.code() == 200) {
            String result = null;
            try {
                // The body can be read only once, so the one string is parsed twice: first as a
                // JSONObject for the code, then by Gson into the whole entity.
                result= response.body().string();
                JSONObject resultJSObject = null;

                resultJSObject = new JSONObject(result);
                int code = resultJSObject.getInt("code");
                if (code == 0) {
                    Gson gson = new Gson();
                    OrderEntity orderEntity = gson.fromJson(result,OrderEntity.class);

                    Message msg = new Message();
                    msg.what = GET_ORDER_SUCCESS;
                    msg.obj = orderEntity;
                    myHandler.sendMessage(msg);
                } else if (code == -2 || code == -13 || code == -14) {//需要重新登录
                    myHandler.sendEmptyMessage(NEED_RELOGIN);
                } else if(code == -3){
                    myHandler.sendEmptyMessage(REQUEST_DATA_ERROR);
                } else if (code == -5) {
                    myHandler.sendEmptyMessage(SIGN_ERROR);
                } else if (code == -6) {//只能一个地方登录
                    myHandler.sendEmptyMessage(LOGIN_MORE_ERROR);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            myHandler.sendEmptyMessage(GET_ORDER_FAILED);
        }
    }

    /**
     * remainTime is in seconds. For example, 300 gives a 300000 ms timer that ticks every 1000 ms.
     */
    private void startCountDown(OrderEntity orderEntity) {
        int time = orderEntity.remainTime;
        // This is the only place that enables paying. An order with totalFee 0 never starts the
        // countdown, so it keeps canPay false.
        canPay = true;
        // Any previous timer is cancelled first, so two timers never write the label or flip
        // canPay.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int t = (int) (millisUntilFinished / 1000);
                // The label updates only while fewer than 6000 seconds remain. For example, t =
                // 125 shows 2 minutes and 5 seconds.
                if(t < 6000) {
                    int time = t/60;
                    int time2=t%60;
                    String text = getString(R.string.pay_order_time_limit, time, time2);
                    mTimeLimit.setText(Html.fromHtml(text));
                }
            }

            @Override
            public void onFinish() {
                // Once the timer expires, onClick shows the out-of-time toast instead of calling
                // doPay.
                canPay = false;
                String text = getString(R.string.pay_order_time_limit, 0, 0);
                mTimeLimit.setText(Html.fromHtml(text));
            }
        };
        mCountDownTimer.start();
    }
    /**
     * Called from onDestroy, so the timer stops writing to the label once the screen is gone.
     */
    private void endCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a module bound to this activity, then injects the
        // expert and presenter fields.
        DaggerPayorderComponent
                .builder()
                .appComponent(appComponent)
                .payorderModule(new PayorderModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_order_buy:
                // Both conditions must hold: canPay is true only while the countdown runs, and
                // mPayWay is set once a channel exists. If no channel was offered, the same
                // out-of-time toast appears.
                if (canPay && CommonUtil.isNotNull(mPayWay))
                    doPay(mPayWay, mPrePayID);
                else {
                    ToastUtils.showToast(this, getResources().getString(R.string.pay_out_of_time));
                }
                break;
            default:
                break;
        }
    }


    private boolean canPay = false;

    /**
     * Disables the button until the prepay call answers, so repeated taps cannot start two
     * payments; the callbacks re-enable it. Only alipay and wxpay are handled, matching the only
     * names the list entries are built with.
     */
    private void doPay(String payWay, String prePayId) {
        mPayOrderBtn.setClickable(false);
        if (payWay.equals("alipay")) {
            showProgressDialog();
            // The body carries only the prePayId. onClick gets here only after GET_ORDER_SUCCESS
            // has stored mPrePayID and started the countdown.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prePayId", prePayId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpUtils okHttpUtils=new OkHttpUtils();
            aliCall=okHttpUtils.postString(this, WYConstant.WY_URL + WYConstant.ALIPAY_PREPAY, jsonObject.toString(), new OkHttpUtils.OKHttpResult() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Re-enabled before the result is checked, so the user can try again after a
                    // failed prepay.
                    mPayOrderBtn.setClickable(true);
                    if (response.isSuccessful()) {
                        Message message=new Message();
                        message.what=DO_ALI_PAY;
                        // The body is read here, off the main thread, and the Response is posted
                        // with it held in memory for doAliPay.
                        message.obj=response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().string())).build();
                        myHandler.sendMessage(message);
                    } else {
                        doFail();
                    }
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    mPayOrderBtn.setClickable(true);
                    doFail();
                }
            });
        } else if (payWay.equals("wxpay")) {
            showProgressDialog();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("prePayId", prePayId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpUtils okHttpUtils=new OkHttpUtils();
            wxCall=okHttpUtils.postString(this, WYConstant.WY_URL + WYConstant.WXPAY_PREPAY, jsonObject.toString(), new OkHttpUtils.OKHttpResult() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    mPayOrderBtn.setClickable(true);
                    if (response.isSuccessful()) {
                        Message message=new Message();
                        message.what=DO_WX_PAY;
                        // Rebuilt with an in-memory body for the same reason as the Alipay branch:
                        // doWxPay reads the body again with string() when myHandler handles the
                        // message.
                        message.obj=response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().string())).build();
                        myHandler.sendMessage(message);
                    } else {
                        doFail();
                    }
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    mPayOrderBtn.setClickable(true);
                    doFail();
                }
            });
        }
    }

    /**
     * Runs on the main thread from DO_ALI_PAY. With code 0 and a non-empty payData.sign, the
     * signed string goes to AliPayTask. A non-zero code or missing payData sends GET_ORDER_FAILED,
     * and an empty sign sends REQUEST_FAILED; both show the same toast.
     */
    private void doAliPay(Response response) throws IOException {
        if (response.code() == 200) {
            String result = null;
            try {
                result= response.body().string();
                JSONObject resultJSObject = null;
                resultJSObject = new JSONObject(result);
                int code = resultJSObject.getInt("code");
                if(code == 0) {
                    Gson gson = new Gson();
                    AliPayEntity aliPay=gson.fromJson(result,AliPayEntity.class);
                    if (aliPay.payData!=null) {
                        if (CommonUtil.isNotNull(aliPay.payData.sign)) {
                            AliPayTask task = new AliPayTask(PayorderActivity.this, aliPay.payData.sign, new ITaskResult<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // The screen is finished before the result is checked. A
                                    // success result then opens PayResult tagged payorder_aty, and
                                    // any other result toasts its message.
                                    finish();
                                    if (Result.isResultSuccess(result)) {
                                        // 支付成功，打开支付结果页
                                        startActivity(PayResult.getinstance(PayorderActivity.this, "payorder_aty"));
                                    } else {
                                        ToastUtils.showToast(PayorderActivity.this, Result.getResultMessage(result));
                                    }
                                }

                                @Override
                                public void onException(Exception e) {
                                    ToastUtils.showToast(PayorderActivity.this, e.getMessage());
                                }
                            });
                            task.execute();
                        } else {
                            doFail();
                        }
                    } else {
                        myHandler.sendEmptyMessage(GET_ORDER_FAILED);
                    }
                } else {
                    myHandler.sendEmptyMessage(GET_ORDER_FAILED);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            myHandler.sendEmptyMessage(GET_ORDER_FAILED);
        }
    }
    /**
     * Applies the same checks as doAliPay, but passes the whole payData object to Utils.WXPay and
     * handles no payment result here. A null payData goes to doFail.
     */
    private void doWxPay(Response response) throws IOException {
        if(response.code() == 200) {
            String result = null;
            try {
                result= response.body().string();
                JSONObject resultJSObject = null;
                resultJSObject = new JSONObject(result);
                int code = resultJSObject.getInt("code");
                if (code == 0) {
                    Gson gson = new Gson();
                    WXPayEntity wxPay=gson.fromJson(result,WXPayEntity.class);
                    if(wxPay.payData!=null) {
                        Utils.WXPay(PayorderActivity.this,wxPay.payData);
                    } else {
                        doFail();
                    }
                } else {
                    myHandler.sendEmptyMessage(GET_ORDER_FAILED);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            myHandler.sendEmptyMessage(GET_ORDER_FAILED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer, each stored call and every queued handler message, so pending work is
        // dropped when the screen goes away.
        endCountDown();
        //订单号接口
        if(orderNoCall!=null){
            orderNoCall.cancel();
        }
        //支付列表接口
        if(payListCall!=null){
            payListCall.cancel();
        }
        //阿里支付
        if(aliCall!=null){
            aliCall.cancel();
        }
        //微信支付
        if(wxCall!=null){
            wxCall.cancel();
        }

        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through gotoMainAty. The method returns false for every key and does
        // not call super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoMainAty();
        }
        return false;
    }

    /**
     * Without a request code it starts MainActivity and does not finish this screen. With one it
     * returns result code 1001 with an empty intent and finishes.
     */
    private void gotoMainAty() {
        if (mRequestCode == -1) {
            Intent intent = new Intent(PayorderActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent i = new Intent();
            setResult(1001, i);
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String message) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * The field is initialised while the activity is constructed on the main thread, and the
     * no-argument constructor binds it to that thread's looper, so every case below runs on the UI
     * thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, success or failure, first closes the progress dialog opened by
            // requestOrderNo, getPayList or doPay.
            dismissProgressDialog();
            switch (msg.what){
                case GET_ORDER_SUCCESS:
                    OrderEntity orderEntity = (OrderEntity) msg.obj;

                    // A zero fee hides the title row and skips the countdown, so canPay stays
                    // false. The total, prePayId and channel list are still filled in.
                    if (orderEntity.totalFee == 0) {
                        mPayOrderTitle.setVisibility(View.GONE);
                    } else {
                        mPayOrderTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(orderEntity.payTitle + "   " + orderEntity.payDesc);
                        mPrice.setText(PayStringUtils.formatPrice(orderEntity.totalFee) + "元");
                        startCountDown(orderEntity);
                    }
                    mPayOrderPrice.setText(""+PayStringUtils.formatPrice(orderEntity.totalFee));
                    mPrePayID = orderEntity.prePayId;
                    // The button becomes clickable only here, once prePayId is known.
                    mPayOrderBtn.setClickable(true);
                    // Entries are appended to mList, and channels other than alipay and wxpay are
                    // dropped. For example, items [wxpay, x, alipay] give the list wxpay, alipay.
                    for (ChannelsInfo channelsInfo : orderEntity.items){
                        if(channelsInfo.payChannel.equals("alipay")){
                            PayOrderEntity payOrderEntity=new PayOrderEntity();
                            payOrderEntity.payOrderName="alipay";
                            payOrderEntity.isCheck=false;
                            mList.add(payOrderEntity);
                        }else if(channelsInfo.payChannel.equals("wxpay")){
                            PayOrderEntity payOrderEntity=new PayOrderEntity();
                            payOrderEntity.payOrderName="wxpay";
                            payOrderEntity.isCheck=false;
                            mList.add(payOrderEntity);
                        }
                    }
                    // The first channel is preselected, so a pay tap works without choosing one.
                    // With no channels, mPayWay stays null.
                    if (mList.size()>0){
                        mLastEntity =mList.get(0) ;
                        mList.get(0).isCheck=true;
                        mPayWay = mList.get(0).payOrderName ;
                    }
                    mPayOrderAdapter.notifyDataSetChanged();

                    break;
                case DO_ALI_PAY:
                    Response aliResponse= (Response) msg.obj;
                    // An IOException from doAliPay, raised while reading the buffered body, is
                    // only logged.
                    try {
                        doAliPay(aliResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case DO_WX_PAY:
                    Response wxResponse= (Response) msg.obj;
                    try {
                        doWxPay(wxResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_ORDER_FAILED:
                    ToastUtils.showToast(PayorderActivity.this, "接口请求失败");
                    break;
                case REQUEST_FAILED:
                    ToastUtils.showToast(PayorderActivity.this, "接口请求失败");
                    break;
                case NEED_RELOGIN:
                    loginOut();
                    break;
                case REQUEST_DATA_ERROR:
                    ToastUtils.showToast(PayorderActivity.this, "请求参数错误");
                    break;
                case SIGN_ERROR:
                    ToastUtils.showToast(PayorderActivity.this, "签名错误");
                    break;
                case LOGIN_MORE_ERROR:
                    // Confirming clears cookies, logs out locally and from EChatSDK, then finishes
                    // the screen.
                    AlertDialog.Builder b=new AlertDialog.Builder(PayorderActivity.this).setTitle("当前账号在其他地方登录").setMessage("请重新登录")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.clearCookie(PayorderActivity.this);
                                    loginOut();
                                    dialog.dismiss();
                                    if (PayorderActivity.this instanceof Activity) {
                                        EChatSDK.logout();
                                        finish();
                                    }
                                }
                            });
                    Dialog dialog=b.create();
                    if(!dialog.isShowing()){
                        b.show();
                    }
                    break;
            }
        }
    };

    /**
     * Wraps LoginUtils.loginOut for the relogin and multi-login paths.
     */
    private void loginOut() {
        LoginUtils loginUtils=new LoginUtils();
        loginUtils.loginOut(PayorderActivity.this);
    }

    /**
     * Step one of the load chain. It posts the order key to DETAIL_BY_ORDER_KEY and, for code 0
     * with a non-empty item.orderNo, calls getPayList straight from the callback. An empty
     * orderNo, bad JSON, a missing item or an HTTP error reports REQUEST_FAILED.
     */
    private void requestOrderNo(){
        showProgressDialog();

        OkHttpUtils okHttpUtils=new OkHttpUtils();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderKey", mOrderKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderNoCall=okHttpUtils.postString(PayorderActivity.this, WYConstant.WY_URL + WYConstant.DETAIL_BY_ORDER_KEY, jsonObject.toString(), new OkHttpUtils.OKHttpResult() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject(result);
                        int code = jsonObject1.getInt("code");
                        if (code == 0) {

                            JSONObject item = jsonObject1.getJSONObject("item");
                            mOrderNo = item.getString("orderNo");

                            if (CommonUtil.isNotNull(mOrderNo)) {
                                getPayList();
                            } else {
                                doFail();
                            }
                        } else if (code == -2 || code == -13 || code == -14) {//需要重新登录
                            myHandler.sendEmptyMessage(NEED_RELOGIN);
                        } else if(code == -3){
                            myHandler.sendEmptyMessage(REQUEST_DATA_ERROR);
                        } else if (code == -5) {
                            myHandler.sendEmptyMessage(SIGN_ERROR);
                        } else if (code == -6) {//只能一个地方登录
                            myHandler.sendEmptyMessage(LOGIN_MORE_ERROR);
                        }
                    } catch (JSONException e) {
                        doFail();
                    }
                } else {
                    doFail();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                doFail();
            }
        });

    }

    /**
     * Step two of the load chain. It posts orderNo with type 1 to LIST_PAY_WAY, and successful
     * responses go to doRequestSuccess, which posts the loaded order to myHandler.
     */
    private void getPayList() {
        showProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", mOrderNo);
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils okHttpUtils=new OkHttpUtils();
        payListCall=okHttpUtils.postString(this, WYConstant.WY_URL + WYConstant.LIST_PAY_WAY, jsonObject.toString(), new OkHttpUtils.OKHttpResult() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    doRequestSuccess(response);
                } else {
                    doFail();
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                doFail();
            }
        });
    }
}
