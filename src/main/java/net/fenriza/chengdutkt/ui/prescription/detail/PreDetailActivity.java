/*
 * Shows one diagnosis with its herbal (TCM) and Western prescriptions, and sends the user on to
 * buying, order tracking or a drug web page. PreDetailModule copies the diagnosis key from the
 * launching intent into diagnosisKey, so the component must be set up before onCreate asks the
 * presenter for the detail. The presenter answers through getDetailSuccess, which fills the views
 * and stores the buy state, order keys, express ways and TCM list. The click handlers read those
 * fields. getUrlSuccess caches the drug page URL that later Western list clicks reuse.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;
import com.obsarix.bdcodehelper.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PreDetail;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.enums.OrderType;
import net.fenriza.chengdutkt.enums.SexEnum;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.buygather.PreBuyGatherActivity;
import net.fenriza.chengdutkt.ui.prescription.buysince.PreBuySinceActivity;
import net.fenriza.chengdutkt.ui.prescription.buyvisit.PreBuyVisitActivity;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreDetailActivity extends BaseActivity implements PreDetailContract.View, View.OnClickListener {

    /**
     * Intent extra name: getinstance stores the diagnosis key under it, and PreDetailModule reads
     * the key back from it.
     */
    public static final String DIAGNOSISKEY = "diagnosisKey";

    /**
     * PreDetailModule passes this into the presenter it builds, so it must be set before the
     * presenter is provided.
     */
    @Inject
    Expert expert;

    @Inject
    PreDetailPresenter presenter;

    /**
     * Audit codes compared with each prescription's getAuditStatus(). Only the refuse code changes
     * the screen; the other codes leave it as it is.
     */
    private static final int PRE_AUDIT_STATUS_PENDING = 1;//待审核
    private static final int PRE_AUDIT_STATUS_REFUSE = 4;//审核不通过
    private static final int PRE_AUDIT_STATUS_ADOPT = 2;//审核通过
    private static final int PRE_AUDIT_STATUS_NOT = 3;//不需要审核
    private static final int PRE_AUDIT_STATUS_UPDATE = 5;//修改处方
    /**
     * Buy codes compared with getBuyDrugStatus(). Codes 0, 1 and 2 all lead to the same buy state.
     */
    private static final int PRE_STATUS_CAN_BUY = 0;//可购买
    private static final int PRE_STATUS_ORDER_ORDEY = 1;//未缴款
    private static final int PRE_STATUS_ORDER_UNBUY = 2;//缴款未配送
    private static final int PRE_STATUS_HAVE_BUY = 3;//已购买
    private static final int PRE_STATUS_NO_BUY = 4;//不可购买
    /**
     * Expiry flag from getExpiredStatus(). It is checked only when the buy status matches none of
     * codes 0 to 4.
     */
    private static final int PRE_EXPIRED_STATUS_TIMEOUT = 1;// 0未过期 1已过期
    private static final int PRE_STATUS_TIME_OUT = 5;// 已过期

    /**
     * Package-private so PreDetailModule can write it before onCreate uses it.
     */
    String diagnosisKey;

    private OrderType orderType;
    /**
     * Set to BUY for buy codes 0 to 2 and to PAID for code 3; any other code leaves it unset. It
     * is passed to the TCM detail screen and to the buy screen.
     */
    private OrderBuy orderBuy;
    private LinearLayout preprescriptionll;
    private NoScrollListView preprescriptionlist;
    private LinearLayout preprescriptiontcm;
    private TextView pretcmtip;
    private TextView preprescriptionsee;
    private LinearLayout preprescriptionwestll;
    private NoScrollListView preprescriptionwestlist;
    private LinearLayout preprescriptionwest;
    private TextView prewesttip;
    private TextView preprescriptionwestsee;
    private TextView pretreatmentopinion;
    private LinearLayout prediagnosiswestll;
    private TextView prediagnosiswest;
    private LinearLayout prediagnosisll;
    private TextView prediagnosis;
    private TextView prepatientcomplainedwest;
    private TextView prepatientcomplained;
    private Button prebuy;
    private TextView prebottomtip;
    private TextView patientTv;
    private View timeoutV;
    /**
     * Null until the first getUrlSuccess. After that it is reused as a template whose last path
     * segment is swapped for the tapped drug's id.
     */
    private String westUrl;
    /**
     * Kept so the buy button can pass every TCM prescription to PreBuyGatherActivity.
     */
    private List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean> mTcmPrescriptionList;
    /**
     * True only for buy code 3. It is handed to the Western list adapter.
     */
    private boolean hasPay = false;

    /**
     * Holds the value from the last TCM prescription in the list, because the loop overwrites it
     * on each item. It stays null when there are none, and the TCM "see" click then shows a toast.
     */
    private String tcmOrderKey;
    private int tcmExpressWay;//1 配送到家；其他到院自提

    /**
     * Western counterparts of the TCM order key and express way, filled the same way and checked
     * against 1 in onClick.
     */
    private String westOrderKey;
    private int westExpressWay;

    /**
     * The returned intent has to be the one that starts this screen, because PreDetailModule reads
     * the key from getIntent().
     */
    public static Intent getinstance(Context activity, String diagnosisKey) {
        Intent intent = new Intent(activity, PreDetailActivity.class);
        intent.putExtra(DIAGNOSISKEY, diagnosisKey);
        return intent;
    }

    /**
     * Left empty because the presenter arrives through field injection instead.
     */
    @Override
    public void setPresenter(PreDetailContract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        initBackTitle("诊断与处方");
        initView();

        // If getDetail throws JSONException, it is only logged and the screen keeps its layout
        // defaults.
        try {
            presenter.getDetail(diagnosisKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before getDetailSuccess, which writes to every view found here. The two "see" links
     * and the buy button share onClick.
     */
    private void initView() {
        prebuy = (Button) findViewById(R.id.pre_buy);
        prebottomtip = (TextView) findViewById(R.id.pre_bottom_tip);
        preprescriptionll = (LinearLayout) findViewById(R.id.pre_prescription_ll);
        preprescriptionlist = (NoScrollListView) findViewById(R.id.pre_prescription_list);
        preprescriptiontcm = (LinearLayout) findViewById(R.id.pre_prescription_tcm);
        pretcmtip = (TextView) findViewById(R.id.pre_tcm_tip);
        preprescriptionsee = (TextView) findViewById(R.id.pre_prescription_see);
        preprescriptionwestll = (LinearLayout) findViewById(R.id.pre_prescription_west_ll);
        preprescriptionwestlist = (NoScrollListView) findViewById(R.id.pre_prescription_west_list);
        preprescriptionwest = (LinearLayout) findViewById(R.id.pre_prescription_west);
        prewesttip = (TextView) findViewById(R.id.pre_west_tip);
        preprescriptionwestsee = (TextView) findViewById(R.id.pre_prescription_west_see);
        pretreatmentopinion = (TextView) findViewById(R.id.pre_treatment_opinion);
        prediagnosiswestll = (LinearLayout) findViewById(R.id.pre_diagnosis_west_ll);
        prediagnosiswest = (TextView) findViewById(R.id.pre_diagnosis_west);
        prediagnosisll = (LinearLayout) findViewById(R.id.pre_diagnosis_ll);
        prediagnosis = (TextView) findViewById(R.id.pre_diagnosis);
        prepatientcomplainedwest = (TextView) findViewById(R.id.pre_patient_complained_west);
        prepatientcomplained = (TextView) findViewById(R.id.pre_patient_complained);

        preprescriptionsee.setOnClickListener(this);
        preprescriptionwestsee.setOnClickListener(this);
        prebuy.setOnClickListener(this);

        patientTv = (TextView) findViewById(R.id.pre_patient_info);
        timeoutV = findViewById(R.id.pre_timeout);
    }

    /**
     * Used by the buy-status branches. The expired branch focuses timeoutV instead.
     */
    private void requestPatientTvFocus() {
        patientTv.setFocusable(true);
        patientTv.setFocusableInTouchMode(true);
        patientTv.requestFocus();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Building PreDetailModule with this activity copies diagnosisKey from the intent. inject then
     * fills expert and presenter.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerPreDetailComponent.builder()
                .appComponent(appComponent)
                .preDetailModule(new PreDetailModule(this))
                .build().inject(this);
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

    /**
     * Works in this order: patient header, buy state, order type, TCM fields and audit results,
     * Western fields and audit results, combined tip, text sections, then the two lists.
     */
    @Override
    public void getDetailSuccess(PreDetail preDetail) {
        final PreDetail.DiagnosisDetailDOBean diagnosisDetailDO = preDetail.getDiagnosisDetailDO();
        // The header uses the masked name and phone. Any exception while building it is logged,
        // and the header keeps its layout text.
        try {
            patientTv.setText(Utils.hideName(diagnosisDetailDO.getPatientName()) + "   " + SexEnum.getValue(diagnosisDetailDO.getPatientSex()) + "   " + diagnosisDetailDO.getPatientAge() + "岁   " + Utils.hidePhoneNum(diagnosisDetailDO.getPatientMobile()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each flag starts true and turns false once any prescription of that kind is refused.
        // Only when both are false is the combined tip shown.
        boolean tcmAudit = true;
        boolean westAudit = true;

        // The branches are tried in order, so the expiry flag matters only for buy codes outside 0
        // to 4. For example, code 5 with flag 1 shows timeoutV and focuses it. Code 5 with flag 0
        // reaches the last branch and shows timeoutV without focus.
        if (diagnosisDetailDO.getBuyDrugStatus() == PRE_STATUS_CAN_BUY) {
            orderBuy = OrderBuy.BUY;
            prebuy.setText(getResources().getString(R.string.pre_buy));
            requestPatientTvFocus();
        } else if (diagnosisDetailDO.getBuyDrugStatus() == PRE_STATUS_ORDER_ORDEY) {
            orderBuy = OrderBuy.BUY;
            prebuy.setText(getResources().getString(R.string.pre_buy));
            requestPatientTvFocus();
        } else if (diagnosisDetailDO.getBuyDrugStatus() == PRE_STATUS_ORDER_UNBUY) {
            orderBuy = OrderBuy.BUY;
            prebuy.setText(getResources().getString(R.string.pre_buy));
            requestPatientTvFocus();
        } else if (diagnosisDetailDO.getBuyDrugStatus() == PRE_STATUS_HAVE_BUY) {
            orderBuy = OrderBuy.PAID;
            hasPay = true;
            prebuy.setText(getResources().getString(R.string.pre_bought));
            requestPatientTvFocus();

            prebottomtip.setVisibility(View.GONE);
        } else if (diagnosisDetailDO.getBuyDrugStatus() == PRE_STATUS_NO_BUY) {

            prebuy.setVisibility(View.GONE);
            prebottomtip.setVisibility(View.GONE);
        } else if(diagnosisDetailDO.getExpiredStatus()==PRE_EXPIRED_STATUS_TIMEOUT){
            prebottomtip.setText(R.string.pre_buy_timeout);
            timeoutV.setVisibility(View.VISIBLE);

            prebottomtip.setVisibility(View.GONE);
            prebuy.setVisibility(View.GONE);

            timeoutV.setFocusable(true);
            timeoutV.setFocusableInTouchMode(true);
            timeoutV.requestFocus();
        }else if(diagnosisDetailDO.getBuyDrugStatus() == PRE_STATUS_TIME_OUT){
            timeoutV.setVisibility(View.VISIBLE);

            prebottomtip.setVisibility(View.GONE);
            prebuy.setVisibility(View.GONE);
        }

        //处方处理
        final List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean> tcmprescriptions = diagnosisDetailDO.getTcmPrescriptions();
        // Stored for the buy button in onClick.
        mTcmPrescriptionList = tcmprescriptions;
        final List<PreDetail.DiagnosisDetailDOBean.WesternPrescriptionsBean> westernprescriptions = diagnosisDetailDO.getWesternPrescriptions();
        // The type is decided from the first item of each list only. Both first items having drugs
        // gives MERGE. Only the Western one gives PRESCRIPTION. Only the TCM one picks HERBAL,
        // GRAIN or PLASTER from drug type 1, 2 or 3; any other drug type leaves orderType
        // unchanged.
        if (tcmprescriptions != null && tcmprescriptions.size() != 0 && tcmprescriptions.get(0).getDrugs().size() != 0 && westernprescriptions != null && westernprescriptions.size() != 0 && westernprescriptions.get(0).getDrugs().size() != 0) {
            //存在中草药及西药
            orderType = OrderType.MERGE;
        } else if (westernprescriptions != null && westernprescriptions.size() != 0 && westernprescriptions.get(0).getDrugs().size() != 0) {
            //只存在西药
            orderType = OrderType.PRESCRIPTION;
        } else if (tcmprescriptions != null && tcmprescriptions.size() != 0 && tcmprescriptions.get(0).getDrugs().size() != 0) {
            //只存在中草药
            if (tcmprescriptions.get(0).getDrugType() == 1) {
                //中药
                orderType = OrderType.HERBAL;
            } else if (tcmprescriptions.get(0).getDrugType() == 2) {
                //饮片
                orderType = OrderType.GRAIN;
            } else if (tcmprescriptions.get(0).getDrugType() == 3) {
                //膏方
                orderType = OrderType.PLASTER;
            }
        } else {
            //未知类型
            orderType = OrderType.UNKNOW;
        }
        // Each buffer takes only the first value it is given, because it appends only while still
        // empty. A null getter result is appended as the text "null", which makes the buffer
        // non-empty. For example, a null first complaint gives "null", later prescriptions are
        // ignored, and the later "null" checks treat the section as empty.
        StringBuffer tcmcomplain = new StringBuffer("");
        StringBuffer tcmdiagnosis = new StringBuffer("");
        StringBuffer tcmsuggest = new StringBuffer("");
        List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean.DrugsBean> tcmdrug = new ArrayList<>();
        if (tcmprescriptions != null) {
            for (final PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean tcmbean : tcmprescriptions) {
                if (TextUtils.isEmpty(tcmcomplain)) {
                    tcmcomplain.append(tcmbean.getComplain());
                }
                if (TextUtils.isEmpty(tcmdiagnosis)) {
                    tcmdiagnosis.append(tcmbean.getDiagnosis());
                }
                if (TextUtils.isEmpty(tcmsuggest)) {
                    tcmsuggest.append(tcmbean.getSuggest());
                }
                tcmdrug.addAll(tcmbean.getDrugs());
                // A refused prescription shows the TCM tip and hides the buy button and the bottom
                // tip. The other audit codes leave the view alone.
                if (tcmbean.getAuditStatus() == PRE_AUDIT_STATUS_PENDING || tcmbean.getAuditStatus() == PRE_AUDIT_STATUS_ADOPT || tcmbean.getAuditStatus() == PRE_AUDIT_STATUS_NOT) {

                } else if (tcmbean.getAuditStatus() == PRE_AUDIT_STATUS_REFUSE) {
                    tcmAudit = false;
                    pretcmtip.setVisibility(View.VISIBLE);
                    prebuy.setVisibility(View.GONE);
                    prebottomtip.setVisibility(View.GONE);
                } else if (tcmbean.getAuditStatus() == PRE_AUDIT_STATUS_UPDATE) {

                }
                // Overwritten on each pass, so the last TCM prescription's order key and express
                // way win.
                tcmOrderKey = tcmbean.getDrugOrderKey();
                tcmExpressWay=tcmbean.getExpressWay();

            }
        }
        StringBuffer westcomplain = new StringBuffer("");
        StringBuffer westdiagnosis = new StringBuffer("");
        StringBuffer westsuggest = new StringBuffer("");
        List<PreDetail.DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean> westdrug = new ArrayList<>();
        if (westernprescriptions != null) {
            for (final PreDetail.DiagnosisDetailDOBean.WesternPrescriptionsBean westbean : westernprescriptions) {
                if (TextUtils.isEmpty(westcomplain)) {
                    westcomplain.append(westbean.getComplain());
                }
                if (TextUtils.isEmpty(westdiagnosis)) {
                    westdiagnosis.append(westbean.getDiagnosis());
                }
                if (TextUtils.isEmpty(westsuggest)) {
                    westsuggest.append(westbean.getSuggest());
                }
                // Collects the drugs of every Western prescription. The Western list therefore
                // shows one row per drug, while the TCM list shows one row per prescription.
                westdrug.addAll(westbean.getDrugs());
                if (westbean.getAuditStatus() == PRE_AUDIT_STATUS_PENDING || westbean.getAuditStatus() == PRE_AUDIT_STATUS_ADOPT || westbean.getAuditStatus() == PRE_AUDIT_STATUS_NOT) {

                } else if (westbean.getAuditStatus() == PRE_AUDIT_STATUS_REFUSE) {
                    westAudit = false;
                    prewesttip.setVisibility(View.VISIBLE);
                    prebuy.setVisibility(View.GONE);
                    prebottomtip.setVisibility(View.GONE);
                } else if (westbean.getAuditStatus() == PRE_AUDIT_STATUS_UPDATE) {

                }

                // Last Western prescription wins, as on the TCM side.
                westOrderKey = westbean.getDrugOrderKey();
                westExpressWay=westbean.getExpressWay();
            }
        }

        // Needs at least one refused prescription of each kind, since a kind with no prescriptions
        // keeps its flag true. The two separate tips are then replaced by the single bottom tip.
        if (!tcmAudit && !westAudit) {
            pretcmtip.setVisibility(View.GONE);
            prewesttip.setVisibility(View.GONE);
            prebottomtip.setVisibility(View.VISIBLE);
            prebottomtip.setText(R.string.pre_tip1);
        }

        // The TCM complaint is used when it is non-empty and not "null", otherwise the Western
        // one. The row is hidden when neither passes.
        if ((!StringUtils.isEmpty(tcmcomplain.toString()) && !tcmcomplain.toString().equals("null")) || (!StringUtils.isEmpty(westcomplain.toString()) && !westcomplain.toString().equals("null"))) {
            String complain = (!StringUtils.isEmpty(tcmcomplain.toString()) && !tcmcomplain.toString().equals("null")) ? tcmcomplain.toString() : westcomplain.toString();
            prepatientcomplained.setText(complain);
        } else {
            prepatientcomplained.setVisibility(View.GONE);
        }
        // The Western complaint view is filled but always hidden. The chosen complaint appears in
        // prepatientcomplained.
        prepatientcomplainedwest.setText(westcomplain.toString());
        prepatientcomplainedwest.setVisibility(View.GONE);

        // Each diagnosis has its own row, hidden when its text is empty or "null".
        if (!StringUtils.isEmpty(tcmdiagnosis.toString()) && !tcmdiagnosis.toString().equals("null"))
            prediagnosis.setText(tcmdiagnosis.toString());
        else
            prediagnosisll.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(westdiagnosis.toString()) && !westdiagnosis.toString().equals("null"))
            prediagnosiswest.setText(westdiagnosis.toString());
        else
            prediagnosiswestll.setVisibility(View.GONE);

        // Treatment opinion follows the same rule: TCM if it is non-empty and not "null", otherwise
        // Western.
        String suggest = (!StringUtils.isEmpty(tcmsuggest.toString()) && !tcmsuggest.toString().equals("null")) ? tcmsuggest.toString() : westsuggest.toString();
        pretreatmentopinion.setText(suggest);
        // Shown only when the first TCM prescription has drugs. Tapping a row opens that
        // prescription's detail with the current orderBuy. Otherwise both TCM containers are
        // hidden.
        if (tcmprescriptions != null && tcmprescriptions.size() > 0 && tcmprescriptions.get(0).getDrugs() != null && tcmprescriptions.get(0).getDrugs().size() > 0) {
            preprescriptionlist.setAdapter(new PreDetailAdapter(PreDetailActivity.this, R.layout.prescription_item, tcmprescriptions));
            preprescriptionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    startForResultClose(PreTcmDetailActivity.createIntent(PreDetailActivity.this,
                            tcmprescriptions.get(position), orderBuy));
                }
            });
        } else {
            preprescriptiontcm.setVisibility(View.GONE);
            preprescriptionll.setVisibility(View.GONE);
        }

        // westdrug is never null here, so the list depends on whether any Western prescription
        // contributed drugs.
        if (westernprescriptions != null && westernprescriptions.size() > 0 && westdrug != null && westdrug.size() > 0) {
            preprescriptionwestlist.setAdapter(new PreDetailWestAdapter(PreDetailActivity.this, R.layout.prescription_item, westdrug, hasPay));
            preprescriptionwestlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first tap asks the presenter for the URL, and the reply arrives in
                    // getUrlSuccess with this drug's id and name. Later taps reuse westUrl and
                    // replace its last segment. For example, ".../drug/123" with tapped id 456
                    // becomes ".../drug/456".
                    if (StringUtils.isEmpty(westUrl)) {
                        //没有网址，上网获取
                        try {
                            presenter.getWestUrl(westdrug.get(position).getCloudDrugId(), westdrug.get(position).getCommonName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        westUrl = westUrl.substring(0, westUrl.lastIndexOf("/")) + "/" + westdrug.get(position).getCloudDrugId();
                        startActivity(WebViewActivity.createIntent(PreDetailActivity.this, westUrl, westdrug.get(position).getCommonName()));
                    }
                }
            });
        } else {
            preprescriptionwest.setVisibility(View.GONE);
            preprescriptionwestll.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the URL for later list taps, points it at druglistkey the same way, and opens the
     * page titled with name.
     */
    @Override
    public void getUrlSuccess(H5Url url, String druglistkey, String name) {
        westUrl = url.getUrl();
        westUrl = westUrl.substring(0, westUrl.lastIndexOf("/")) + "/" + druglistkey;
        startActivity(WebViewActivity.createIntent(PreDetailActivity.this, westUrl, name));
    }

    /**
     * Each "see" link opens order tracking for its own order key: express way 1 goes to the
     * delivery screen, any other value to the self-pickup screen. The Western link passes
     * PRESCRIPTION and the TCM link passes HERBAL, whatever orderType is. The buy button passes
     * diagnosisKey, orderBuy and the full TCM list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_prescription_west_see:
                // An empty key, for example when there are no Western prescriptions, shows a toast
                // instead of navigating.
                if(StringUtils.isEmpty(westOrderKey)){
                    ToastUtils.showToast(this, "未获取到订单号");
                }else {
                    if(westExpressWay==1){
                        //配送上门
                        startActivity(PreBuyVisitActivity.getinstance(this, westOrderKey,OrderType.PRESCRIPTION.type));
                    }else {
                        //到院自提
                        startActivity(PreBuySinceActivity.getinstance(this, westOrderKey,OrderType.PRESCRIPTION.type));
                    }
                }
                break;
            case R.id.pre_prescription_see:
                if(StringUtils.isEmpty(tcmOrderKey)){
                    ToastUtils.showToast(this, "未获取到订单号");
                }else {
                    if(tcmExpressWay==1){
                        //配送上门
                        startActivity(PreBuyVisitActivity.getinstance(this, tcmOrderKey,OrderType.HERBAL.type));
                    }else {
                        //到院自提
                        startActivity(PreBuySinceActivity.getinstance(this, tcmOrderKey,OrderType.HERBAL.type));
                    }
                }
                break;
            case R.id.pre_buy:
                PreBuyGatherActivity.openActivity(PreDetailActivity.this, diagnosisKey, orderBuy,mTcmPrescriptionList);
                break;
        }
    }

}
