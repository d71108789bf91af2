/*
 * First screen of the password-reset flow: the user types a phone number, and a button press
 * checks it and asks the injected presenter to request a verification code. Dagger fills the
 * expert and presenter fields when setupActivityComponent injects this activity.
 */
package net.fenriza.chengdutkt.ui.findpwd;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.net.Expert;

public class FindPwdInputPhoneActivity extends BaseActivity{

    @Inject
    Expert expert;

    private Button get_verify_code;
    private EditText input_phone;

    private FindPwdInputPhoneComponent component;

    @Inject
    FindPwdInputPhonePresenter findPwdInputPhonePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    private void initData() {

        get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String phoneNum =  input_phone.getText().toString().trim();
               // A valid number is passed to the presenter with type 2, which the presenter
               // forwards to getCheckCode.
               if (isValidPhoneNumber(phoneNum)){
                   //发送短信
                   findPwdInputPhonePresenter.getFindPwdCode(FindPwdInputPhoneActivity.this,phoneNum,2);
                   // The field is refilled with the trimmed value, so surrounding spaces disappear
                   // from the input.
                   input_phone.setText(phoneNum);
               }else {
                   ToastUtils.showToast(FindPwdInputPhoneActivity.this,"请输入正确的手机号码");
               }
            }
        });

    }

    private void initView() {
        input_phone = (EditText) findViewById(R.id.input_phone);
        get_verify_code = (Button) findViewById(R.id.get_verify_code);
    }
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // The module receives this activity, so the presenter it builds reads this activity's
        // expert field.
        DaggerFindPwdInputPhoneComponent.builder()
                .appComponent(appComponent)
                .findPwdInputPhoneModule(new FindPwdInputPhoneModule(this))
                .build().inject(this);
    }
    //手机号校验
    private Boolean isValidPhoneNumber(String phoneNumber){
        Log.d("phoneNumber", phoneNumber);
        // Only the length is checked: any 11-character string passes, for example 12345678901,
        // while 10 or 12 characters fail.
        if (phoneNumber.length()!=11){
            return false;
        }else {
            return true;
        }
    }
}
