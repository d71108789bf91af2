/*
 * Screen where the user enters the verification code sent to a phone number. onCreate reads the
 * phone from the launching intent, binds the views, starts a 60-second countdown and shows the
 * masked number. When the countdown runs out, the screen closes. A submitted code goes to the
 * injected presenter only if it is exactly six characters after trimming; otherwise a toast is
 * shown.
 */
package net.fenriza.chengdutkt.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.net.Expert;

public class RegisterCommitCodeActivity extends BaseActivity implements View.OnClickListener {
    @Inject
    Expert expert;
    @Inject
    RegisterCommitCodePresenter registerCommitCodePresenter;
    private RegisterCommitCodeComponent component;
    private String phone;
    private TextView register_phoneNumber;
    private TextView send_verify_code_time;
    private EditText input_code;
    private Button commit_verify_code;

    private static final long COUNT_DOWN_INTERVAL = 1000;//倒计时的间隔时间
    private static final long TOTCAL_TIME = 60000;//总时间

    private TextView left;
    private TextView right;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_commit_code);
        // Order matters: initExtras supplies phone for initData, and initView must bind
        // send_verify_code_time before startCountDown writes to it.
        initExtras();
        initView();
        startCountDown();
        initData();
    }

    private void initData() {
        // Keeps the first three characters and everything from index 7 on, e.g. 13812345678
        // becomes 138****5678. phone must be non-null with at least 7 characters, or substring
        // throws.
        register_phoneNumber.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        startCountDown();

    }

    private void initExtras() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
    }

    private void initView() {
        register_phoneNumber = (TextView) findViewById(R.id.register_phoneNumber);

        send_verify_code_time = (TextView) findViewById(R.id.send_verify_code_time);

        input_code = (EditText) findViewById(R.id.input_code);

        commit_verify_code = (Button) findViewById(R.id.commit_verify_code);

        left = (TextView) findViewById(R.id.left);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerRegisterCommitCodeComponent.builder()
                .appComponent(appComponent)
                .registerCommitCodeModule(new RegisterCommitCodeModule(this))
                .build()
                .inject(this);
    }

    private void startCountDown() {
        send_verify_code_time.setText("(60");
        send_verify_code_time.setEnabled(false);
        // Cancelling any existing timer first means a repeated call restarts the countdown,
        // instead of leaving two timers that both update the label and both close the screen.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUnitFinished) {
                // Integer division truncates, so 59,400 ms left shows as (59.
                String restTime = (int) (millisUnitFinished / 1000) + "";
                send_verify_code_time.setText("(" + restTime);
            }

            @Override
            public void onFinish() {
                // Closes the screen once the 60,000 ms countdown ends.
                RegisterCommitCodeActivity.this.finish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks don't touch views or call finish on an activity that
        // has already been destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
             /*点击完成提交验证码*/
            case R.id.commit_verify_code:
                String code = input_code.getText().toString().trim();
                // Any length other than six, an empty field included, is rejected here and never
                // reaches the presenter.
                if (code.length() != 6) {
                    ToastUtils.showToast(this, "验证码错误");
                } else {
                    registerCommitCodePresenter.verifyCode(this, phone, code, 1);

                }

                break;
            default:
                break;
        }
    }
}
