/*
 * Final screen of the password-reset flow: it takes the login ID and verification code passed in
 * by the previous screen, lets the user enter a new password, and on submit hands all three to the
 * injected presenter, which calls the server. The presenter and expert fields are filled when
 * setupActivityComponent builds the Dagger component and injects this activity.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.net.Expert;

public class FindPwdFinishActivity extends BaseActivity{

    @Inject
    Expert expert;

    @Inject
    FindPwdFinishPresenter findPwdFinishPresenter;

    private FindPwdFinishComponent component;

    private Button finish_register;
    private EditText input_pwd;
    private String checkCode;
    private String loginID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        initExtras();
        initView();
        initData();
    }
    /**
     * Either extra is null if the launching Intent lacks it, and the values go to the presenter
     * unchanged.
     */
    private void initExtras() {
        Intent intent = getIntent();
        checkCode = intent.getStringExtra("checkCode");
        loginID = intent.getStringExtra("loginID");
    }

    private void initView() {
        input_pwd = (EditText) findViewById(R.id.input_pwd);
        finish_register = (Button) findViewById(R.id.finish_register);

        finish_register.setText("提交");
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerFindPwdFinishComponent.builder()
                .appComponent(appComponent)
                .findPwdFinishModule(new FindPwdFinishModule(this))
                .build().inject(this);
    }

    private void initData() {
        finish_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = input_pwd.getText().toString().trim();
                // Length is checked after trimming, so "  abc12 " counts as 5 characters and is
                // rejected, while 6 to 16 characters pass.
                if(password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(FindPwdFinishActivity.this,"请输入6-16位密码");
                } else {
                    // Argument order follows the contract: loginID, then the new password, then
                    // checkCode.
                    findPwdFinishPresenter.findPwdFinish(FindPwdFinishActivity.this,loginID,password,checkCode);
                }
            }
        });
    }
}
