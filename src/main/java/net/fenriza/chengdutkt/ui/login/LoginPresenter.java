/*
 * Logs in through the Expert service. On success it stores the session, signs in to the chat SDK,
 * broadcasts a flash action for stored messages whose read state is 1 and moves to MainActivity.
 * The request is queued asynchronously, so login returns at once and the result arrives in the
 * ICallback wrapped by MyCallback. A failure only shows the throwable's message as a toast.
 */
package net.fenriza.chengdutkt.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.talvetor.echat.client.EChatSDK;

import java.util.List;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.base.ICallback;
import net.fenriza.chengdutkt.base.MyCallback;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.entity.LoginEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.MainActivity;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class LoginPresenter implements LoginContract.Presenter {

    private Context context;
    private Expert expert;

    public LoginPresenter(Context context, Expert expert) {
        this.context = context;
        this.expert = expert;
    }

    @Override
    public void login(final Activity activity, String username, String password, final boolean isToMain) throws JSONException {

        expert.login(username,password).enqueue(new MyCallback<>(activity, new ICallback<LoginEntity>() {
           @Override
           public void onSuccess(LoginEntity loginEntity) {
               // Token and user id are saved first, so LoginActivity's token check skips the form
               // the next time it is launched.
               SharedPreferenceUtils.setToken(activity,loginEntity.getAuthentication());
               SharedPreferenceUtils.setUserId(activity,loginEntity.getUserId());
               Utils.clearCookie(activity);
               EChatSDK.login(loginEntity.getUserId(), loginEntity.getAuthentication());
                boolean isMain = false;
               // Loads stored messages up to the current time, with 0 as the second argument, then
               // sends one flash broadcast for each message whose read state is 1; three such
               // messages send three broadcasts.
               List<MessageEntity> messageEntities =  StorageManager.getInstance(activity).getMessageList(System.currentTimeMillis(),0);
               for(int i = 0;i<messageEntities.size();i++){
                   if(messageEntities.get(i).getReadState()==1){
                       Intent intent = new Intent();
                       intent.setAction("flash");
                       activity.sendBroadcast(intent);
                   }
               }
               // With isToMain, MainActivity is always started; otherwise it is started only when
               // none is already in the application's activity list. Both paths finish the login
               // activity.
               if(isToMain){
                   Intent intent = new Intent(activity, MainActivity.class);
                   activity.startActivity(intent);
                   activity.finish();
               }else{
                   // This loop variable exists only inside the loop, so the finish call below
                   // still acts on the login activity passed to login.
                   for(Activity activity: BaseApplication.getInstance().getmList()){
                       if(activity instanceof MainActivity){
                           isMain = true;
                       }
                   }
                   if(!isMain){
                       Intent intent = new Intent(activity, MainActivity.class);
                       activity.startActivity(intent);
                   }
                   activity.finish();
               }
           }

           @Override
           public void onException(Throwable t) {
               ToastUtils.showToast(BaseApplication.getInstance(),t.getMessage());
           }
       }));

    }
}
