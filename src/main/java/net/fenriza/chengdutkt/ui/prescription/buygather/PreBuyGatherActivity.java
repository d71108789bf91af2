/*
 * An Android screen that shows a prescription drug order in one of two modes, chosen by orderBuy.
 * In BUY mode the order is still unpaid and can be edited: the consignee, the delivery way, the
 * payment type and the decoction switch can all be changed. In PAID mode it shows a finished order
 * read-only, with logistics and a delete action. onCreate builds the views with initView, reads
 * the optional TCM prescription list from the intent and asks the injected presenter for the order
 * and, outside PAID mode, the default address. The presenter answers through getBuySuccess,
 * getGatherSuccess, getAddressSuccess, getPayWaySuccess, getUrlSuccess and deleteSuccess. Money is
 * kept as float amounts in hundredths and divided by 100 only for display. realPayPrice is a
 * running total that the delivery-way dialog, the payment dialog and the decoction switch adjust,
 * and orderParams holds one shared set of choices per prescription that the buy button submits
 * through presenter.creat.
 */
package net.fenriza.chengdutkt.ui.prescription.buygather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.FormParamSelectedDialog;
import com.obsarix.bdcodehelper.view.NoScrollListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.base.WebViewActivity;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.GetAddressListEntity;
import net.fenriza.chengdutkt.entity.H5Url;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreDetail;
import net.fenriza.chengdutkt.entity.PreGatherOrder;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.ExpressWay;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.enums.PaymentWay;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.me.myaddress.MyAddressActivity;
import net.fenriza.chengdutkt.ui.prescription.detail.PreTcmDetailActivity;
import net.fenriza.chengdutkt.ui.prescription.logisticsinformation.PreLogInfoActivity;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

/**
 * Acts as the contract view for the presenter and also as the click and switch listener for its
 * own rows, so initView and getBuySuccess can pass this to setOnClickListener and
 * setOnCheckedChangeListener.
 */
public class PreBuyGatherActivity extends BaseActivity
        implements PreBuyGatherContract.View
        , MultiItemTypeAdapter.OnItemClickListener
        , View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {
    /**
     * 订单编号String
     */
    public static final String ORDER_KEY = "order_key";
    public static final int ORDER_KEY_DEFAULT_VALUE = 0;
    public static final String ORDER_TYPE = "order_type";
    /**
     * 中药处方编号(判空后再处理)
     */
    public static final String TCM_PRESCRIPTION = "tcm_prescription";

    /**
     * 购买状态，电子处方或处方订单，判空后再处理
     *
     * @see OrderBuy
     */
    public static final String ORDER_BUY_STATUS = "order_buy_status";
    /**
     * Matches the cancel label that the dialog listeners compare as a literal, so a picked cancel
     * entry only closes the popup.
     */
    public static final String CANCEL_TEXT = "取消";
    /**
     * Filled by the Dagger component in setupActivityComponent; every network step in this screen
     * goes through it.
     */
    @Inject
    PreBuyGatherPresenter presenter;

    /**
     * Labels of the delivery ways offered for the order, appended one per express way in
     * getBuySuccess and listed by the delivery-way dialog in that order.
     */
    private List<String> expressWayTextList = new ArrayList<>();
    /**
     * Payment labels allowed with delivery; copied into payTypeTexts whenever delivery is the
     * chosen way.
     */
    private List<String> payTypeWithDisList = new ArrayList<>();
    /**
     * Payment labels allowed with self pickup; copied into payTypeTexts whenever self pickup is
     * the chosen way.
     */
    private List<String> payTypeWithSinceList = new ArrayList<>();

    private List<String> visitTypes, sinceTypes, payTypeTexts = new ArrayList<>(), list, currTypes = new ArrayList<>();

    /**
     * Maps each payment-dialog label to the pay code sent to presenter.pay; the cancel label maps
     * to null.
     */
    private Map<String, String> showWays;
    private Map<String, Float> expressPriceMap;
    private float mPrice, mPrice1;
    /**
     * Consignee address id sent with the order; it comes from getAddressSuccess or from the
     * address picker result, and stays 0 when neither has run.
     */
    private long addressId;
    /**
     * True only after the online payment type is picked; it decides whether the buy button reads
     * as confirm or as go-to-pay.
     */
    private boolean isPayOnline = false;
    private boolean isCheck = false;

    /**
     * Price components in hundredths; commodityTotalPrice, servicePrice and decoctionPrice are
     * added with += in getBuySuccess, so they start from 0 for each new screen.
     */
    private float commodityTotalPrice, servicePrice, decoctionPrice, expressPrice, realPayPrice, tcmDrugPrice, tcmDrugSumPrice;
    /**
     * sinceAddress holds the pickup address shown when self pickup is chosen; westUrl holds the
     * last page address built in getUrlSuccess.
     */
    private String sinceAddress, decoctionString, decoctionSumString, westUrl;

    private TextView payTypePriceTv;

    /**
     * 订单page多种状态（接口来源）
     */
    public OrderBuy orderBuy;
    public int orderType;
    public String orderKey;
    /**
     * Popups kept in fields so their item listeners, which are created first, can close them
     * through getmPopWindow after the pick.
     */
    private FormParamSelectedDialog expressWayDialog, payTypeDialog, payWayDialog, decoctionDialog;
    private NoScrollListView mTcmRv;
    private CommonAdapter mTcmAdapter, mWestAdapter;
    private NoScrollListView mWestRv;
    private Switch mFriedSwitch;
    private TextView mFriedTv;
    private ImageView mPayStatusImg;
    private TextView mOrderPrice, mPreOrderTip, mPayStatusText;
    private Button mPreOrderBuyBtn;
    private View mPayTimeLimitTips;

    private TextView mExpressWayPrice;
    private TextView commodityTotalPriceTv;
    private TextView servicePriceTv;
    private TextView decoctionPriceTv;
    private TextView mRealPayPriceTv;

    private LinearLayout mPreOrderConsignee;
    private TextView mOrderDescriptionTv;
    private TextView mOrderDelete;
    private TextView mSinceAddressTv;
    private View mExpressWay;
    private View mPayType;
    private View mOrderPayingV;
    private TextView expressPriceTv;
    private View mExpressInfo;
    private TextView mExpressInfoTv;
    private View mConsigneeRightArrowV;
    private View mExpressWayRightArrowV;
    private View mPayTypeRightArrowV;

    @Inject
    Expert expert;
    private TextView preOrderConsigneeAddress;
    private TextView preOrderConsigneeNamePhone;


    /**
     * Starts this screen without a TCM list; TCM rows then open nothing when tapped, because the
     * item listener needs mTcmPrescriptionList.
     */
    public static void openActivity(Activity activity, String orderKey, OrderBuy orderBuy) {
        Intent intent = new Intent(activity, PreBuyGatherActivity.class);
        intent.putExtra(PreBuyGatherActivity.ORDER_KEY, orderKey);
        intent.putExtra(PreBuyGatherActivity.ORDER_BUY_STATUS, orderBuy);
        activity.startActivity(intent);
    }

    /**
     * Starts this screen and, when the list is not null, passes it along so onCreate can restore
     * it and TCM rows can open their detail page.
     */
    public static void openActivity(Activity activity, String orderKey, OrderBuy orderBuy, List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean> tcmPrescriptionsBeans) {
        Intent intent = new Intent(activity, PreBuyGatherActivity.class);
        intent.putExtra(PreBuyGatherActivity.ORDER_KEY, orderKey);
        intent.putExtra(PreBuyGatherActivity.ORDER_BUY_STATUS, orderBuy);
        if (tcmPrescriptionsBeans != null) {
            // The cast throws ClassCastException unless the runtime list class implements
            // Serializable.
            intent.putExtra(PreBuyGatherActivity.TCM_PRESCRIPTION, (Serializable) tcmPrescriptionsBeans);
        }
        activity.startActivity(intent);
    }

    /**
     * One entry per prescription, TCM first and western after, built in getBuySuccess;
     * syncOrderParams writes the same payment, delivery and decoction values into each entry, so
     * entry 0 stands for the whole order's current choices.
     */
    private List<PrescriptionOrderParam> orderParams;
    /**
     * Restored from the TCM_PRESCRIPTION extra; its index must line up with the TCM rows so a tap
     * opens the matching prescription.
     */
    private List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean> mTcmPrescriptionList;

    /**
     * The recycler item callbacks are part of the implemented interface; this screen uses list
     * views instead and handles taps in its own listeners.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void setPresenter(PreBuyGatherContract.Presenter presenter) {

    }

    /**
     * Always reports false to the caller.
     */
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

    private boolean isComprisedecoctionPrice = false;
    private boolean mHasPay = false;//支付标识

    /**
     * The layout must be set before initView looks up its views, and initView must run before the
     * presenter calls, because their callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_buy_gather);
        initBackTitle("药品订单");

        // expressPriceMap is only created here and starts out empty.
        expressPriceMap = new HashMap<>();
        initView();
        // The extra is only present when the second openActivity overload received a non-null
        // list.
        if (getIntent() != null && getIntent().getSerializableExtra(TCM_PRESCRIPTION) != null) {
            mTcmPrescriptionList = (List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean>) getIntent().getSerializableExtra(TCM_PRESCRIPTION);
        }

        // The mode picks the request: BUY loads the unpaid order through getBuy and PAID loads the
        // finished order through getGather; any other mode requests no order here.
        try {
            //getGather；getBuySuccess分别获取已购买与未购买的订单。
            if (orderBuy == OrderBuy.BUY) {
                presenter.getBuy(orderKey);
            } else if (orderBuy == OrderBuy.PAID) {
                presenter.getGather(orderKey);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }


        // The address request runs for every order state except PAID, whose consignee views are
        // filled by getGatherSuccess from the order's own receiver.
        try {
            if (orderBuy != OrderBuy.PAID) presenter.getAddress();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Looks up every view and then sets the mode-specific layout. BUY makes the consignee,
     * delivery and payment rows clickable and shows the decoction switch; PAID shows the text
     * decoction label, the order times, the delete link and the logistics row. In both modes the
     * buy button gets this as its listener.
     */
    private void initView() {

        mPreOrderBuyBtn = (Button) findViewById(R.id.pre_gather_order_buy);
        mPayTimeLimitTips = findViewById(R.id.pre_gather_order_pay_time_limit_tips);
        mPayStatusText = (TextView) findViewById(R.id.pre_gather_order_pay_status_text);
        mPayStatusImg = (ImageView) findViewById(R.id.pre_gather_order_pay_status_img);
        mWestRv = (NoScrollListView) findViewById(R.id.pre_gather_order_west_list);
        mTcmRv = (NoScrollListView) findViewById(R.id.pre_gather_order_tcm_list);
        mFriedSwitch = (Switch) findViewById(R.id.pre_gather_order_fried_switch);
        mFriedTv = (TextView) findViewById(R.id.pre_gather_order_fried_text);
        mExpressWayPrice = (TextView) findViewById(R.id.pre_gather_order_expressway_price);
        payTypePriceTv = (TextView) findViewById(R.id.pre_gather_order_pay_type_name);
        commodityTotalPriceTv = (TextView) findViewById(R.id.pre_gather_order_commodity_total_price);
        servicePriceTv = (TextView) findViewById(R.id.pre_gather_service_price);
        decoctionPriceTv = (TextView) findViewById(R.id.pre_order_gather_fried_price);
        mRealPayPriceTv = (TextView) findViewById(R.id.pre_order_gather_real_pay_price);
        mPreOrderConsignee = (LinearLayout) findViewById(R.id.pre_gather_order_consignee);
        mOrderDescriptionTv = (TextView) findViewById(R.id.pre_gather_order_bought_order_description);
        mOrderDelete = (TextView) findViewById(R.id.pre_gather_order_bought_delete);
        mPreOrderTip = (TextView) findViewById(R.id.pre_gather_order_tip);
        mOrderPrice = (TextView) findViewById(R.id.pre_gather_order_price);
        preOrderConsigneeNamePhone = (TextView) findViewById(R.id.pre_order_gather_consignee_namephone);
        preOrderConsigneeAddress = (TextView) findViewById(R.id.pre_order_gather_consignee_address);
        mExpressWay = findViewById(R.id.pre_gather_order_expressway);//选择快递方式
        mPayType = findViewById(R.id.pre_gather_order_pay_type);//选择支付类型
        mSinceAddressTv = (TextView) findViewById(R.id.pre_gather_order_address);//自取地址
        mOrderPayingV = findViewById(R.id.pre_gather_order_paying_layout);//（附加）运费支付区域

        expressPriceTv = (TextView) findViewById(R.id.pre_gather_express_price);
        mExpressInfo = findViewById(R.id.pre_gather_order_express_info);
        mExpressInfoTv = (TextView) findViewById(R.id.pre_gather_order_express_info_tv);
        mConsigneeRightArrowV = findViewById(R.id.pre_gather_order_consignee_right_arrow);//（附加）右箭头
        mExpressWayRightArrowV = findViewById(R.id.pre_gather_order_expressway_right_arrow);//(附加)右箭头
        mPayTypeRightArrowV = findViewById(R.id.pre_gather_order_pay_type_right_arrow);//(附加)右箭头

        // The row listeners set here can later be cleared by getBuySuccess when the order offers
        // only one choice or none.
        if (orderBuy == OrderBuy.BUY) {
            mPreOrderConsignee.setOnClickListener(this);
            mExpressWay.setOnClickListener(this);//配送和自送
            mPayType.setOnClickListener(this);//支付方式点击item事件
            mFriedSwitch.setVisibility(View.VISIBLE);
            mFriedTv.setVisibility(View.GONE);
            mOrderDescriptionTv.setVisibility(View.GONE);
            mOrderPayingV.setVisibility(View.VISIBLE);
            mOrderDelete.setVisibility(View.GONE);
            mPayStatusImg.setImageResource(R.drawable.icon_pre_order_prebuy);
            mPayStatusText.setText("待支付");
            mPayTimeLimitTips.setVisibility(View.VISIBLE);

            // The switch listener is registered only in BUY mode, so the PAID page never adjusts
            // the total.
            mFriedSwitch.setOnCheckedChangeListener(this);

            mExpressInfo.setVisibility(View.GONE);

            mConsigneeRightArrowV.setVisibility(View.VISIBLE);
            mPreOrderTip.setVisibility(View.VISIBLE);
            mExpressWayRightArrowV.setVisibility(View.VISIBLE);
            mPayTypeRightArrowV.setVisibility(View.VISIBLE);
            mPayType.setVisibility(View.VISIBLE);

        } else if (orderBuy == OrderBuy.PAID) {
            // PAID mode hides the payment area and the arrows; the delete link calls
            // presenter.delete and the logistics row opens the logistics page.
            mOrderDelete.setOnClickListener(this);
            mFriedSwitch.setVisibility(View.GONE);
            mFriedTv.setVisibility(View.VISIBLE);
            mOrderDescriptionTv.setVisibility(View.VISIBLE);
            mOrderPayingV.setVisibility(View.GONE);
            mOrderDelete.setVisibility(View.VISIBLE);
            mPayStatusImg.setImageResource(R.drawable.icon_pre_order_bought);
            mPayStatusText.setText("交易完成");
            mPayTimeLimitTips.setVisibility(View.GONE);

            mExpressInfo.setVisibility(View.VISIBLE);
            mExpressInfo.setOnClickListener(this);

            mConsigneeRightArrowV.setVisibility(View.GONE);
            mPreOrderTip.setVisibility(View.GONE);
            mExpressWayRightArrowV.setVisibility(View.GONE);
            mPayTypeRightArrowV.setVisibility(View.GONE);
            mPayType.setVisibility(View.VISIBLE);
        }

//        button click
        mPreOrderBuyBtn.setOnClickListener(this);
    }

    /**
     * Builds the component with a module that receives this view and injects the presenter and
     * expert fields; onCreate's presenter calls need presenter to be non-null by then.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerPreBuyGatherComponent.builder()
                .appComponent(appComponent)
                .preBuyGatherModule(new PreBuyGatherModule(this))
                .build()
                .inject(this);
    }

    /**
     * Fills the read-only page from the stored order. It takes the receiver, the delivery way, the
     * payment way, the order times, the TCM and western rows and the server totals, then shows
     * their sum as the paid amount.
     */
    @Override
    public void getGatherSuccess(PreGatherOrder preGatherOrder) {
        //更新收货人信息
        PreGatherOrder.GatherDetailDO.Receiver receiver = preGatherOrder.gatherDetailDO.receiver;
        // The receiver is the consignee stored with the order; this is why onCreate skips the
        // default-address request in PAID mode.
        if (receiver != null) {
            preOrderConsigneeNamePhone.setText("收货人：" + receiver.name + "  " + receiver.phone);
            preOrderConsigneeAddress.setText(receiver.province + receiver.city + receiver.area + receiver.street);
        }

        //物流信息
        if (null != preGatherOrder && null != preGatherOrder.gatherDetailDO && preGatherOrder.gatherDetailDO.expressWay != null) {
            // The logistics row appears only when the server sent a latest logistics message,
            // which is then put into the string resource.
            if (TextUtils.isEmpty(preGatherOrder.gatherDetailDO.expressWay.latestExpressContent)) {
                mExpressInfo.setVisibility(View.GONE);
            } else {
                mExpressInfo.setVisibility(View.VISIBLE);
                mExpressInfoTv.setText(getResources().getString(R.string.pre_order_gather_express_info, preGatherOrder.gatherDetailDO.expressWay.latestExpressContent));
            }
//            payType
            try {
                // expressPrice is assigned before the pickup address is read, so a missing
                // drugSelfgetAddress still leaves the express price set when the
                // NullPointerException is caught.
                expressPrice = preGatherOrder.gatherDetailDO.expressWay.expressMoney;
                sinceAddress = preGatherOrder.gatherDetailDO.expressWay.drugSelfgetAddress.address;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Delivery shows the consignee block and self pickup shows the pickup address; any
            // other expressWayId leaves both blocks as the layout had them.
            if (preGatherOrder.gatherDetailDO.expressWay.expressWayId == ExpressWay.DISTRIBUTION.type) {
                mPreOrderConsignee.setVisibility(View.VISIBLE);
                mSinceAddressTv.setVisibility(View.GONE);
                mExpressWayPrice.setText(ExpressWay.DISTRIBUTION.content);
            } else if (preGatherOrder.gatherDetailDO.expressWay.expressWayId == ExpressWay.SINCE.type) {
                mPreOrderConsignee.setVisibility(View.GONE);
                mSinceAddressTv.setVisibility(View.VISIBLE);
                mSinceAddressTv.setText(sinceAddress);
                mExpressWayPrice.setText(ExpressWay.SINCE.content);
            }
        }

        // The payment row shows the name that PaymentWay maps from the stored payment way id.
        payTypePriceTv.setText(PaymentWay.getName(preGatherOrder.gatherDetailDO.paymentWay));

        // The two time lines are joined with CRLF, and either line is left out when its time is
        // empty.
        StringBuilder orderDesc = new StringBuilder();
        if (!TextUtils.isEmpty(preGatherOrder.gatherDetailDO.createOrderTime)) {
            orderDesc.append("下单时间：" + preGatherOrder.gatherDetailDO.createOrderTime);
        }
        if (!TextUtils.isEmpty(preGatherOrder.gatherDetailDO.payOrderTime)) {
            orderDesc.append("\r\n付款时间：" + preGatherOrder.gatherDetailDO.payOrderTime);
        }
        mOrderDescriptionTv.setText(orderDesc);

        //中草药列表
        mTcmRv.setAdapter(mTcmAdapter = new CommonAdapter<PreGatherOrder.GatherDetailDO.TcmItems>(PreBuyGatherActivity.this, R.layout.order_item_item, preGatherOrder.gatherDetailDO.tcmItems) {
            @Override
            protected void convert(ViewHolder holder, PreGatherOrder.GatherDetailDO.TcmItems item, int position) {
                // Rows are labelled by position from 1 (prescription 1, 2, ...); the dose text is
                // fixed at 1, and drugMoney is divided by 100 as a float, so 2350 shows as 23.5.
                holder.setText(R.id.pre_order_item_item_name, "药方" + (position + 1));
                holder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_total_price, (float) item.drugMoney / 100));
                holder.setText(R.id.pre_order_item_item_specifications, "剂量：" + "1");
                holder.setText(R.id.pre_order_item_item_count, getString(R.string.pre_order_item_item_count_n, item.doseCount));
            }
        });
        mTcmAdapter.notifyDataSetChanged();

        //西药列表
        List<PreGatherOrder.GatherDetailDO.WestItemsHandled> westItems = handleWestOrder(preGatherOrder.gatherDetailDO.westernItems);
        // Western items arrive grouped per order, so handleWestOrder first flattens them into one
        // row per drug.
        mWestRv.setAdapter(mWestAdapter = new CommonAdapter<PreGatherOrder.GatherDetailDO.WestItemsHandled>(PreBuyGatherActivity.this, R.layout.order_item_item, westItems) {
            @Override
            protected void convert(ViewHolder holder, PreGatherOrder.GatherDetailDO.WestItemsHandled item, int position) {
                holder.setText(R.id.pre_order_item_item_name, item.drugName);
                holder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_total_price, (float) item.sumMoney / 100));
                holder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_west_unit, item.drugSpecifications));
                holder.setText(R.id.pre_order_item_item_count, getString(R.string.pre_order_item_item_count_n, item.drugCount));
            }
        });
        mWestAdapter.notifyDataSetChanged();

        // The stored decoction total is kept in the field as well as shown below.
        decoctionPrice = preGatherOrder.gatherDetailDO.totalDecoctionMoney;

        // Each amount is divided by 100f before formatting, so a total of 5000 is shown as 50.
        commodityTotalPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(preGatherOrder.gatherDetailDO.totalGoodsMoney / 100f)));
        servicePriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(preGatherOrder.gatherDetailDO.totalServiceFee / 100f)));
        if (null != preGatherOrder.gatherDetailDO.expressWay) {
            expressPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(preGatherOrder.gatherDetailDO.expressWay.expressMoney / 100f)));
        }
        decoctionPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(preGatherOrder.gatherDetailDO.totalDecoctionMoney / 100f)));

        // Adds the server totals to realPayPrice rather than assigning them; for example goods
        // 5000, service 1000, express 800 and decoction 2100 give 8900, shown as 89.
        realPayPrice = realPayPrice + preGatherOrder.gatherDetailDO.totalGoodsMoney;
        realPayPrice = realPayPrice + preGatherOrder.gatherDetailDO.totalServiceFee;
        if (preGatherOrder.gatherDetailDO.expressWay != null) {
            realPayPrice = realPayPrice + preGatherOrder.gatherDetailDO.expressWay.expressMoney;
        }
        realPayPrice = realPayPrice + preGatherOrder.gatherDetailDO.totalDecoctionMoney;

        setOrderRealPayPrice(realPayPrice);

    }

    /**
     * Closes the page once the presenter reports that the order was deleted.
     */
    @Override
    public void deleteSuccess(Object o) {
        finish();
    }

    /**
     * 处理西药订单数据，用于显示
     */
    private List<PreGatherOrder.GatherDetailDO.WestItemsHandled> handleWestOrder(List<PreGatherOrder.GatherDetailDO.WesternItems> westernItems) {
        // Flattens the nested lists into one row per drug, in order; for example two orders with 3
        // and 1 drugs give 4 rows.
        List<PreGatherOrder.GatherDetailDO.WestItemsHandled> results = new ArrayList<>();
        for (PreGatherOrder.GatherDetailDO.WesternItems westernItem : westernItems) {
            for (PreGatherOrder.GatherDetailDO.WesternItems.DrugItems drugItem : westernItem.drugItems) {
                // Each row copies the orderKey of the order it came from along with the drug's
                // name, count, specifications and money.
                PreGatherOrder.GatherDetailDO.WestItemsHandled item = new PreGatherOrder.GatherDetailDO.WestItemsHandled();
                item.orderKey = westernItem.orderKey;
                item.drugName = drugItem.drugName;
                item.drugCount = drugItem.drugCount;
                item.drugSpecifications = drugItem.drugSpecifications;
                item.sumMoney = drugItem.sumMoney;
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Takes an amount in hundredths and writes it, divided by 100, into both the summary price and
     * the bottom-bar price, so the two always show the same value.
     */
    private void setOrderRealPayPrice(float realPayPrice) {
        mRealPayPriceTv.setText(Utils.formatFloat(realPayPrice / 100));
        mOrderPrice.setText(Utils.formatFloat(realPayPrice / 100));
    }

    /**
     * Builds the editable order from the unpaid prescriptions. It creates orderParams, adds up the
     * goods, service, decoction and express prices, collects the delivery and payment choices,
     * picks the defaults, fills both lists and shows the total. It does nothing in PAID mode.
     */
    @Override
    public void getBuySuccess(PreOrderBuy preOrderBuy) {
        if (orderBuy != OrderBuy.PAID) {
            // A new list replaces any earlier one, but the price fields and label lists keep what
            // they already held.
            orderParams = new ArrayList<>();
            //tcm
            boolean tcmEmpty;
            // tcmEmpty records whether the order has no TCM prescriptions; western delivery
            // options are read later only in that case.
            if (preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions() != null && preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions().size() != 0) {
                tcmEmpty = false;
                for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean tcmPrescriptionsBean : preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions()) {
                    // The loop stops at the first null entry, so prescriptions after it add
                    // neither a parameter nor any price.
                    if (tcmPrescriptionsBean == null) break;

                    //key
                    PrescriptionOrderParam param = new PrescriptionOrderParam();
                    param.setPrescriptionKey(tcmPrescriptionsBean.getPrescriptionKey());
                    orderParams.add(param);

                    //commodity price
                    commodityTotalPrice += tcmPrescriptionsBean.getSumMoney();

                    // Service fee is the sum of every fee entry of every prescription, read up to
                    // the first null entry.
                    for (PreOrderBuy.DiagnosisDetailBuyDOBean.PrescriptionFee prescriptionFee : tcmPrescriptionsBean.getPrescriptionFeeList()) {
                        if (prescriptionFee == null) break;
                        servicePrice += prescriptionFee.fee;
                    }

                }
                // Decoction is priced per dose: for example 300 per dose times 5 doses plus 200
                // times 3 doses gives 2100. Each prescription sets decoction on and ticks the
                // switch; the first prescription that does not support decoction (supportDecoction
                // 0) zeroes the whole decoction price, turns decoction off for every parameter and
                // unticks the switch.
                for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean tcmPrescriptionsBean : preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions()) {
                    //decoction price
                    if (tcmPrescriptionsBean.getDecoctionFee() != null)
                        decoctionPrice += tcmPrescriptionsBean.getDecoctionFee().getPerDoseDecoctionMoney() * tcmPrescriptionsBean.getDoseCount();
                    // orderParams is updated before setChecked, so when the switch listener fires
                    // it finds isDecoction already at the new value and leaves realPayPrice alone;
                    // the total is only built further below.
                    syncOrderParams(-1, -1, 1);
                    mFriedSwitch.setChecked(true);
                    if (tcmPrescriptionsBean.getDecoctionFee() != null && tcmPrescriptionsBean.getDecoctionFee().getSupportDecoction() == 0) {
                        decoctionPrice = 0;
                        syncOrderParams(-1, -1, 0);
                        mFriedSwitch.setChecked(false);
                        break;
                    }
                }

                //express price
                PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean tcmPrescriptionsBean = preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions().get(0);
                // Delivery and payment choices come only from the first TCM prescription, on the
                // assumption that all prescriptions share them.
                if (tcmPrescriptionsBean.getExpressWays() != null && tcmPrescriptionsBean.getExpressWays().size() != 0) {
                    for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean expressWaysBean : tcmPrescriptionsBean.getExpressWays()) {
                        if (expressWaysBean == null) break;

                        // expressPrice keeps the first non-zero express fee met across the ways; a
                        // later way overwrites it only while the value is still 0.
                        if (expressPrice == 0) {
                            expressPrice = expressWaysBean.getExpressMoney();
                        }

                        // When several ways carry a pickup address, the last non-null one wins.
                        if (expressWaysBean.getDrugSelfgetAddress() != null) {
                            sinceAddress = expressWaysBean.getDrugSelfgetAddress().getAddress();
                        }
                        //express way
                        expressWayTextList.add(ExpressWay.getContent(expressWaysBean.getId()));

                        // Each payment label is filed under the list for its own delivery way; a
                        // way whose id is neither delivery nor pickup adds its label to the
                        // delivery-way list but to no payment list.
                        for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean paymentWaysBean : expressWaysBean.getPaymentWays()) {
                            if (paymentWaysBean == null) break;

                            if (expressWaysBean.getId() == ExpressWay.DISTRIBUTION.type) {
                                payTypeWithDisList.add(PaymentWay.getName(paymentWaysBean.getId()));
                            } else if (expressWaysBean.getId() == ExpressWay.SINCE.type) {
                                payTypeWithSinceList.add(PaymentWay.getName(paymentWaysBean.getId()));
                            }

                        }
                    }
                }
            } else {
                tcmEmpty = true;//中药为空
            }

            //西药
            List<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.DrugsBean> westDrugs = new ArrayList<>();
            // Western prescriptions are always added to orderParams and the prices, after the TCM
            // ones, and all their drugs go into one flat list.
            if (preOrderBuy.getDiagnosisDetailBuyDO().getWesternPrescriptions() != null && preOrderBuy.getDiagnosisDetailBuyDO().getWesternPrescriptions().size() != 0) {
                for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean westernPrescriptionsBean : preOrderBuy.getDiagnosisDetailBuyDO().getWesternPrescriptions()) {
                    if (westernPrescriptionsBean == null) break;
                    PrescriptionOrderParam param = new PrescriptionOrderParam();
                    param.setPrescriptionKey(westernPrescriptionsBean.getPrescriptionKey());
                    orderParams.add(param);

                    //commodity price
                    commodityTotalPrice += westernPrescriptionsBean.getDrugSumMoney();
                    // The drug list of every western prescription is appended to westDrugs, which
                    // becomes the data behind the western list view.
                    westDrugs.addAll(westernPrescriptionsBean.getDrugs());

                    for (PreOrderBuy.DiagnosisDetailBuyDOBean.PrescriptionFee prescriptionFee : westernPrescriptionsBean.getPrescriptionFeeList()) {
                        if (prescriptionFee == null) break;
                        servicePrice += prescriptionFee.fee;
                    }

                }

                //express price
                PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean westernPrescriptionsBean = preOrderBuy.getDiagnosisDetailBuyDO().getWesternPrescriptions().get(0);

                // Delivery options are taken from the first western prescription only when there
                // is no TCM prescription.
                if (westernPrescriptionsBean.getExpressWays() != null && westernPrescriptionsBean.getExpressWays().size() != 0 && tcmEmpty) {
                    for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean expressWaysBean : westernPrescriptionsBean.getExpressWays()) {
                        if (expressWaysBean == null) break;

                        if (expressPrice == 0) {
                            expressPrice = expressWaysBean.getExpressMoney();
                        }

                        if (expressWaysBean.getDrugSelfgetAddress() != null) {
                            sinceAddress = expressWaysBean.getDrugSelfgetAddress().getAddress();
                        }
                        //express way
                        expressWayTextList.add(ExpressWay.getContent(expressWaysBean.getId()));

                        for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean paymentWaysBean : expressWaysBean.getPaymentWays()) {
                            if (paymentWaysBean == null) break;

                            if (expressWaysBean.getId() == ExpressWay.DISTRIBUTION.type) {
                                payTypeWithDisList.add(PaymentWay.getName(paymentWaysBean.getId()));
                            } else if (expressWaysBean.getId() == ExpressWay.SINCE.type) {
                                payTypeWithSinceList.add(PaymentWay.getName(paymentWaysBean.getId()));
                            }

                        }
                    }
                }

            }

            //expressWay
            if (expressWayTextList.size() <= 0) {
                // With no delivery choices the row stays inert and no express way is written to
                // orderParams.
                mExpressWay.setOnClickListener(null);
            } else if (expressWayTextList.size() == 1) {
                // A single choice is shown as fixed and written to every parameter, and its row
                // cannot be tapped.
                mExpressWay.setOnClickListener(null);
                mExpressWayPrice.setText(expressWayTextList.get(0));
                syncOrderParams(-1, ExpressWay.getType(expressWayTextList.get(0)), -1);
            } else {//两种的情况下，默认选中第一种
                // With two or more choices the first is preselected; the row stays tappable, and
                // the payment list is loaded from the list for that delivery way.
                if (expressWayTextList.get(0).equals(ExpressWay.DISTRIBUTION.content)) {
                    mExpressWay.setOnClickListener(this);
                    mExpressWayPrice.setText(expressWayTextList.get(0));
                    syncOrderParams(-1, ExpressWay.DISTRIBUTION.type, -1);
                    payTypeTexts.clear();
                    payTypeTexts.addAll(payTypeWithDisList);
                    // The first payment label is written at once; the size checks below then write
                    // it again and decide whether the payment row can be tapped, which needs more
                    // than one label.
                    if (payTypeWithDisList.size() > 0)
                        syncOrderParams(PaymentWay.getValue(payTypeWithDisList.get(0)), -1, -1);

                    if (payTypeTexts.size() <= 0) {
                        mPayType.setOnClickListener(null);
                    } else if (payTypeTexts.size() == 1) {
                        mPayType.setOnClickListener(null);
                        syncOrderParams(PaymentWay.getValue(payTypeTexts.get(0)), -1, -1);
                        payTypePriceTv.setText(payTypeTexts.get(0));
                    } else {
                        mPayType.setOnClickListener(this);
                        syncOrderParams(PaymentWay.getValue(payTypeTexts.get(0)), -1, -1);
                        payTypePriceTv.setText(payTypeTexts.get(0));
                    }
                } else if (expressWayTextList.get(0).equals(ExpressWay.SINCE.content)) {
                    // Same as the delivery branch, but it uses the self-pickup payment list.
                    mExpressWay.setOnClickListener(this);
                    mExpressWayPrice.setText(expressWayTextList.get(0));
                    syncOrderParams(-1, ExpressWay.SINCE.type, -1);
                    payTypeTexts.clear();
                    payTypeTexts.addAll(payTypeWithSinceList);
                    if (payTypeWithSinceList.size() > 0)
                        syncOrderParams(PaymentWay.getValue(payTypeWithSinceList.get(0)), -1, -1);

                    if (payTypeTexts.size() <= 0) {
                        mPayType.setOnClickListener(null);
                    } else if (payTypeTexts.size() == 1) {
                        mPayType.setOnClickListener(null);
                        payTypePriceTv.setText(payTypeTexts.get(0));
                        syncOrderParams(PaymentWay.getValue(payTypeTexts.get(0)), -1, -1);
                    } else {
                        mPayType.setOnClickListener(this);
                        payTypePriceTv.setText(payTypeTexts.get(0));
                        syncOrderParams(PaymentWay.getValue(payTypeTexts.get(0)), -1, -1);
                    }

                }
            }

            // TCM rows show each prescription's sumMoney formatted after dividing by 100f, with a
            // fixed dose of 1.
            mTcmRv.setAdapter(mTcmAdapter = new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean>(PreBuyGatherActivity.this, R.layout.order_item_item, preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions()) {
                @Override
                protected void convert(ViewHolder holder, PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean item, int position) {
                    holder.setText(R.id.pre_order_item_item_name, "药方" + (position + 1));
                    holder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getSumMoney() / 100f)));
                    holder.setText(R.id.pre_order_item_item_specifications, "剂量：" + "1");
                    holder.setText(R.id.pre_order_item_item_count, getString(R.string.pre_order_item_item_count_n, item.getDoseCount()));
                }
            });
            // A tap opens the detail page of the prescription at the same index in the list passed
            // through the intent; without that list, or outside its range, the tap does nothing.
            mTcmRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mTcmPrescriptionList == null || mTcmPrescriptionList.size() <= 0) {
                        return;
                    }
                    if (position >= 0 && position < mTcmPrescriptionList.size()) {
                        startActivity(PreTcmDetailActivity.createIntent(PreBuyGatherActivity.this, mTcmPrescriptionList.get(position), orderBuy));
                    }
                }
            });
            mTcmAdapter.notifyDataSetChanged();

            // One row per western drug, showing the common name, the formatted money, the
            // specifications and the count.
            mWestRv.setAdapter(mWestAdapter = new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.DrugsBean>(PreBuyGatherActivity.this, R.layout.order_item_item, westDrugs) {
                @Override
                protected void convert(ViewHolder holder, PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.DrugsBean item, int position) {
                    holder.setText(R.id.pre_order_item_item_name, item.getCommonName());
                    holder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getSumMoney() / 100f)));
                    holder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_west_unit, item.getDrugSpecifications()));
                    holder.setText(R.id.pre_order_item_item_count, getString(R.string.pre_order_item_item_count_n, item.getDrugCount()));
                }
            });
            mWestAdapter.notifyDataSetChanged();

            //price
            commodityTotalPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(commodityTotalPrice / 100)));
            // These labels show the initial components; the later dialogs and the switch change
            // only the express and decoction labels and the total.
            servicePriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(servicePrice / 100)));
            expressPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(expressPrice / 100)));
            decoctionPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(decoctionPrice / 100)));

            // The total is goods plus service plus decoction, plus express unless the preselected
            // way is self pickup; an empty orderParams still counts express. For example 5000 +
            // 1000 + 800 + 2100 gives 8900, or 8100 with self pickup.
            realPayPrice = realPayPrice + commodityTotalPrice;
            realPayPrice = realPayPrice + servicePrice;
            if (orderParams.isEmpty() || orderParams.get(0).getExpressWay() != ExpressWay.SINCE.type)
                realPayPrice = realPayPrice + expressPrice;
            realPayPrice = realPayPrice + decoctionPrice;

            setOrderRealPayPrice(realPayPrice);


        }

    }

    /**
     * Writes the given values into every parameter; -1 means leave that field unchanged, so
     * syncOrderParams(-1, -1, 1) only turns decoction on.
     */
    private void syncOrderParams(int paymentWay, int expressWay, int isDecoction) {
        for (PrescriptionOrderParam param : orderParams) {
            if (paymentWay != -1) param.setPaymentWay(paymentWay);
            if (expressWay != -1) param.setExpressWay(expressWay);
            if (isDecoction != -1) param.setIsDecoction(isDecoction);
        }
    }

    /**
     * Loads the default consignee: it stores the address id for the order request and shows the
     * name, phone and joined address.
     */
    @Override
    public void getAddressSuccess(GetAddressDetailEntity data) {
        //收货信息
        addressId = data.getAddressId();
        preOrderConsigneeNamePhone.setText("收货人：" + data.getContactName() + " " + data.getContactTelephone());
        preOrderConsigneeAddress.setText(data.getProvinceName() + data.getCityName() + data.getAreaName() + data.getStreet());
    }

    @Override
    public void getPayWaySuccess(PayInfo payInfo) {
        showPayWay(payInfo);
    }

    /**
     * Swaps the last path segment of the returned address for id before opening it in the web
     * view; for example "a/b/c" with id "7" becomes "a/b/7".
     */
    @Override
    public void getUrlSuccess(H5Url data, String id, String title) {
        westUrl = data.getUrl();
        westUrl = westUrl.substring(0, westUrl.lastIndexOf("/")) + "/" + id;
        startActivity(WebViewActivity.createIntent(this, westUrl, title));
    }

    /**
     * Builds the pay-channel popup. Only the codes "alipay" and "wxpay" get a label and other
     * codes are dropped; the cancel label is always added.
     */
    private void showPayWay(final PayInfo payInfo) {
        isCheck = true;
        List<String> ways = payInfo.getPayWays();

        showWays = new HashMap<>();
        list = new ArrayList<>();
        for (String way : ways) {
            if (way.equals("alipay")) {
                showWays.put("支付宝支付", way);
                list.add("支付宝支付");
            } else if (way.equals("wxpay")) {
                showWays.put("微信支付", way);
                list.add("微信支付");
            }
        }
        // Cancel maps to null so the listener can tell it apart; the listener checks the label
        // text before calling pay.
        showWays.put("取消", null);
        list.add("取消");
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a channel sends the prepay id and that channel's code to presenter.pay;
                // every pick, cancel included, closes the popup.
                if (!list.get(position).equals("取消")) {
                    try {
                        presenter.pay(payInfo.getPrePayId(), showWays.get(list.get(position)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (payWayDialog.getmPopWindow() != null)
                    payWayDialog.getmPopWindow().disMiss();
            }
        };

        // The list is rebuilt from the map keys, so the popup order follows HashMap iteration
        // rather than insertion order. The listener reads the field list when it is clicked, so it
        // looks up the same list the popup shows and positions stay aligned.
        list = new ArrayList<>();
        list.addAll(showWays.keySet());
        payWayDialog = new FormParamSelectedDialog(PreBuyGatherActivity.this, list, itemListener);
        payWayDialog.show();
    }

    /**
     * Routes taps by view id: buy, consignee, delivery way, payment type, logistics or delete.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_gather_order_buy) {//buy
            if (orderParams != null) {

                // Payment way 1 (set when online payment is picked) sends true to creat and any
                // other way sends false. A BUY-mode page submits as BUY and any other mode as
                // LIST. Nothing is sent while orderParams is null, as on the PAID page.
                if (orderParams.size() > 0 && orderParams.get(0).getPaymentWay() == 1) {
                    try {
                        if (orderBuy == OrderBuy.BUY)
                            presenter.creat(orderKey, "" + addressId, orderParams, true, OrderBuy.BUY);
                        else presenter.creat(orderKey, "" + addressId, orderParams, true, OrderBuy.LIST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (orderBuy == OrderBuy.BUY)
                            presenter.creat(orderKey, "" + addressId, orderParams, false, OrderBuy.BUY);
                        else presenter.creat(orderKey, "" + addressId, orderParams, false, OrderBuy.LIST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v.getId() == R.id.pre_gather_order_consignee) {
            Intent intent = new Intent(this, MyAddressActivity.class);
            // The byPre flag is sent to the address screen with the request; the picked address
            // comes back through onActivityResult with result code 1001.
            intent.putExtra("byPre", true);
            startForResultOther(intent);
        } else if (v.getId() == R.id.pre_gather_order_expressway) {//快递方式
            showExpressWay();
        } else if (v.getId() == R.id.pre_gather_order_pay_type) {//支付方式
            showPayType();
        } else if (v.getId() == R.id.pre_gather_order_express_info) {
            startActivity(PreLogInfoActivity.getinstance(this, orderKey));
        } else if (v.getId() == R.id.pre_gather_order_bought_delete) {
            try {
                presenter.delete(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the delivery-way popup over expressWayTextList. A pick updates the label, the payment
     * choices, the express fee, the pickup address and the total.
     */
    private void showExpressWay() {
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isCheck = true;
                if (!expressWayTextList.get(position).equals("取消")) {
                    mExpressWayPrice.setText(expressWayTextList.get(position));

                    if (expressWayTextList.get(position).equals(ExpressWay.SINCE.content)) {//自取
                        // The total changes only when entry 0 records a different way, so choosing
                        // the same way twice does not take off the fee twice; for example 8900
                        // with an 800 fee becomes 8100 once and then stays there.
                        if (orderParams.size() > 0 && orderParams.get(0).getExpressWay() != ExpressWay.SINCE.type) {
                            realPayPrice = realPayPrice - expressPrice;
                            setOrderRealPayPrice(realPayPrice);
                        }
                        payTypeTexts.clear();
                        payTypeTexts.addAll(payTypeWithSinceList);
                        if (payTypeTexts.size() > 1) {
                            mPayType.setOnClickListener(PreBuyGatherActivity.this);
                        } else {
                            mPayType.setOnClickListener(null);
                        }

                        // The way is written after the comparison above, because that check needs
                        // the earlier way.
                        syncOrderParams(-1, ExpressWay.SINCE.type, -1);
                        // With self pickup the express label shows 0 while expressPrice keeps the
                        // fee, so switching back to delivery can add it again.
                        expressPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, "0"));
                        mSinceAddressTv.setText(sinceAddress);
                        mSinceAddressTv.setVisibility(View.VISIBLE);
                        // The button text follows the current payment choice, which changing the
                        // delivery way does not reset.
                        if (!isPayOnline) {
                            mPreOrderBuyBtn.setText("确认购买");
                        } else {
                            mPreOrderBuyBtn.setText("去支付");
                        }
                    } else {//配送
                        // Adds the fee back only when switching from another way; for example 8100
                        // becomes 8900.
                        if (orderParams.size() > 0 && orderParams.get(0).getExpressWay() != ExpressWay.DISTRIBUTION.type) {
                            realPayPrice = realPayPrice + expressPrice;
                            setOrderRealPayPrice(realPayPrice);
                        }
                        payTypeTexts.clear();
                        payTypeTexts.addAll(payTypeWithDisList);
                        if (payTypeTexts.size() > 1) {
                            mPayType.setOnClickListener(PreBuyGatherActivity.this);
                        } else {
                            mPayType.setOnClickListener(null);
                        }
                        syncOrderParams(-1, ExpressWay.DISTRIBUTION.type, -1);
                        mSinceAddressTv.setVisibility(View.GONE);
                        expressPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(expressPrice / 100)));
                        if (!isPayOnline) {
                            mPreOrderBuyBtn.setText("确认购买");
                        } else {
                            mPreOrderBuyBtn.setText("去支付");
                        }
                    }

                    if (expressWayDialog.getmPopWindow() != null)
                        expressWayDialog.getmPopWindow().disMiss();

                } else {
                    if (expressWayDialog.getmPopWindow() != null)
                        expressWayDialog.getmPopWindow().disMiss();
                }
            }
        };
        expressWayDialog = new FormParamSelectedDialog(PreBuyGatherActivity.this, expressWayTextList, itemListener);
        expressWayDialog.show();
    }


    /**
     * Shows the payment-type popup over payTypeTexts. Online payment shows the full total and any
     * other type shows 0 as the amount due now.
     */
    private void showPayType() {
        isCheck = true;
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //支付方式
                if (!payTypeTexts.get(position).equals("取消")) {
                    payTypePriceTv.setText(payTypeTexts.get(position));

                    // 3 is written first and stays only if the branch below writes -1, because
                    // syncOrderParams ignores -1.
                    isPayOnline = false;
                    syncOrderParams(3, -1, -1);
                    // Compares the label now in the payment row with the name of the
                    // online-payment entry.
                    if (payTypePriceTv.getText().equals(PaymentWay.PAYONLINE.name)) {
                        isPayOnline = true;
                        syncOrderParams(1, -1, -1);
                        setOrderRealPayPrice(realPayPrice);
                    } else {
                        syncOrderParams(PaymentWay.getValue(payTypeTexts.get(position)), -1, -1);
                        // Only the display is zeroed; realPayPrice keeps the total, so picking
                        // online payment again shows it in full.
                        setOrderRealPayPrice(0);
                    }

                    if (!isPayOnline) {
                        mPreOrderBuyBtn.setText("确认购买");
                    } else {
                        mPreOrderBuyBtn.setText("去支付");
                    }

                    if (payTypeDialog.getmPopWindow() != null)
                        payTypeDialog.getmPopWindow().disMiss();

                } else {
                    if (payTypeDialog.getmPopWindow() != null)
                        payTypeDialog.getmPopWindow().disMiss();
                }
            }
        };
        // The popup lists payTypeTexts, the payment choices for the delivery way currently picked.
        payTypeDialog = new FormParamSelectedDialog(PreBuyGatherActivity.this, payTypeTexts, itemListener);
        payTypeDialog.show();
    }

    /**
     * Takes the address chosen on the address screen; it replaces the default consignee and the id
     * sent with the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: 地址选择页返回的结果码
        if (resultCode == 1001) {
            // The extra holds a detail entity whose item carries the picked address fields.
            GetAddressDetailEntity items = (GetAddressDetailEntity) data.getSerializableExtra("address");
            GetAddressListEntity.Items item = items.getItem();
            addressId = item.getAddressId();
            preOrderConsigneeNamePhone.setText("收货人：" + item.getContactName() + " " + item.getContactTelephone());
            preOrderConsigneeAddress.setText(item.getProvinceName() + item.getCityName() + item.getAreaName() + item.getStreet());
        }
    }

    /**
     * Adds or removes the decoction price when the switch changes. Entry 0's isDecoction shows
     * whether the total already includes it, so a repeated state changes nothing; for example 8900
     * with decoction 2100 drops to 6800 when turned off and goes back to 8900 when turned on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (orderParams != null && orderParams.size() > 0) {
            if (isChecked) {

                // getBuySuccess sets isDecoction before calling setChecked, so this check sees the
                // new value and adds nothing during setup.
                if (orderParams.get(0).getIsDecoction() != 1) {
                    realPayPrice += decoctionPrice;
                    setOrderRealPayPrice(realPayPrice);
                }
                //check
                syncOrderParams(-1, -1, 1);
                decoctionPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(decoctionPrice / 100)));
            } else {

                // Removes the price only when decoction was on. The stored decoctionPrice is kept,
                // so turning it on again restores the same amount.
                if (orderParams.get(0).getIsDecoction() != 0) {
                    realPayPrice -= decoctionPrice;
                    setOrderRealPayPrice(realPayPrice);
                }
                //uncheck
                syncOrderParams(-1, -1, 0);
                decoctionPriceTv.setText(getResources().getString(R.string.pre_order_item_item_price_2, Utils.formatFloat(0)));
            }
        }
    }
}
