/*
 * Shows a patient's basic health record as a list of element-name and value rows. When
 * setupActivityComponent runs, the module copies patientId from the launch intent and the injector
 * sets expert and presenter. onCreate asks the presenter for the document, and its callback hands
 * the result to getSuccess, which switches between the list and the empty view and binds an
 * adapter. The right-hand title action opens the edit screen with the current document, and a
 * returning result code of 1001 loads the document again.
 */
package net.fenriza.chengdutkt.ui.healthdoc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.HealthDoc;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.healthdoc.edit.HealthDocEditActivity;

import org.json.JSONException;

public class HealthDocActivity extends
        BaseActivity implements HealthDocContract.View {
    private TextView healthdoclistempty;
    private ListView healthdoclist;
    private TextView healthdoctip;
    @Inject
    HealthDocPresenter presenter;
    String patientId;
    private HealthDoc mHealthDoc;
    @Inject
    Expert expert;
    public static final String PATIENTID = "patientId";

    /**
     * The extra key is PATIENTID, which matches the literal key HealthDocModule reads from the
     * intent.
     */
    public static Intent getinstance(Context activity, String patientId) {
        Intent intent = new Intent(activity, HealthDocActivity.class);
        intent.putExtra(PATIENTID, patientId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healtdoc);
        initView();
        initBackTitle("基本健康信息").setRightText("编辑").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever document getSuccess last stored in mHealthDoc, together with the
                // current patientId.
                startForResultOther(HealthDocEditActivity.getinstance(HealthDocActivity.this, mHealthDoc, patientId));

            }
        });

        // The request is asynchronous; a JSONException is only printed, and the screen keeps its
        // initial views.
        try {
            presenter.getHealthDoc(patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        healthdoclistempty = (TextView) findViewById(R.id.health_doc_list_empty);
        healthdoclist = (ListView) findViewById(R.id.health_doc_list);
        healthdoctip = (TextView) findViewById(R.id.health_doc_tip);
    }


    @Override
    public void setPresenter(HealthDocContract.Presenter presenter) {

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
        DaggerHealthDocComponent.builder()
                .appComponent(appComponent)
                .healthDocModule(new HealthDocModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void getSuccess(HealthDoc healthDoc) {
        mHealthDoc = healthDoc;
        // A null or empty item list hides both the list and the tip, shows the empty view, and
        // returns before any adapter is set.
        if (healthDoc.getItems() == null || healthDoc.getItems().size() == 0) {
            healthdoclist.setVisibility(View.GONE);
            healthdoctip.setVisibility(View.GONE);
            healthdoclistempty.setVisibility(View.VISIBLE);
            return;
        } else {
            healthdoclistempty.setVisibility(View.GONE);
            healthdoclist.setVisibility(View.VISIBLE);
            healthdoctip.setVisibility(View.VISIBLE);
        }
        // Each ItemsBean becomes one row: its element name is the key, and the value is built from
        // all of its element items.
        healthdoclist.setAdapter(new CommonAdapter<HealthDoc.ItemsBean>(
                this, R.layout.health_doc_item, healthDoc.getItems()) {

            @Override
            protected void convert(ViewHolder holder, HealthDoc.ItemsBean item, int position) {
                holder.setText(R.id.health_doc_key, item.getElementName());
                // sb spans every element item of the row, and setText runs once per item, so the
                // last item's text holds the whole joined value.
                StringBuffer sb = new StringBuffer();
                for (HealthDoc.ItemsBean.ElementItemsBean body : item.getElementItems()) {
                    // An element item with no choices and no input text shows the placeholder only
                    // when nothing was collected before it, and adds nothing to sb.
                    if (body.getPatientChoosedList().size() == 0) {
                        if (StringUtils.isEmpty(body.getFieldInputText())) {
                            if (sb.length() == 0) {
                                holder.setText(R.id.health_doc_value, "暂无");
                            }
                            continue;
                        }
                    }

                    // Each chosen id is matched against the option ids. For choices 2 and 5 with
                    // options {2:A, 5:B}, sb becomes "A、B、".
                    for (long l : body.getPatientChoosedList()) {
                        for (HealthDoc.ItemsBean.ElementItemsBean.OptionListBean bean : body.getOptionList()) {
                            if (l == bean.getItemId()) {
                                sb.append(bean.getItemName() + "、");
                            }
                        }
                    }

                    String name;
                    if (StringUtils.isEmpty(body.getFieldInputText())) {
                        name = sb.toString();
                    } else {
                        // Free input text is appended after the chosen names. With input "x",
                        // "A、B、" becomes "A、B、x、".
                        name = sb.append(body.getFieldInputText() + "、").toString();
                    }

                    // Every occurrence of the placeholder followed by the separator is removed, so
                    // it never mixes with real values.
                    if (name.contains("暂无、")) {
                        name = name.replace("暂无、", "");
                    }

                    // Once the name is empty it is reset to the placeholder plus a separator.
                    // Without this, lastIndexOf would return -1 and substring would throw.
                    if (StringUtils.isEmpty(name)) {
                        name = "暂无、";
                    }

                    // Drops the trailing separator: "A、B、x、" becomes "A、B、x", and the fallback
                    // becomes the bare placeholder.
                    name = name.substring(0, name.lastIndexOf("、"));
                    holder.setText(R.id.health_doc_value, name);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1001 triggers a reload, whatever the requestCode. With no braces, the if
        // covers only the try statement.
        if (resultCode == 1001)
            try {
                presenter.getHealthDoc(patientId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
