/*
 * Login screen that starts MainActivity and finishes itself when a token is already stored.
 * Otherwise it shows the account and password form. The login button validates the trimmed input
 * and passes it to the injected LoginPresenter, which makes the network call and handles
 * navigation; other clicks open registration or password recovery. The goToMain extra read in
 * initView decides whether a successful login always opens MainActivity, and back handling may
 * also open it. Expert and LoginPresenter are filled by the Dagger component built in
 * setupActivityComponent.
 */
package net.fenriza.chengdutkt.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.ui.findpwd.FindPwdInputPhoneActivity;
import net.fenriza.chengdutkt.ui.register.RegisterInputPhoneActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText login_account,login_pwd;
    private Button login_btn;
    private TextView new_user_register,find_pwd;
    private LoginComponent component;
    @Inject
    Expert expert;
    @Inject
    LoginPresenter loginPresenter;
    /**
     * Holds the goToMain intent extra; it is empty until initView runs and becomes null when the
     * launching intent has no such extra.
     */
    private String goToMain="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any non-empty stored token counts as an existing session, so the form is bypassed.
        if (!StringUtils.isEmpty(SharedPreferenceUtils.getToken(this))){
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView(){
        goToMain = getIntent().getStringExtra("goToMain");
        login_account = (EditText) findViewById(R.id.login_account);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        login_btn = (Button) findViewById(R.id.login_btn);
        new_user_register = (TextView) findViewById(R.id.new_user_register);
        find_pwd = (TextView) findViewById(R.id.find_pwd);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // The module gets this activity so that its presenter binding can use it as context and
        // read its expert field.
        DaggerLoginComponent.builder().appComponent(appComponent).loginModule(new LoginModule(LoginActivity.this)).build()
                .inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                final String loginId = login_account.getText().toString().trim();
                final String pwd = login_pwd.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation, so it closes whether or not the input
                // passes.
                imm.hideSoftInputFromWindow(login_pwd.getWindowToken(), 0); //强制隐藏键盘
                // Input is trimmed first, so an account of only spaces, such as "  ", becomes ""
                // with length 0 and is rejected like an empty one.
                if (loginId.length()<=0){
                    ToastUtils.showToast(this, getString(R.string.user_name_not_null));
                    break;
                }
                if (pwd.length()<=0){
                    ToastUtils.showToast(this, getString(R.string.password_not_null));
                    break;
                }
                boolean isToMain=false;
                try{
                    // Any goToMain value that StringUtils.isNull treats as present makes the
                    // presenter always open MainActivity after login, while the back handling
                    // below needs the exact text goToMain.
                    if(!net.fenriza.chengdutkt.utils.StringUtils.isNull(goToMain)){
                        isToMain=true;
                    }
                    loginPresenter.login(this,loginId,pwd,isToMain);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case R.id.new_user_register:
                Intent intent = new Intent(LoginActivity.this,RegisterInputPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.find_pwd:
                Intent intent1 = new Intent(LoginActivity.this,FindPwdInputPhoneActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When goToMain is exactly goToMain, pressing back opens MainActivity before this
            // screen closes.
            if((!net.fenriza.chengdutkt.utils.StringUtils.isNull(goToMain))&&goToMain.equals("goToMain")){
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
            boolean  isMain = false;
            // Scans the application's activity list; if it holds no MainActivity, one is started
            // so that closing login still leads to a MainActivity.
            for(Activity activity : BaseApplication.getInstance().getmList()){
                if(activity instanceof MainActivity){
                    isMain = true;
                }
            }
            if(!isMain){
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        // Returns false for every key, including back after it has been handled above.
        return   false;
    }
}
