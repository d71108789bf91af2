/*
 * First sign-up screen: it takes a phone number and asks the server to send a verification code.
 * onCreate binds the input and button and attaches a click handler. A number that passes
 * isValidPhoneNumber goes to the injected RegisterInputPhonePresenter with type 1; otherwise a
 * toast asks for a correct mobile number. setupActivityComponent builds the per-activity component
 * that fills expert and the presenter.
 */
package net.fenriza.chengdutkt.ui.register;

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

public class RegisterInputPhoneActivity extends BaseActivity {

    private EditText input_phone;
    private Button get_verify_code;

    @Inject
    Expert expert;
    @Inject
    RegisterInputPhonePresenter registerInputPhonePresenter;
    private RegisterInputPhoneComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    private void initData() {
        get_verify_code.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String phoneNum = input_phone.getText().toString().trim();
                if (isValidPhoneNumber(phoneNum)) {
                    // The type argument is fixed at 1 for this screen.
                    registerInputPhonePresenter.getRegisterCode(RegisterInputPhoneActivity.this, phoneNum, 1);
                    // Writes the trimmed number back into the field, so spaces the user typed
                    // vanish from the input.
                    input_phone.setText(phoneNum);
                }else{
                    ToastUtils.showToast(RegisterInputPhoneActivity.this,"请输入正确的手机号码");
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
        component = DaggerRegisterInputPhoneComponent.builder()
                .appComponent(appComponent)
                .registerInputPhoneComponentModule(new RegisterInputPhoneComponentModule(this))
                .build();
        // Injection sets expert before the presenter, which the module relies on because it reads
        // this activity's expert field.
        component.inject(this);
    }

    /**
     * Only the length is tested: any 11-character string such as "12345678901" passes, and 10 or
     * 12 characters fail; the characters themselves are not examined.
     */
    private Boolean isValidPhoneNumber(String phoneNumber) {
        Log.d("phoneNumber",phoneNumber);
        if (phoneNumber.length() != 11) {
            return false;
        }else{
            return true;
        }
    }



}
