/*
 * Second step of password recovery: shows the masked phone number and a 60-second countdown, and
 * closes the screen when the countdown ends. The phone number comes from the "phone" intent extra.
 * A six-character code is handed to the injected presenter, which checks it with the server and
 * opens the final step on success.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.net.Expert;

public class FindPwdCommitCodeActivity extends BaseActivity implements OnClickListener {
	
	private static final long TOTCAL_TIME = 60 * 1000;
	private static final long COUNT_DOWN_INTERVAL = 1000;
	
	private TextView left;
	private Button commit_verify_code;
	private TextView register_phoneNumber;
	private TextView send_verify_code_time;
	private EditText input_code;
	
	private String phone;

	private CountDownTimer countDownTimer;

	private FindPwdCommitCodeComponent component;

	@Inject FindPwdCommitCodePresenter findPwdCommitCodePresenter;
	@Inject Expert expert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_commit_code);

		initExtras();
		initView();
		// initData starts the countdown a second time, and that call cancels this first timer.
		startCountDown();
		initData();
	}

	private void initExtras() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
	}

	private void initData() {
		// 隐藏手机号码中间四位
		register_phoneNumber.setText(phone.substring(0, 3) + "****" + phone.substring(7));

		startCountDown();
	}

	private void initView() {
		register_phoneNumber = (TextView) findViewById(R.id.register_phoneNumber);
		send_verify_code_time = (TextView) findViewById(R.id.send_verify_code_time);
		input_code = (EditText) findViewById(R.id.input_code);
		commit_verify_code = (Button) findViewById(R.id.commit_verify_code);
		left = (TextView)findViewById(R.id.left);
	}

	@Override
	protected void setupActivityComponent(AppComponent appComponent) {
		// The generated component sets presenter and expert through the module, which reads expert
		// from this activity when it builds the presenter.
		DaggerFindPwdCommitCodeComponent.builder()
				.appComponent(appComponent)
				.findPwdCommitCodeModule(new FindPwdCommitCodeModule(this))
				.build()
				.inject(this);
	}
	
	private void startCountDown() {
		send_verify_code_time.setText("(60");
		send_verify_code_time.setEnabled(false);
		//初始化倒计时对象
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(TOTCAL_TIME, COUNT_DOWN_INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left, so 59500 ms shows as "(59".
				String restTime = (millisUntilFinished / COUNT_DOWN_INTERVAL) + "";
				send_verify_code_time.setText("(" + restTime);
			}
			@Override
			public void onFinish() {
				// When the 60 seconds run out the screen closes, and the user goes back to request
				// a new code.
				finish();
			}
		};
		//启动倒计时
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			// Stops ticks that would otherwise update views of a destroyed activity.
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_verify_code:
			String code = input_code.getText().toString().trim();
			// Only the length is checked here; whether the code is right is up to the server.
			if (code.length() != 6) {
				ToastUtils.showToast(this, "验证码错误");
			} else {
				// Type 2 is the code type passed through to the verify request.
				findPwdCommitCodePresenter.verifyCode(this, phone, code, 2);
			}
			break;
		default:
			break;
		}
	}
}
