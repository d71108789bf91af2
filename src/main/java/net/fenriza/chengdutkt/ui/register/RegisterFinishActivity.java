/*
 * Final registration screen, where the user sets a password for the number whose code was already
 * checked. onCreate reads the code and login ID from the launching intent, binds the password
 * field and button, and then installs a click handler. That handler checks the password length
 * before passing everything to the injected RegisterFinishPresenter. The fields expert and
 * registerFinishPresenter are filled by the per-activity component built in
 * setupActivityComponent.
 */
package net.fenriza.chengdutkt.ui.register;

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

public class RegisterFinishActivity extends BaseActivity {
    @Inject
    Expert expert;
    @Inject
    RegisterFinishPresenter registerFinishPresenter;
    private EditText input_pwd;
    private Button finish_register;
    private RegisterFinishComponent component;
    private String checkCode;
    private String loginID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        // Extras are read before the click handler exists, so checkCode and loginID are already
        // set when a submit can happen; either is null if the launching intent lacked that extra.
        initExtras();
        initView();
        initData();
    }
    private void initExtras() {
        Intent intent = getIntent();
        checkCode = intent.getStringExtra("checkCode");
        loginID = intent.getStringExtra("loginID");
    }
    private void initView() {
        input_pwd = (EditText) findViewById(R.id.input_pwd);
        finish_register = (Button) findViewById(R.id.finish_register);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // The module is given this activity so it can offer both the activity itself and a
        // presenter built from it.
        component = DaggerRegisterFinishComponent.builder()
                .appComponent(appComponent)
                .registerFinishModule(new RegisterFinishModule(this))
                .build();
        // Injection assigns expert before the presenter, which matters because the module reads
        // this activity's expert field when it creates the presenter.
        component.inject(this);
    }

    private void initData() {
        finish_register.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String password = input_pwd.getText().toString().trim();
                // Length is counted after trimming and both ends are inclusive: "abc12" (5) gets
                // the toast, while "abc123" (6) and a 16-character password go on to the
                // presenter.
                if (password.length() < 6 || password.length() > 16 ) {
                    ToastUtils.showToast(RegisterFinishActivity.this,"请输入6-16位密码");
                }else{
                    registerFinishPresenter.registerFinish(RegisterFinishActivity.this,loginID,password,checkCode);
                }
            }
        });
    }

}
