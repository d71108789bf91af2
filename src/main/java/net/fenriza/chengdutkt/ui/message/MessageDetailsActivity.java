/*
 * Shows a list of messages passed in the Intent, marks them all read in storage and broadcasts
 * "flash". For inquiry messages, tapping a row asks the presenter for that order's details. The
 * reply either leads to an H5 link opened in a web view or to InquiryActivity.
 * setupActivityComponent fills presenter and expert, and that must happen before a tap reaches the
 * presenter.
 */
package net.fenriza.chengdutkt.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.InquiryDetailsEntity;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.inquiry.InquiryActivity;

import org.json.JSONException;

public class MessageDetailsActivity extends BaseActivity implements MessageDetailsContract.View  {
    @Inject
    MessageDetailsPresenter presenter;
    @Inject
    Expert expert;
    private List<MessageEntity> items;
    private String flag;
    private List<MessageEntity> messageEntities;
    private int mPositon;

    /**
     * The extra keys "MessageEntity" and "flag" must match what init() reads, and the list must
     * really be Serializable, since it is only cast.
     */
    public static Intent createIntent(Context context, List<MessageEntity> entitys,String flag) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("MessageEntity", (Serializable) entitys);
        intent.putExtra("flag", flag);
        return intent;
    }
    /**
     * Adds a second list under "MessageEntitys", which init() reads into messageEntities.
     */
    public static Intent createIntent(Context context, List<MessageEntity> entitys,String flag,List<MessageEntity> messageEntitys) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("MessageEntity", (Serializable) entitys);
        intent.putExtra("flag", flag);
        intent.putExtra("MessageEntitys", (Serializable) messageEntitys);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_detail_message);
        init();
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMessageDetailsComponent
                .builder()
                .appComponent(appComponent)
                .messageDetailsModule(new MessageDetailsModule(this))
                .build().inject(this);
    }

    private void init() {
        ListView Lv=(ListView)findViewById(R.id.lv);
        // Nothing checks this extra; if it is absent, items.size() below fails.
        items=(List<MessageEntity>)getIntent().getSerializableExtra("MessageEntity");
        messageEntities=(List<MessageEntity>)getIntent().getSerializableExtra("MessageEntitys");
        flag=getIntent().getStringExtra("flag");
        Lv.setAdapter(new MessageDetailsAdapter(this, items,flag));
        StorageManager storageManager=StorageManager.getInstance(this);
        // Every item gets read state 2 first, and then a single updateMessage call writes them all
        // back.
        for (int i=0;i<items.size();i++){
            items.get(i).setReadState(2);
        }
        storageManager.updateMessage(items);
        // The broadcast goes out after the storage update, so receivers see the new read states.
        Intent intent=new Intent();
        intent.setAction("flash");
        sendBroadcast(intent);
        // The flag "yuyue" gets only a title and no click listener. Any other flag, including
        // null, is handled as an inquiry with clickable rows.
        if("yuyue".equals(flag) || "yuyue" == flag) {
            initBackTitle("预约挂号提醒");
        }else {
            initBackTitle("在线问诊提醒");
            Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is saved so that getH5UrlSuccess, two asynchronous replies
                    // later, can find the same item's link.
                    mPositon=position;
                    String orderKey=items.get(position).getLink();
                    try {
                        presenter.inquiryDetails(orderKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setPresenter(MessageDetailsContract.Presenter presenter) {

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
    public void getH5UrlSuccess(H5Url h5Url) {
        String url=h5Url.getUrl();
        // Puts the saved item's link in place of the literal "{orderKey}". For example,
        // "…?k={orderKey}" with link "A1" becomes "…?k=A1".
        String url2=url.replace("{orderKey}",items.get(mPositon).getLink());
        Intent intent=WebViewActivity.createIntent(this,url2,"问卷详情");
        startActivity(intent);
    }

    @Override
    public void inquiryDetailsSuccess(InquiryDetailsEntity inquiryDetailsEntity) {
        // Because && binds tighter than ||, this reads as (consultType 0 and consultTarget 4) or
        // consultTarget 1. For example, type 2 with target 1 still goes to the H5 page.
        if(inquiryDetailsEntity.getItem().getConsultType() == 0 && inquiryDetailsEntity.getItem().getConsultTarget() == 4 || inquiryDetailsEntity.getItem().getConsultTarget() == 1) {
            try {
                presenter.getH5Url();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // All other cases open InquiryActivity with the order key from the response.
            Intent intent = new Intent(this, InquiryActivity.class);
            intent.putExtra("orderKey", inquiryDetailsEntity.getItem().getOrderKey());
            startForResultOther(intent);

        }
    }
}
