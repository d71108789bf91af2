/*
 * Settings screen that shows the account's mobile number, opens server-supplied web pages for
 * three rows, and offers a logout that must be confirmed first. setupActivityComponent builds a
 * SettingComponent around this activity, and that component fills expert and settingPresenter.
 * Building the presenter starts a personal-info request right away, and a successful reply comes
 * back through settingSuccess into the account view. Row taps and the confirmed logout are passed
 * on to the same presenter.
 */
package net.fenriza.chengdutkt.ui.me.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.ToastUtils;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.PersonalInfo;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingContract.View {
    private TextView account;
    private LinearLayout identification;
    private LinearLayout change_pwd;
    private LinearLayout phone_binding;
    private Button exit_btn;

    /**
     * Filled by the component in setupActivityComponent. The presenter is built from this activity
     * and reads its expert field, so expert has to be injected before the presenter is created.
     */
    @Inject
    SettingPresenter settingPresenter;

    @Inject
    Expert expert;
    private SettingComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById returns null when no
        // content view exists yet.
        setContentView(R.layout.activity_setting);
        initBackTitle("设置");
        initView();
    }

    /**
     * Looks up the account text, the three clickable rows and the exit button from
     * activity_setting. settingSuccess later writes into the account field found here.
     */
    private void initView() {
        account = (TextView) findViewById(R.id.account);
        identification = (LinearLayout) findViewById(R.id.identification);
        change_pwd = (LinearLayout) findViewById(R.id.change_pwd);
        phone_binding = (LinearLayout) findViewById(R.id.phone_binding);
        exit_btn = (Button) findViewById(R.id.exit_btn);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerSettingComponent.builder().appComponent(appComponent).settingModule(new SettingModule(this))
                .build().inject(this);
    }

    /**
     * Maps each row id to a numeric type and a page title, then calls getH5Url; the presenter
     * opens whatever URL the server returns. A JSONException from getH5Url is only printed, so the
     * screen stays as it is. Views with no matching case are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.identification://实名认证
                try {
                    settingPresenter.getH5Url(3, "实名认证");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.change_pwd://修改密码

                try {
                    settingPresenter.getH5Url(4, "修改密码");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.phone_binding://手机绑定
                try {
                    settingPresenter.getH5Url(10, "手机绑定");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.exit_btn://退出登录
                loginOut();
                break;
        }
    }

    /**
     * Shows a confirmation dialog. Only the positive button calls the presenter's loginOut,
     * passing this activity so it can be finished after a successful logout. Any exception from
     * that call is printed and shown as an error toast. The negative button only dismisses the
     * dialog.
     */
    private void loginOut(){
        String message = "确认登出账号?";
        String sure = "确定";
        String cancle = "取消";

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialog, int which) {
              try {
                 settingPresenter.loginOut(SettingActivity.this);
              } catch (Exception e) {
                 e.printStackTrace();
                 ToastUtils.showToast(SettingActivity.this, "系统出错");
              }
           }
        });

        builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {

              dialog.dismiss();
           }

        });

        builder.create().show();
    }

    @Override
    public void settingSuccess(PersonalInfo personalInfo) {
        account.setText(personalInfo.getMobile());
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {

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
    public void showTip(String tip) {

    }
}
