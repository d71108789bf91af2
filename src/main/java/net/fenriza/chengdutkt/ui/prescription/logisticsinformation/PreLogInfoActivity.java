/*
 * Shows shipping details for one prescription order: status, carrier, tracking number and a
 * timeline list. Callers start it with the intent from getinstance, which carries the order key.
 * PreLogInfoModule copies that key into orderKey when the component is set up. onCreate binds the
 * views and asks the presenter for the data, and getSuccess fills the text views and the list
 * adapter.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.PreLogInfoEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class PreLogInfoActivity extends BaseActivity implements PreLogInfoContract.View {


    @Inject
    PreLogInfoPresenter presenter;
    private TextView preloginfophone;
    private TextView preloginfono;
    private TextView preloginfocarrier;
    private ListView preloginfolist;


    /**
     * Set by PreLogInfoModule's constructor from the ORDERKEY extra; it stays null until that
     * module is built.
     */
    String orderKey;
    private TimeLineAdapter adapter;
    private TextView preloginfostatus;
    public final static String ORDERKEY = "orderkey";

    @Inject
    Expert expert;

    /**
     * Builds the launch intent; the order key travels as the ORDERKEY string extra.
     */
    public static Intent getinstance(Context activity, String orderKey) {
        Intent intent = new Intent(activity, PreLogInfoActivity.class);
        intent.putExtra(ORDERKEY, orderKey);
        return intent;
    }

    @Override
    public void setPresenter(PreLogInfoContract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preloginfo);
        // Views are looked up before the request starts, so getSuccess has non-null fields to
        // write into.
        initView();
        initBackTitle("物流信息");
        try {
            // The request runs asynchronously. A JSONException here is only printed, and the
            // screen keeps its layout defaults.
            presenter.getInfo(orderKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        preloginfophone = (TextView) findViewById(R.id.preloginfo_phone);
        preloginfono = (TextView) findViewById(R.id.preloginfo_no);
        preloginfocarrier = (TextView) findViewById(R.id.preloginfo_carrier);
        preloginfolist = (ListView) findViewById(R.id.preloginfo_list);
        preloginfostatus=(TextView) findViewById(R.id.preloginfo_status);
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
    public void showTip(String msg) {

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Building the module reads orderKey from the intent; inject then sets expert before
        // creating the presenter that uses it.
        DaggerPreLogInfoComponent.builder()
                .appComponent(appComponent)
                .preLogInfoModule(new PreLogInfoModule(this))
                .build().inject(this);
    }

    @Override
    public void getSuccess(PreLogInfoEntity preLogInfoEntity) {
       preloginfostatus.setText(preLogInfoEntity.getExpressStatusText());
       // The carrier name and tracking number are inserted into format strings from resources
       // rather than set as raw text.
       preloginfocarrier.setText(getResources().getString(R.string.preloginfo_carrier,preLogInfoEntity.getExpressName()));
       preloginfono.setText(getResources().getString(R.string.preloginfo_no,preLogInfoEntity.getExpressNo()));
        // Zero divider height lets the timeline rows join without gaps. Each success replaces the
        // adapter with a new one built from the entity's items.
        preloginfolist.setDividerHeight(0);
        adapter=new TimeLineAdapter(this,preLogInfoEntity.getItems());
        preloginfolist.setAdapter(adapter);


    }
}
