/*
 * Shows the outcome of a purchase and picks where the user goes next from the optional status
 * extra. With no status, the order-list link and result text are visible, and leaving goes through
 * closeExceptMain; the link and title back button also open the prescription list. With a status,
 * both views are hidden and leaving returns to MainActivity. If a pending order key exists, the
 * presenter fetches a web page URL that replaces this screen. Request failures reach the user
 * through doFail and a Handler toast.
 */
package net.fenriza.chengdutkt.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.net.WYConstant;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.prescription.listall.PreListAllActivity;
import net.fenriza.chengdutkt.utils.CommonUtil;

import okhttp3.Call;

import org.json.JSONException;

public class PayResult extends BaseActivity implements PayResultContract.View {

    private final int REQUEST_FAILED = -1;

    @Inject
    Expert expert;
    @Inject
    PayResultPresenter mePresenter;

    private TextView paygoorderlist;
    private TextView result;

    public static final String STATUS = "status";
    private String status;

    /**
     * Starts the screen without a status extra, which selects the list-returning branch in
     * onCreate.
     */
    public static Intent getinstance(Activity activity) {
        Intent intent = new Intent(activity, PayResult.class);
        return intent;
    }

    /**
     * A non-empty status hides the result views and routes back navigation to MainActivity.
     */
    public static Intent getinstance(Activity activity, String status) {
        Intent intent = new Intent(activity, PayResult.class);
        intent.putExtra(STATUS, status);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        paygoorderlist = (TextView) findViewById(R.id.pay_go_orderlist);
        paygoorderlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeExceptMain();
                Intent intent = new Intent(PayResult.this, PreListAllActivity.class);
                startActivity(intent);
            }
        });
        result = (TextView) findViewById(R.id.txt_result_content);

        // The same status test is repeated in onBackPressed, so both places must agree on which
        // branch applies.
        status = getIntent().getStringExtra(STATUS);
        if (CommonUtil.isNullOrEmpty(status)) {
            paygoorderlist.setVisibility(View.VISIBLE);
            result.setVisibility(View.VISIBLE);
            initBackTitle("购买结果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeExceptMain();
                    Intent intent = new Intent(PayResult.this, PreListAllActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            paygoorderlist.setVisibility(View.GONE);
            result.setVisibility(View.GONE);
            initBackTitle("购买结果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMain();
                }
            });
            // The fetch starts only when the shared order key is set; on success the presenter
            // clears the key and finishes this activity.
            if(CommonUtil.isNotNull(WYConstant.WY_ORDER_KEY)) {
                initData();
            }
        }
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // The module receives this activity, and injection assigns expert before the presenter,
        // whose provider reads activity.expert. This order is what gives the presenter the
        // injected Expert.
        DaggerPayResultComponent.builder().appComponent(appComponent).payResutlModule(new PayResutlModule(this))
            .build().inject(this);
    }

    @Override
    public void setPresenter(PayResultContract.Presenter presenter) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showTip(String msg) {
    }

    @Override
    public void doFail() {
        // Posting to the handler runs the toast on the looper the handler was created on, whatever
        // thread calls doFail.
        myHandler.sendEmptyMessage(REQUEST_FAILED);
    }

    private void gotoMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initData() {
        try {
            // Type 12 and the title are passed unchanged to the presenter, which forwards the
            // title to the web view.
            mePresenter.getH5Url(12, "问诊详情");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if(CommonUtil.isNullOrEmpty(status)){
            closeExceptMain();
        } else {
            gotoMain();
        }
    }

    private Call urlCall;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (urlCall != null) {
            urlCall.cancel();
        }
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the activity. Every message dismisses the progress dialog first; only REQUEST_FAILED also
     * shows a toast.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case REQUEST_FAILED:
                    ToastUtils.showToast(PayResult.this, "接口请求失败");
                    break;
                default:
                    break;
            }
        }
    };


}
