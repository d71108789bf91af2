/*
 * Shows one prescription's drugs in a three-column grid, plus usage, instruction, time and advice
 * text sections. Callers build the launch Intent with one of the two createIntent overloads, for a
 * detail prescription or a purchased-order one, each packed in a Bundle together with an OrderBuy
 * status. onCreate unpacks whichever arrived, binds views in initView, lets initData fill the text
 * sections, then picks the row adapter that matches the prescription type. Both the text sections
 * and the grid depend on which of the two prescription fields ends up set.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.PreDetail;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.enums.OrderBuy;

public class PreTcmDetailActivity extends BaseActivity {

    /**
     * Used twice: as the Intent extra holding the Bundle, and as the key of the detail
     * prescription inside it.
     */
    public static final String PRE_TCM = "tcm";
    /**
     * Same double use for the purchased-order prescription; a PRE_TCM bundle may also hold a value
     * under this key.
     */
    public static final String PRE_TCM_BUY = "tcm_buy";
    /**
     * Key of the OrderBuy status inside whichever bundle createIntent built.
     */
    public static final String PRE_ORDER_STATUS = "order_status";
    private TextView time;
    private TextView instruction;
    private TextView usage;
    private TextView advice;
    private View usageTitle;
    private View instructionTitle;
    private View timeTitle;
    private View adviceTitle;
    /**
     * onCreate sets at most one of these two and the other stays null; that choice selects the
     * adapter and whether initData shows anything.
     */
    private PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean tcmPrescriptions;
    private PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean tcmPrescriptionsBuy;
    /**
     * Null when the bundle carries no status; the adapters then treat the order as not BUY.
     */
    private OrderBuy orderBuy;
    private RecyclerView preherballist;

    /**
     * Both values go through putSerializable, so the prescription bean and the enum must stay
     * Serializable for this to compile and deliver.
     */
    public static Intent createIntent(Context context, PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean tcmPrescriptions, OrderBuy orderBuy) {
        Intent intent = new Intent(context, PreTcmDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(PRE_TCM, tcmPrescriptions);
        b.putSerializable(PRE_ORDER_STATUS, orderBuy);
        intent.putExtra(PRE_TCM, b);
        return intent;
    }

    /**
     * onCreate reads this bundle only when the Intent has no PRE_TCM bundle.
     */
    public static Intent createIntent(Context context, PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean tcmPrescriptions, OrderBuy orderBuy) {
        Intent intent = new Intent(context, PreTcmDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(PRE_TCM_BUY, tcmPrescriptions);
        b.putSerializable(PRE_ORDER_STATUS, orderBuy);
        intent.putExtra(PRE_TCM_BUY, b);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_tcm_detail);
        initBackTitle("药方详情");
        // The bundle under the PRE_TCM extra is read first, otherwise the one under PRE_TCM_BUY, and
        // the order status comes from the bundle that is read. If
        // both prescriptions are present, the plain one takes precedence over the purchased one.
        if (getIntent() != null && getIntent().getBundleExtra(PRE_TCM) != null) {
            // Bundle.get returns null for a missing key, which the casts pass through; a stored
            // value of another type would throw ClassCastException here.
            orderBuy = (OrderBuy) getIntent().getBundleExtra(PRE_TCM).get(PRE_ORDER_STATUS);

            if (getIntent().getBundleExtra(PRE_TCM).get(PRE_TCM) != null) {
                tcmPrescriptions = ((PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean) getIntent().getBundleExtra(PRE_TCM).get(PRE_TCM));
            } else if (getIntent().getBundleExtra(PRE_TCM).get(PRE_TCM_BUY) != null) {
                tcmPrescriptionsBuy = ((PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean) getIntent().getBundleExtra(PRE_TCM).get(PRE_TCM_BUY));
            }

        } else if (getIntent() != null && getIntent().getBundleExtra(PRE_TCM_BUY) != null) {
            orderBuy = (OrderBuy) getIntent().getBundleExtra(PRE_TCM_BUY).get(PRE_ORDER_STATUS);
            tcmPrescriptionsBuy = ((PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean) getIntent().getBundleExtra(PRE_TCM_BUY).get(PRE_TCM_BUY));
        }

        // initView must come first: initData writes to the TextViews it looks up, and those fields
        // are null before it runs.
        initView();
        initData();
        preherballist = (RecyclerView) findViewById(R.id.pre_tcm_detail_rv);
        preherballist.setLayoutManager(new GridLayoutManager(this, 3));
        // With neither prescription set, no adapter is attached and the grid shows nothing.
        if (tcmPrescriptions != null) {
            preherballist.setAdapter(new CommonAdapter<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean.DrugsBean>(this, R.layout.item_pre_medicine_detail, tcmPrescriptions.getDrugs()) {
                @Override
                protected void convert(ViewHolder viewHolder, PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean.DrugsBean item, int position) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(item.getCommonName());
                    // amounts are hidden for purchased orders that are not to be shown to the user
                    if (orderBuy != OrderBuy.BUY || tcmPrescriptions.dispayToUser != 0) {
                        // A null orderBuy counts as not BUY here, so amounts show. Pattern # keeps
                        // no fraction digits: a number of 10.0 renders as the name, two spaces,
                        // 10, then the unit.
                        DecimalFormat decimalFormat = new DecimalFormat("#");
                        String count = decimalFormat.format(item.getDrugNumber());
                        stringBuilder.append("  " + count + item.getDrugUnit());
                    }

                    viewHolder.setText(R.id.item_pre_medicine_detail_name, stringBuilder.toString());

                    // A usage X appears as [X]; the view is hidden for an empty or null value or
                    // one equal to the marker string compared here.
                    if (TextUtils.isEmpty(item.getSpecialUsage()) || item.getSpecialUsage() == null || item.getSpecialUsage().equals("无")) {
                        viewHolder.setVisible(R.id.item_pre_medicine_detail_fried, false);
                    } else {
                        viewHolder.setVisible(R.id.item_pre_medicine_detail_fried, true);
                        viewHolder.setText(R.id.item_pre_medicine_detail_fried, String.format("[%1$s]", item.getSpecialUsage()));
                    }

                }
            });
        } else if (tcmPrescriptionsBuy != null) {

            preherballist.setAdapter(new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.DrugsBean>(this, R.layout.item_pre_medicine_detail, tcmPrescriptionsBuy.getDrugs()) {
                @Override
                protected void convert(ViewHolder viewHolder, PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.DrugsBean item, int position) {
                    // Purchased rows split name and amount into two views; the amount is
                    // getDrugCount joined directly to getDrugUnit.
                    viewHolder.setText(R.id.item_pre_medicine_detail_name, item.getCommonName());
                    if (orderBuy == OrderBuy.BUY && tcmPrescriptions != null && tcmPrescriptions.dispayToUser == 0) {
                        viewHolder.setVisible(R.id.item_pre_medicine_detail_weight, false);
                    } else {
                        viewHolder.setVisible(R.id.item_pre_medicine_detail_weight, true);
                        viewHolder.setText(R.id.item_pre_medicine_detail_weight, item.getDrugCount() + item.getDrugUnit());
                    }
                }
            });

        }
    }

    private void initData() {
        // Each of the four sections is shown only when its text is non-empty, and its title view
        // is toggled with it so no heading is left without content.
        if (tcmPrescriptions != null) {
            // TextUtils.isEmpty is true for null and for the empty string, so a missing value
            // hides the section just like a blank one.
            if (TextUtils.isEmpty(tcmPrescriptions.getDosageText())) {
                usage.setVisibility(View.GONE);
                usageTitle.setVisibility(View.GONE);
            } else {
                usage.setVisibility(View.VISIBLE);
                usageTitle.setVisibility(View.VISIBLE);
                usage.setText(tcmPrescriptions.getDosageText());
            }
            if (TextUtils.isEmpty(tcmPrescriptions.getRemark())) {
                instruction.setVisibility(View.GONE);
                instructionTitle.setVisibility(View.GONE);
            } else {
                instruction.setVisibility(View.VISIBLE);
                instructionTitle.setVisibility(View.VISIBLE);
                instruction.setText(tcmPrescriptions.getRemark());
            }
            if (TextUtils.isEmpty(tcmPrescriptions.doseTime)) {
                time.setVisibility(View.GONE);
                timeTitle.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
                timeTitle.setVisibility(View.VISIBLE);
                time.setText(tcmPrescriptions.doseTime);
            }

            if (TextUtils.isEmpty(tcmPrescriptions.doctorAdvice)) {
                advice.setVisibility(View.GONE);
                adviceTitle.setVisibility(View.GONE);
            } else {
                advice.setVisibility(View.VISIBLE);
                adviceTitle.setVisibility(View.VISIBLE);
                advice.setText(tcmPrescriptions.doctorAdvice);
            }
        } else if (tcmPrescriptionsBuy != null) {

        }

    }

    private void initView() {
        // Must run after setContentView, since findViewById only finds views in the layout already
        // set.
        usage = (TextView) findViewById(R.id.pre_tcm_detail_usage);
        instruction = (TextView) findViewById(R.id.pre_tcm_detail_instruction);
        time = (TextView) findViewById(R.id.pre_tcm_detail_time);
        advice = (TextView) findViewById(R.id.pre_tcm_detail_advice);
        usageTitle = findViewById(R.id.pre_tcm_detail_usage_title);
        instructionTitle = findViewById(R.id.pre_tcm_detail_instruction_title);
        timeTitle = findViewById(R.id.pre_tcm_detail_time_title);
        adviceTitle = findViewById(R.id.pre_tcm_detail_advice_title);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }
}
