/*
 * Shows a drug order for review and payment. In BUY mode it loads the prescriptions to buy plus
 * the default address; otherwise it loads an existing merged order, and the presenter answers
 * through getBuySuccess, getSuccess and getAddressSuccess. Each answer fills a TCM list and a
 * Western list through nested CommonAdapters and keeps one PrescriptionOrderParam per category,
 * which row binding and the dialogs from showExpressWay, showPayType and showDecoctionType then
 * change. A pick in those dialogs sets isCheck, so later row binds reuse the stored totals
 * (tcmSumPrice1, westSumPrice1, mPrice1) instead of recomputing them. The buy button sends both
 * params to presenter.creat, and getPayTypeSuccess later opens the pay-channel chooser that calls
 * presenter.pay.
 */
package net.fenriza.chengdutkt.ui.prescription.buymerge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarix.bdcodehelper.view.FormParamSelectedDialog;
import com.obsarix.bdcodehelper.view.NoScrollListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.GetAddressListEntity;
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreMergeOrder;
import net.fenriza.chengdutkt.entity.PreMergeOrder.MergedOrderBean.TcmOrdersBean;
import net.fenriza.chengdutkt.entity.PreMergeOrder.MergedOrderBean.WesternOrdersBean;
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PreOrderBuy.DiagnosisDetailBuyDOBean;
import net.fenriza.chengdutkt.entity.PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.ExpressWay;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.enums.OrderStatus;
import net.fenriza.chengdutkt.enums.PaymentWay;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.me.myaddress.MyAddressActivity;
import net.fenriza.chengdutkt.utils.StringUtils;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreBuyMergeActivity extends BaseActivity implements PreBuyMergeContract.View, View.OnClickListener {
    /**
     * Filled by the Dagger injection in setupActivityComponent. onCreate calls it directly, so
     * injection must be done before those calls.
     */
    @Inject
    PreBuyMergePresenter presenter;
    private Button premergeorderbuy;
    private TextView premergeorderprice;
    private TextView premergeordertip;
    private LinearLayout premergerorderpreferentialll;
    private TextView premergerorderpreferentialprice;
    private TextView premergerorderpreferentialtype;
    private NoScrollListView premergeordertcmlist;
    private NoScrollListView premergeorderwestlist;
    private LinearLayout premergeordertop;
    private TextView premergeorderaddress;
    private TextView premergeordernamephone;
    /**
     * Created in getSuccess or getBuySuccess and refilled on every buy click as [TCM param,
     * Western param] in that order. While it is still null, the buy click sends nothing.
     */
    private List<PrescriptionOrderParam> orderParams;
    /**
     * Extra keys written by getinstance: the order key as a String and the OrderBuy mode as a
     * Serializable enum.
     */
    public static final String ORDERKEY = "orderkey";
    public static final String ORDERBUYSTATUES = "orderbuystatus";
    String orderKey;
    OrderBuy orderBuy;
    /**
     * Each FormParamSelectedDialog field holds the most recently created chooser of its kind, so
     * its item listener can close that same popup after a pick.
     */
    private FormParamSelectedDialog expressWayDialog;
    private List<String> list;
    private HashMap<String, String> showWays;
    private FormParamSelectedDialog payWayDialog;
    /**
     * Amount taken off the grand total. getSuccess sets it to the sum of merged derate fees minus
     * the largest one. getBuySuccess sets it to the smaller of the two delivery fees before any
     * pick. showExpressWay and showDecoctionType subtract it only when both categories are
     * delivered.
     */
    private float discountPrice;
    /**
     * One request object per category, shared by every row of that list. With several rows it
     * holds whatever the row bound last, or the last dialog pick, wrote into it.
     */
    private PrescriptionOrderParam prescriptionTcmOrderParam;
    private PrescriptionOrderParam prescriptionWestOrderParam;
    private String tcmSinceAddress;
    private String westSinceAddress;
    /**
     * Payment labels offered with delivery and (sinceTcmTypes) with pickup for the TCM row bound
     * last. showExpressWay copies one of them into currTcmTypes when the user switches delivery
     * mode.
     */
    private List<String> visitTcmTypes;
    private List<String> visitWestTypes;
    /**
     * Delivery fee of the row bound last, already divided by 100. The end of getBuySuccess
     * overwrites it from the first prescription of each list.
     */
    private float expressPriceTcm;
    private float expressPriceWest;
    private FormParamSelectedDialog payTypeDialog;
    private FormParamSelectedDialog decoctionDialog;
    /**
     * Labels the pay-type chooser currently offers for the category. After every rebuild, "取消" is
     * the last entry, and its first entry is what a bound row shows as the payment label.
     */
    private List<String> currTcmTypes = new ArrayList<>();
    private List<String> currWestTypes = new ArrayList<>();
    private List<String> sinceTcmTypes;
    private List<String> sinceWestTypes;
    /**
     * tcmSumPrice and westSumPrice hold the data-derived row sums. The "1" twins hold row totals
     * after a pick; 0 in tcmSumPrice1 means not yet set.
     */
    private float tcmSumPrice = 0f;
    private float tcmSumPrice1 = 0f;
    private float westSumPrice = 0f;
    private float westSumPrice1 = 0f;
    /**
     * 0 until the first pay-type pick. That first pick copies isTcmPay/isWestPay into
     * isTcmPay1/isWestPay1, and then this becomes 1 (TCM) or 2 (Western).
     */
    private int isPay = 0;
    /**
     * isXxxPay is true when the category's chosen or default payment is the online way (id 1). The
     * button reads "确认购买" only when both categories use pickup and neither pays online.
     */
    private boolean isTcmPay = false;
    private boolean isTcmPay1 = false;
    private boolean isWestPay = false;
    private boolean isWestPay1 = false;
    private boolean isTcmSince = false;
    private boolean isWestSince = false;
    /**
     * Set to true by the first pick in any chooser (or simply by opening the decoction chooser).
     * The assignments to false all sit inside "if (!isCheck)", so once true it stays true. Row
     * binds then keep user choices and stored totals instead of re-deriving defaults.
     */
    private boolean isCheck = false;
    /**
     * Row height measured in showExpressWay after the address line was shown or hidden. Multi-way
     * TCM and Western rows re-apply it when rebound after a pick, so the row keeps that size.
     */
    private int itemHeigt = 0;
    /**
     * True while the decoction fee is part of the totals. getBuySuccess sets it when the
     * prescription supports decoction, and showDecoctionType flips it.
     */
    private boolean isComprisedecoctionPrice = false;
    /**
     * 0 until getAddressSuccess or onActivityResult stores an address. It is sent as decimal text
     * in the create request.
     */
    private long addressId;
    /**
     * mPrice is the TCM plus Western drug sum before fees. mPrice1 is the grand total after a
     * pick, where 0 means not yet computed.
     */
    private float mPrice;
    private float mPrice1;
    /**
     * Maps each delivery label shown in the chooser (for example the formatted fee text, or "自提")
     * to its fee divided by 100.
     */
    private HashMap<String, Float> expressPriceTcmMap;
    private HashMap<String, Float> expressPriceWestMap;
    ArrayList<String> decoctionTypes;
    @Inject
    Expert expert;
    /**
     * Cached decoction texts built on the first bind of the decoction row, replayed when rows
     * rebind after a pick and when "代煎" is chosen again.
     */
    private String decoctionString;
    private String decoctionSumString;
    private float decoctionPrice;
    private float tcmDrugPrice;
    private float tcmDrugSumPrice;

    /**
     * Builds the launch intent. The enum goes through the Serializable overload of putExtra.
     */
    public static Intent getinstance(Activity activity,String orderKey,OrderBuy orderBuy) {
        Intent intent = new Intent(activity, PreBuyMergeActivity.class);
        intent.putExtra(ORDERKEY,orderKey);
        intent.putExtra(ORDERBUYSTATUES,orderBuy);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_order);
        // The maps must exist before any presenter answer, because binding buy-mode rows puts
        // entries into them.
        expressPriceTcmMap = new HashMap<>();
        expressPriceWestMap = new HashMap<>();
        initBackTitle("药品订单");
        initView();
        // BUY mode requests the prescriptions and the default address in separate try blocks, so a
        // JSONException from the first call does not skip the second. Other modes load the merged
        // order, and getSuccess asks for the address itself when the order carries no receiver.
        if (orderBuy == OrderBuy.BUY){
            try {
                presenter.getBuy(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                presenter.getAddress();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                presenter.getMerge(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views. In BUY mode the address header becomes clickable (it opens the address
     * picker in onClick) and the tip starts hidden; getBuySuccess shows it again when a pickup way
     * supports medical insurance.
     */
    private void initView() {
        premergeorderbuy = (Button) findViewById(R.id.pre_merge_order_buy);
        premergeorderprice = (TextView) findViewById(R.id.pre_merge_order_price);
        premergeordertip = (TextView) findViewById(R.id.pre_merge_order_tip);
        premergerorderpreferentialll = (LinearLayout) findViewById(R.id.pre_merger_order_preferential_ll);
        premergerorderpreferentialprice = (TextView) findViewById(R.id.pre_merger_order_preferential_price);
        premergerorderpreferentialtype = (TextView) findViewById(R.id.pre_merger_order_preferential_type);
        premergeordertcmlist = (NoScrollListView) findViewById(R.id.pre_merge_order_tcm_list);
        premergeorderwestlist = (NoScrollListView) findViewById(R.id.pre_merge_order_west_list);
        premergeordertop = (LinearLayout) findViewById(R.id.pre_merge_order_top);
        premergeorderaddress = (TextView) findViewById(R.id.pre_merge_order_address);
        premergeordernamephone = (TextView) findViewById(R.id.pre_merge_order_namephone);
        premergeorderbuy.setOnClickListener(this);
        if (orderBuy == OrderBuy.BUY){
            premergeordertop.setOnClickListener(this);
            premergeordertip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerPreBuyMergeComponent.builder()
                .appComponent(appComponent)
                .preBuyMergeModule(new PreBuyMergeModule(this))
                .build()
                .inject(this);
    }

    /**
     * Fills the screen from an existing merged order: receiver, per-order flags, the two lists and
     * the discount line. Both the Western and TCM order lists must be non-empty, because the
     * receiver lookup reads element 0 of each.
     */
    @Override
    public void getSuccess(PreMergeOrder preOrder) {

        // Fresh params replace any from an earlier answer. The adapters below write into them as
        // rows bind, and onClick sends them.
        orderParams = new ArrayList<>();
        prescriptionTcmOrderParam = new PrescriptionOrderParam();
        prescriptionWestOrderParam = new PrescriptionOrderParam();
        List<WesternOrdersBean> wests = preOrder.getMergedOrder().getWesternOrders();
        List<TcmOrdersBean> tcms = preOrder.getMergedOrder().getTcmOrders();

        // The receiver comes from the first Western order, then from the first TCM order if that
        // is missing or unnamed. If neither has a name, the default address is fetched and shown
        // by getAddressSuccess.
        WesternOrdersBean.ReceiverBean receiver = wests.get(0).getReceiver();
        if (receiver == null|| StringUtils.isNull(receiver.getName())){
            TcmOrdersBean.ReceiverBean receivertcm = tcms.get(0).getReceiver();
            if (receivertcm == null || StringUtils.isNull(receivertcm.getName())){
                try {
                    presenter.getAddress();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                premergeordernamephone.setText(receivertcm.getName() + " " +receivertcm.getPhone() );
                premergeorderaddress.setText(receivertcm.getProvince() + receivertcm.getCity() + receivertcm.getArea() + receivertcm.getStreet());
            }
        }else {
            premergeordernamephone.setText(receiver.getName() + " " +receiver.getPhone() );
            premergeorderaddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getStreet());
        }
        // For each category the loops keep the largest single derate amount and the running sum,
        // each divided by 100. With Western derates of 500 and 300, westdiscountPrice ends at 5
        // and westdiscount at 8.
        int westsPrice = 0,tcmPrice = 0;
        double westdiscountPrice = 0,tcmdiscountPrice = 0,westdiscount = 0,tcmdiscount = 0;
        for (WesternOrdersBean west : wests) {
            westsPrice += west.getOrderMoney();
            if(west.getDerateFees()!=null){
                for (WesternOrdersBean.DerateFeesBean derate : west.getDerateFees()) {
                    if (derate.getDerateMoney()/100>westdiscountPrice) {

                        westdiscountPrice = (double)(derate.getDerateMoney()/100);
                    }
                    westdiscount += (double)(derate.getDerateMoney()/100);
                }
            }
            // A category counts as paying online if any of its orders has payment way 1, and as
            // pickup if any has express way id 2.
            if (west.getPaymentWay()==1){
                isWestPay = true;
            }
            if (west.getExpressWay().getExpressWayId() == 2){
                isWestSince = true;
            }
        }
        for (TcmOrdersBean tcm : tcms) {
            tcmPrice += tcm.getOrderMoney();
            if(tcm.getDerateFees()!=null){
                for (TcmOrdersBean.DerateFeesBean derate : tcm.getDerateFees()) {
                    if (derate.getDerateMoney()/100>tcmdiscountPrice) {

                        tcmdiscountPrice = (double)(derate.getDerateMoney()/100);
                    }
                    tcmdiscount += (double)(derate.getDerateMoney()/100);
                }
            }
            if (tcm.getPaymentWay()==1){
                isTcmPay = true;
            }
            if (tcm.getExpressWay().getExpressWayId() == 2){
                isTcmSince = true;
            }
        }
        // Without online payment and with pickup on both sides, nothing is paid up front, so the
        // button confirms instead of leading to payment.
        if (isTcmSince&&isWestSince&&!isTcmPay&&!isWestPay){
            premergeorderbuy.setText("确认购买");
        }else {
            premergeorderbuy.setText("去支付");
        }

        // The TCM terms cancel, so this shows westdiscount minus westdiscountPrice (8 minus 5
        // gives 3 with the numbers above). The merged-order step further down overwrites this text
        // whenever the merged order has derate fees.
        premergerorderpreferentialprice.setText(getString(R.string.pre_order_item_item_price,Utils.formatFloat((float) (westdiscount-westdiscountPrice+tcmdiscount-tcmdiscount))));
        // The grand total comes from the merged order's own amount divided by 100, not from the
        // category sums.
        premergeorderprice.setText(Utils.formatFloat(preOrder.getMergedOrder().getOrderMoney()/100f));
        // One row per Western order with supplier, delivery or pickup address, payment label,
        // count and price, plus a nested list of its drugs.
        premergeorderwestlist.setAdapter(new CommonAdapter<WesternOrdersBean>(this, R.layout.order_item, wests) {
            @Override
            protected void convert(ViewHolder viewHolder, WesternOrdersBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername,getResources().getString(R.string.pre_order_item_suppliername,item.getDrugSupplierName()));
                WesternOrdersBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type){
                    prescriptionWestOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price,getResources().getString(R.string.pre_order_item_expressway_price,Utils.formatFloat(expressWay.getExpressMoney()/100f)));
                }else {
                    prescriptionWestOrderParam.setExpressWay(ExpressWay.SINCE.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address,true);
                    viewHolder.setText(R.id.pre_order_item_address,getResources().getString(R.string.pre_order_item_address,item.getExpressWay().getDrugSelfgetAddress().getAddress()));}
                // Each Western row overwrites the shared Western param. Western orders always send
                // isDecoction 0.
                prescriptionWestOrderParam.setPaymentWay(item.getPaymentWay());
                prescriptionWestOrderParam.setIsDecoction(0);
                prescriptionWestOrderParam.setPrescriptionKey(item.getOrderKey());
                viewHolder.setText(R.id.pre_order_item_paytype_name,PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count,getResources().getString(R.string.pre_order_list_item_count,1));
                viewHolder.setText(R.id.pre_order_item_price,Utils.formatFloat(item.getOrderMoney()/100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // An order counts as paid when its status is neither NOPAY nor CLOSE. The flag is
                // final so the nested adapter can read it.
                final boolean hasPay = item.getOrderStatus() != OrderStatus.NOPAY.type && item.getOrderStatus() != OrderStatus.CLOSE.type;
                listView.setAdapter(new CommonAdapter<WesternOrdersBean.DrugsBean>(PreBuyMergeActivity.this, R.layout.order_item_item, item.getDrugs()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, WesternOrdersBean.DrugsBean item, int position) {
                        // Drug names are shown only when this order is paid; unpaid or closed
                        // orders show the placeholder string.
                        if (hasPay)
                        viewHolder.setText(R.id.pre_order_item_item_name,item.getDrugName());
                        else {
                            viewHolder.setText(R.id.pre_order_item_item_name,getString(R.string.pre_no_pay_name));
                        }
                        viewHolder.setText(R.id.pre_order_item_item_count,getResources().getString(R.string.pre_order_item_item_count,item.getDrugCount()));
                        viewHolder.setText(R.id.pre_order_item_item_price,getResources().getString(R.string.pre_order_item_item_price,Utils.formatFloat(item.getPrice()/100f)));
                        viewHolder.setText(R.id.pre_order_item_item_specifications,getResources().getString(R.string.pre_order_item_item_specifications,item.getDrugSpecifications()));
                    }
                });
            }
        });
        // TCM rows mirror the Western ones. The nested list, however, shows a drug summary and a
        // decoction line instead of individual drugs.
        premergeordertcmlist.setAdapter(new CommonAdapter<TcmOrdersBean>(this, R.layout.order_item, tcms) {
            @Override
            protected void convert(ViewHolder viewHolder, TcmOrdersBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername,getResources().getString(R.string.pre_order_item_suppliername,item.getDrugSupplierName()));
                TcmOrdersBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type){
                    prescriptionTcmOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price,getResources().getString(R.string.pre_order_item_expressway_price,Utils.formatFloat(expressWay.getExpressMoney()/100f)));
                }else {
                    prescriptionTcmOrderParam.setExpressWay(ExpressWay.SINCE.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address,true);
                    viewHolder.setText(R.id.pre_order_item_address,getResources().getString(R.string.pre_order_item_address,item.getExpressWay().getDrugSelfgetAddress().getAddress())); }
                prescriptionTcmOrderParam.setPaymentWay(item.getPaymentWay());
                prescriptionTcmOrderParam.setPrescriptionKey(item.getOrderKey());
                viewHolder.setText(R.id.pre_order_item_paytype_name,PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count,getResources().getString(R.string.pre_order_list_item_count,1));
                viewHolder.setText(R.id.pre_order_item_price,Utils.formatFloat(item.getOrderMoney()/100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // The same order is added twice so the nested list has exactly two rows. Position
                // 0 is the drug summary and position 1 the decoction fee.
                ArrayList<TcmOrdersBean> tcmsItem = new ArrayList<>();
                tcmsItem.add(item);
                tcmsItem.add(item);
                listView.setAdapter(new CommonAdapter<TcmOrdersBean>(PreBuyMergeActivity.this, R.layout.order_item_item, tcmsItem) {
                    @Override
                    protected void convert(ViewHolder viewHolder, TcmOrdersBean item, int position) {

                        if (position==0){
                            viewHolder.setText(R.id.pre_order_item_item_name,"中药");
                            viewHolder.setVisible(R.id.pre_order_item_item_price,false);
                            // The summary row hides its price column, puts per-dose drug money and
                            // the dose count in the specifications column, and puts the total drug
                            // money in the count column.
                            viewHolder.setText(R.id.pre_order_item_item_specifications,getResources().getString(R.string.pre_order_item_item_tcm_price,Utils.formatFloat(item.getPerDrugMoney()/100f),item.getDoseCount()));
                            viewHolder.setText(R.id.pre_order_item_item_count,getResources().getString(R.string.pre_order_item_item_price,Utils.formatFloat(item.getDrugMoney()/100f)));
                        }else {
                            TcmOrdersBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
                            // With supportDecoction 1, the fee is per-dose money times doses: 300
                            // per dose over 7 doses gives 2100/100 = 21. Otherwise the row shows
                            // zero. The choice also sets the TCM param's isDecoction.
                            if (decoctionFee.getSupportDecoction() == 1){
                                viewHolder.setText(R.id.pre_order_item_item_name,"煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price,"代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications,getResources().getString(R.string.pre_order_item_item_tcm_decoction_price,Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney()/100f),item.getDoseCount()));
                                viewHolder.setText(R.id.pre_order_item_item_count,getResources().getString(R.string.pre_order_item_item_price,Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney()*item.getDoseCount()/100f )));
                                prescriptionTcmOrderParam.setIsDecoction(1);
                            }else {
                                viewHolder.setText(R.id.pre_order_item_item_name,"煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price,"无需代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications,"");
                                viewHolder.setText(R.id.pre_order_item_item_count,getResources().getString(R.string.pre_order_item_item_price,0));
                                prescriptionTcmOrderParam.setIsDecoction(0);
                            }
                        }

                        }
                });
            }
        });
        // The merged order's derate fees use the same rule as the per-category loops: everything
        // beyond the single largest fee is the discount.
        float currPrice = 0,price = 0;
        if(preOrder.getMergedOrder().getDerateFees()!=null&&preOrder.getMergedOrder().getDerateFees().size()!=0){
            for (PreMergeOrder.MergedOrderBean.DerateFeesBean derateRules : preOrder.getMergedOrder().getDerateFees()) {
                if (derateRules.getDerateMoney()/100>currPrice) {
                    currPrice = derateRules.getDerateMoney()/100;
                }
                price+=derateRules.getDerateMoney()/100;
            }
            // Fees of 1000, 800 and 200 give currPrice 10 and price 20, so discountPrice is 10.
            discountPrice = price-currPrice;
           // The discount line appears only when the discount is positive and at least one
           // category is not on pickup.
           if (discountPrice>0&&(!isWestSince||!isTcmSince)){
               premergerorderpreferentialll.setVisibility(View.VISIBLE);
           }else {
               premergerorderpreferentialll.setVisibility(View.GONE);
           }
            premergerorderpreferentialprice.setText(getString(R.string.pre_order_item_item_price,Utils.formatFloat(price-currPrice)));
        }else {
            premergerorderpreferentialll.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the screen for a purchase not yet placed. Each row offers its express ways and payment
     * ways, and its choosers are wired in BUY mode. At the end it computes the grand total and the
     * delivery discount from the first TCM and first Western prescription.
     */
    @Override
    public void getBuySuccess(PreOrderBuy preOrderBuy) {
        orderParams = new ArrayList<>();
        prescriptionTcmOrderParam = new PrescriptionOrderParam();
        prescriptionWestOrderParam = new PrescriptionOrderParam();
        List<DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> preOrders = preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions();
        ArrayList<DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> tcmernOrder = new ArrayList<>();
        tcmernOrder.addAll(preOrders);
            // The TCM adapter writes shared fields (fees, label lists, flags, params) while
            // binding. Values left from the row bound last are what the dialogs and the final
            // totals use.
            premergeordertcmlist.setAdapter(new CommonAdapter<DiagnosisDetailBuyDOBean.TcmPrescriptionsBean>(this, R.layout.order_item, tcmernOrder) {
               @Override
               protected void convert(final ViewHolder viewHolder, final DiagnosisDetailBuyDOBean.TcmPrescriptionsBean item, final int position) {
                   // Both fields accumulate in the drug loop further down and are read by the
                   // nested adapter. Resetting them on every bind keeps a rebind from adding the
                   // drugs twice.
                   tcmDrugPrice = 0;
                   tcmDrugSumPrice = 0;
                   viewHolder.setText(R.id.pre_order_item_suppliername,getResources().getString(R.string.pre_order_item_suppliername,item.getDrugSupplierName()));
                   List<DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean> expressWays = item.getExpressWays();
                    ArrayList<String> ways = new ArrayList<>();
                   // The label lists are rebuilt per bind. Dialog pick handlers created in
                   // showExpressWay see the lists of whichever TCM row was bound last.
                   visitTcmTypes =new ArrayList<>();
                   sinceTcmTypes = new ArrayList<>();
                   // With several express ways, the row shows delivery by default if a delivery
                   // way exists, and every way adds its label to ways. isTcmSince is left
                   // unchanged here; only a later pick or the single-pickup branch below sets it.
                   if (expressWays.size() > 1){
                       for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean expressWay : expressWays) {
                           if (expressWay.getId() == ExpressWay.DISTRIBUTION.type) {
                               String way = getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f));
                               expressPriceTcmMap.put(way, expressWay.getExpressMoney() / 100f);
                               expressPriceTcm = expressWay.getExpressMoney()/100f;
                               ways.add(way);
                               for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                   // Before any pick, any payment way with id 1 marks TCM as
                                   // paying online. After a pick the flag belongs to the choosers.
                                   if (payWay.getId() == 1&&!isCheck)
                                       isTcmPay = true;
                                   visitTcmTypes.add(PaymentWay.getName(payWay.getId()));
                               }
                               // After a pick, re-applying the height measured in showExpressWay
                               // keeps the row sized for the address line it was given.
                               if (isCheck&&itemHeigt!=0)
                                   viewHolder.getConvertView().setLayoutParams(new AbsListView.LayoutParams(
                                           AbsListView.LayoutParams.MATCH_PARENT, itemHeigt));
                               // Before any pick, the defaults are delivery and the delivery
                               // payment labels followed by "取消".
                               if (!isCheck) {
                                   prescriptionTcmOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                   viewHolder.setText(R.id.pre_order_item_expressway_price, way);
                                   currTcmTypes.clear();
                                   currTcmTypes.addAll(visitTcmTypes);
                                   currTcmTypes.add("取消");
                                   isCheck = false;
                               }

                           }else {
                               tcmSinceAddress = getResources().getString(R.string.pre_order_item_address,expressWay.getDrugSelfgetAddress().getAddress());
                               for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                   if (payWay.getId() == 1&&!isCheck)
                                       isTcmPay = true;
                                   sinceTcmTypes.add(PaymentWay.getName(payWay.getId()));
                               }
                               // The tip is shown when the pickup way's first payment way has
                               // supportMedicalInsurance 1. No code shown here hides it again.
                               DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean paymentWaysBean = expressWay.getPaymentWays().get(0);
                               int supportMedicalInsurance = paymentWaysBean.getSupportMedicalInsurance();
                               if (supportMedicalInsurance == 1){
                                   premergeordertip.setVisibility(View.VISIBLE);
                               }
                               ways.add("自提");
                               expressPriceTcmMap.put("自提",expressWay.getExpressMoney()/100f);
                               }
                       }
                   }else {
                       // With one express way, that way is fixed as the default. Its fee becomes
                       // expressPriceTcm whether it is delivery or pickup.
                       if (expressWays.get(0).getId() == ExpressWay.DISTRIBUTION.type){
                           String way = getResources().getString(R.string.pre_order_item_expressway_price,Utils.formatFloat(expressWays.get(0).getExpressMoney()/100f));
                           viewHolder.setText(R.id.pre_order_item_expressway_price,way);
                           expressPriceTcmMap.put(way,expressWays.get(0).getExpressMoney()/100f);
                           expressPriceTcm = expressWays.get(0).getExpressMoney()/100f;
                           ways.add(way);
                          for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                              if (payWay.getId() == 1&&!isCheck)
                                  isTcmPay = true;
                              visitTcmTypes.add(PaymentWay.getName(payWay.getId()));
                          }
                           if (!isCheck) {
                               prescriptionTcmOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                               currTcmTypes.clear();
                               currTcmTypes.addAll(visitTcmTypes);
                               currTcmTypes.add("取消");
                               isCheck = false;
                           }
                           }else {
                           // A pickup-only row shows the pickup address at once and marks TCM as
                           // pickup, outside the isCheck guard.
                           viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                           viewHolder.setVisible(R.id.pre_order_item_address, true);
                           tcmSinceAddress = getResources().getString(R.string.pre_order_item_address,item.getExpressWays().get(0).getDrugSelfgetAddress().getAddress());
                           viewHolder.setText(R.id.pre_order_item_address, tcmSinceAddress);
                           ways.add("自提");
                           expressPriceTcmMap.put("自提",expressWays.get(0).getExpressMoney()/100f);
                           expressPriceTcm = expressWays.get(0).getExpressMoney()/100f;
                           isTcmSince = true;
                           for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                               if (payWay.getId() == 1&&!isCheck)
                                   isTcmPay = true;
                               sinceTcmTypes.add(PaymentWay.getName(payWay.getId()));
                           }
                           if (!isCheck) {
                               prescriptionTcmOrderParam.setExpressWay(ExpressWay.SINCE.type);
                               currTcmTypes.clear();
                               currTcmTypes.addAll(sinceTcmTypes);
                               currTcmTypes.add("取消");
                               isCheck = false;
                           }
                       }
                   }
                    // "取消" goes last so the chooser's final entry only dismisses. showExpressWay
                    // checks for that label before changing anything.
                    ways.add("取消");
                   // Before any pick, the button label is recomputed on each bind. Example: two
                   // pickup-only rows whose payment ways lack id 1 give "确认购买"; an id 1 anywhere
                   // gives "去支付".
                   if (!isCheck){
                       if (isTcmSince&&isWestSince&&!isTcmPay&&!isWestPay)
                       premergeorderbuy.setText("确认购买");
                       else
                           premergeorderbuy.setText("去支付");
                   }
                   // Outside BUY mode the rows are display only. Type 0 tells showExpressWay this
                   // is a TCM row, and type 1 tells showPayType the same.
                   if (orderBuy == OrderBuy.BUY) {
                       viewHolder.setOnClickListener(R.id.pre_order_item_expressway, new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               showExpressWay(viewHolder.<TextView>getView(R.id.pre_order_item_expressway_price),
                                       viewHolder.<TextView>getView(R.id.pre_order_item_paytype_name),
                                       viewHolder.<TextView>getView(R.id.pre_order_item_price),
                                       viewHolder.<TextView>getView(R.id.pre_order_item_address),
                                       viewHolder.getConvertView(),
                                       getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWays.get(0).getExpressMoney() / 100f)),
                                       tcmSinceAddress, ways, 0);
                           }
                       });
                       viewHolder.setOnClickListener(R.id.pre_order_item_paytype, new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               showPayType(viewHolder.<TextView>getView(R.id.pre_order_item_paytype_name), currTcmTypes,1);
                           }
                       });
                   }
                   // Shows the first label of the shared list. That list must be non-empty by now,
                   // or get(0) throws.
                   viewHolder.setText(R.id.pre_order_item_paytype_name,currTcmTypes.get(0));
                   // The default payment way comes from the first express way's first payment way,
                   // even when the row's shown default is a different way.
                   if (!isCheck) {
                       prescriptionTcmOrderParam.setPaymentWay(item.getExpressWays().get(0).getPaymentWays().get(0).getId());
                       prescriptionTcmOrderParam.setIsDecoction(item.getDecoctionFee().getSupportDecoction());
                       prescriptionTcmOrderParam.setPrescriptionKey(item.getPrescriptionKey());
                   }
                   viewHolder.setText(R.id.pre_order_item_count,getResources().getString(R.string.pre_order_list_item_count,1));
                   // Before a pick, the row total is drugs + delivery fee + decoction: 4550/100 +
                   // 10 + 300*7/100 = 45.5 + 10 + 21 = 76.5. After a pick the stored tcmSumPrice1
                   // is shown instead.
                   tcmSumPrice = (float) item.getSumMoney() / 100;
                   decoctionPrice = (item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount())/100f;

                   if (!isCheck)
                       viewHolder.setText(R.id.pre_order_item_price,Utils.formatFloat(tcmSumPrice+expressPriceTcm+decoctionPrice));
                    else
                       viewHolder.setText(R.id.pre_order_item_price,Utils.formatFloat(tcmSumPrice1));
               NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                   ArrayList<DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> tcmsItem = new ArrayList<>();
                   tcmsItem.add(item);
                   tcmsItem.add(item);
                   // tcmDrugPrice sums the drugs' own sums. tcmDrugSumPrice is set to the
                   // prescription sum on each pass, so it only ends non-zero when the drug list is
                   // non-empty.
                   for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.DrugsBean drug : item.getDrugs()) {
                       tcmDrugPrice+=drug.getSumMoney();
                       tcmDrugSumPrice = (float) item.getSumMoney();
                   }
                   // Only a prescription that supports decoction gets a click handler, so a row
                   // without decoction support cannot be switched.
                   if (item.getDecoctionFee().getSupportDecoction() == 1){
                       if (!isCheck) {
                           isComprisedecoctionPrice = true;
                       }
                       decoctionPrice = (item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount())/100f;
                       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                           @Override
                           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                               // Row 0 is the drug summary and is ignored. Row 1 opens the
                               // decoction chooser with that row's views (from the ViewHolder kept
                               // in the view tag) and the outer row's price view.
                               if (i != 0) {
                                   ViewHolder viewHolder1 = (ViewHolder) view.getTag();
                                   showDecoctionType(viewHolder1.<TextView>getView(R.id.pre_order_item_item_price), viewHolder1.<TextView>getView(R.id.pre_order_item_item_specifications), viewHolder1.<TextView>getView(R.id.pre_order_item_item_count), viewHolder.<TextView>getView(R.id.pre_order_item_price));
                               }
                           }
                       });
                   }
                   listView.setAdapter(new CommonAdapter<DiagnosisDetailBuyDOBean.TcmPrescriptionsBean>(PreBuyMergeActivity.this, R.layout.order_item_item, tcmsItem) {
                       @Override
                       protected void convert(ViewHolder viewHolder, DiagnosisDetailBuyDOBean.TcmPrescriptionsBean item, int position) {

                           if (position==0){
                               viewHolder.setText(R.id.pre_order_item_item_name,"中药");
                               viewHolder.setVisible(R.id.pre_order_item_item_price,false);
                               // Drug amounts are stored times 100, so both are divided by 100 for
                               // display.
                               viewHolder.setText(R.id.pre_order_item_item_specifications,getResources().getString(R.string.pre_order_item_item_tcm_price,Utils.formatFloat(tcmDrugPrice/100f),item.getDoseCount()));
                               viewHolder.setText(R.id.pre_order_item_item_count,getResources().getString(R.string.pre_order_item_item_price,Utils.formatFloat(tcmDrugSumPrice/100f)));
                           }else {
                               // Before any pick the decoction texts are built from data and
                               // cached. After a pick the cached texts are replayed according to
                               // isComprisedecoctionPrice, so a rebind keeps the user's decoction
                               // choice.
                               if (!isCheck) {
                                   DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
                                   if (decoctionFee.getSupportDecoction() == 1) {
                                       viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                       viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                       decoctionString = getResources().getString(R.string.pre_order_item_item_tcm_decoction_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() / 100f), item.getDoseCount());
                                       decoctionSumString = getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount() / 100f));
                                       viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_decoction_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() / 100f), item.getDoseCount()));
                                       viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount() / 100f)));
                                   } else {
                                       viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                       viewHolder.setText(R.id.pre_order_item_item_price, "无需代煎");
                                       viewHolder.setText(R.id.pre_order_item_item_specifications, "");
                                       viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, 0));
                                   }
                               }else {
                                   if (isComprisedecoctionPrice){
                                       viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                       viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                       viewHolder.setText(R.id.pre_order_item_item_specifications, decoctionString);
                                       viewHolder.setText(R.id.pre_order_item_item_count, decoctionSumString);

                                   }else {
                                       viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                       viewHolder.setText(R.id.pre_order_item_item_price, "无需代煎");
                                       viewHolder.setText(R.id.pre_order_item_item_specifications, "");
                                       viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, 0));
                                   }
                               }
                           }
                       }
                   });
               }
            });
        // The Western list follows the same rules as the TCM one. The differences: no decoction,
        // the row total is drug sum + delivery fee, and type 1/2 go to the choosers.
        List<WesternPrescriptionsBean> westOrders = preOrderBuy.getDiagnosisDetailBuyDO().getWesternPrescriptions();
        ArrayList<WesternPrescriptionsBean> westernOrder = new ArrayList<>();
        westernOrder.addAll(westOrders);
        premergeorderwestlist.setAdapter(new CommonAdapter<WesternPrescriptionsBean>(this, R.layout.order_item, westernOrder) {
            @Override
            protected void convert(final ViewHolder viewHolder, final WesternPrescriptionsBean item, final int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername,getResources().getString(R.string.pre_order_item_suppliername,item.getDrugSupplierName()));
                List<WesternPrescriptionsBean.ExpressWaysBean> expressWays = item.getExpressWays();
                final ArrayList<String> ways = new ArrayList<>();
                visitWestTypes =new ArrayList<>();
                sinceWestTypes = new ArrayList<>();
                // As with TCM, several ways default to delivery when one exists, and isWestSince
                // is left for a pick to set.
                if (expressWays.size() > 1){
                    for (WesternPrescriptionsBean.ExpressWaysBean expressWay : expressWays) {
                        if (expressWay.getId() == ExpressWay.DISTRIBUTION.type) {
                            String way = getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f));
                            ways.add(way);
                            expressPriceWestMap.put(way, expressWay.getExpressMoney() / 100f);
                            expressPriceWest = expressWay.getExpressMoney()/100f;
                            for (WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                if (payWay.getId() == 1&&!isCheck)
                                    isWestPay = true;
                                visitWestTypes.add(PaymentWay.getName(payWay.getId()));
                            }
                            if (isCheck&&itemHeigt!=0)
                                viewHolder.getConvertView().setLayoutParams(new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT, itemHeigt));
                            if (!isCheck) {
                                prescriptionWestOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                viewHolder.setText(R.id.pre_order_item_expressway_price, way);
                                currWestTypes.clear();
                                currWestTypes.addAll(visitWestTypes);
                                currWestTypes.add("取消");
                                isCheck = false;
                            }

                        }else {
                            westSinceAddress = getResources().getString(R.string.pre_order_item_address,expressWay.getDrugSelfgetAddress().getAddress());
                            for (WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                if (payWay.getId() == 1&&!isCheck)
                                    isWestPay = true;
                                sinceWestTypes.add(PaymentWay.getName(payWay.getId()));
                            }
                            // Medical-insurance support on the first pickup payment way shows the
                            // tip, as on the TCM side.
                            WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean paymentWaysBean = expressWay.getPaymentWays().get(0);
                            int supportMedicalInsurance = paymentWaysBean.getSupportMedicalInsurance();
                            if (supportMedicalInsurance == 1){
                                premergeordertip.setVisibility(View.VISIBLE);
                            }
                            ways.add("自提");
                            expressPriceWestMap.put("自提",expressWay.getExpressMoney()/100f);
                        }
                    }
                }else {
                    if (expressWays.get(0).getId() == ExpressWay.DISTRIBUTION.type){
                        String way = getResources().getString(R.string.pre_order_item_expressway_price,Utils.formatFloat(expressWays.get(0).getExpressMoney()/100f));
                        viewHolder.setText(R.id.pre_order_item_expressway_price,way);
                        ways.add(way);
                        expressPriceWestMap.put(way,expressWays.get(0).getExpressMoney()/100f);
                        expressPriceWest = expressWays.get(0).getExpressMoney()/100f;
                       for (WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                            if (payWay.getId() == 1&&!isCheck)
                                isWestPay = true;
                            visitWestTypes.add(PaymentWay.getName(payWay.getId()));
                        }
                        if (!isCheck) {
                            prescriptionWestOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                            currWestTypes.clear();
                            currWestTypes.addAll(visitWestTypes);
                            currWestTypes.add("取消");
                            isCheck = false;
                        }
                        }else {
                        // A single pickup way shows its address at once. isWestSince is set after
                        // the guard, so it is set on every bind.
                        viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                        viewHolder.setVisible(R.id.pre_order_item_address, true);
                        westSinceAddress = getResources().getString(R.string.pre_order_item_address,item.getExpressWays().get(0).getDrugSelfgetAddress().getAddress());
                        viewHolder.setText(R.id.pre_order_item_address, westSinceAddress);
                        ways.add("自提");
                        expressPriceWestMap.put("自提",expressWays.get(0).getExpressMoney()/100f);
                        expressPriceWest = expressWays.get(0).getExpressMoney()/100f;
                        for (WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                               if (payWay.getId() == 1&&!isCheck)
                                isWestPay = true;
                            sinceWestTypes.add(PaymentWay.getName(payWay.getId()));
                           }
                        if (!isCheck) {
                            prescriptionWestOrderParam.setExpressWay(ExpressWay.SINCE.type);
                            currWestTypes.clear();
                            currWestTypes.addAll(sinceWestTypes);
                            currWestTypes.add("取消");
                           }
                        isWestSince = true;
                        }
                }
                ways.add("取消");
                if (!isCheck){
                    if (isTcmSince&&isWestSince&&!isTcmPay&&!isWestPay)
                        premergeorderbuy.setText("确认购买");
                    else
                        premergeorderbuy.setText("去支付");
                }
                if (orderBuy == OrderBuy.BUY) {
                    viewHolder.setOnClickListener(R.id.pre_order_item_expressway, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showExpressWay(viewHolder.<TextView>getView(R.id.pre_order_item_expressway_price),
                                    viewHolder.<TextView>getView(R.id.pre_order_item_paytype_name),
                                    viewHolder.<TextView>getView(R.id.pre_order_item_price),
                                    viewHolder.<TextView>getView(R.id.pre_order_item_address),
                                    viewHolder.getConvertView(),
                                    getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWays.get(0).getExpressMoney() / 100f)),
                                    westSinceAddress, ways, 1);
                        }
                    });
                    viewHolder.setOnClickListener(R.id.pre_order_item_paytype, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPayType(viewHolder.<TextView>getView(R.id.pre_order_item_paytype_name), currWestTypes,2);
                        }
                    });
                }
                // Needs currWestTypes to be non-empty, like the TCM row.
                viewHolder.setText(R.id.pre_order_item_paytype_name,currWestTypes.get(0));
                if (!isCheck) {
                    prescriptionWestOrderParam.setPaymentWay(item.getExpressWays().get(0).getPaymentWays().get(0).getId());
                    prescriptionWestOrderParam.setIsDecoction(0);
                    prescriptionWestOrderParam.setPrescriptionKey(item.getPrescriptionKey());
                }
                viewHolder.setText(R.id.pre_order_item_count,getResources().getString(R.string.pre_order_list_item_count,1));
                // Before a pick the row shows drug sum + delivery fee: 3280/100 + 8 = 40.8. After
                // a pick it shows the stored westSumPrice1.
                westSumPrice = (float) item.getDrugSumMoney() / 100;
                if (!isCheck)
                    viewHolder.setText(R.id.pre_order_item_price,Utils.formatFloat(westSumPrice+expressPriceWest));
                else
                    viewHolder.setText(R.id.pre_order_item_price,Utils.formatFloat(westSumPrice1));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // In this mode every Western drug row shows the placeholder name instead of the
                // drug name, together with count, price and specifications.
                listView.setAdapter(new CommonAdapter<WesternPrescriptionsBean.DrugsBean>(PreBuyMergeActivity.this, R.layout.order_item_item, item.getDrugs()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, WesternPrescriptionsBean.DrugsBean item, int position) {
                        viewHolder.setText(R.id.pre_order_item_item_name,getString(R.string.pre_no_pay_name));
                        viewHolder.setText(R.id.pre_order_item_item_count,getResources().getString(R.string.pre_order_item_item_count,item.getDrugCount()));
                        viewHolder.setText(R.id.pre_order_item_item_price,getResources().getString(R.string.pre_order_item_item_price,Utils.formatFloat(item.getPrice()/100f)));
                        viewHolder.setText(R.id.pre_order_item_item_specifications,getResources().getString(R.string.pre_order_item_item_specifications,item.getDrugSpecifications()));
                    }
                });            }
        });
        // The grand total uses only the first prescription of each list, so both lists must be
        // non-empty. With 4550 and 3280, mPrice = 45.5 + 32.8 = 78.3, and 300 per dose over 7
        // doses gives decoctionPrice 21.
        tcmSumPrice = (float) tcmernOrder.get(0).getSumMoney() / 100;
        westSumPrice = (float) westernOrder.get(0).getDrugSumMoney() / 100;
        int perDoseDecoctionMoney = tcmernOrder.get(0).getDecoctionFee().getPerDoseDecoctionMoney();
        decoctionPrice = (tcmernOrder.get(0).getDoseCount()*perDoseDecoctionMoney)/100f;
        mPrice = tcmSumPrice+westSumPrice;
        // With several ways, the fee is the delivery way's money; if none is delivery, the value
        // left by row binding stays. With one way, both branches take that way's money, so a lone
        // pickup way's fee counts too.
        if (tcmernOrder.get(0).getExpressWays().size() > 1){
            for (DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean expressWay : tcmernOrder.get(0).getExpressWays()) {
                if (expressWay.getId()== ExpressWay.DISTRIBUTION.type){
                    expressPriceTcm = expressWay.getExpressMoney()/100f;
                }
            }
        }else {
            if (tcmernOrder.get(0).getExpressWays().get(0).getId()== ExpressWay.DISTRIBUTION.type){
                expressPriceTcm = tcmernOrder.get(0).getExpressWays().get(0).getExpressMoney()/100f;
            }else {
                expressPriceTcm = tcmernOrder.get(0).getExpressWays().get(0).getExpressMoney()/100f;
            }
        }

        if (westernOrder.get(0).getExpressWays().size() > 1){
            for (DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean expressWay : westernOrder.get(0).getExpressWays()) {
                if (expressWay.getId()== ExpressWay.DISTRIBUTION.type){
                    expressPriceWest = expressWay.getExpressMoney()/100f;
                }
            }
        }else {
            if (westernOrder.get(0).getExpressWays().get(0).getId()== ExpressWay.DISTRIBUTION.type){
                expressPriceWest = westernOrder.get(0).getExpressWays().get(0).getExpressMoney()/100f;
            }else {
                expressPriceWest = westernOrder.get(0).getExpressWays().get(0).getExpressMoney()/100f;
            }
        }
        // This undiscounted total is replaced by one of the two texts below.
        premergeorderprice.setText(Utils.formatFloat(mPrice + expressPriceWest + expressPriceTcm + decoctionPrice));
        // Before a pick, the discount is the smaller of the two delivery fees, and equal fees give
        // that fee. With 10 and 8 it is 8.
        if (!isCheck){
            if (expressPriceWest==expressPriceTcm){
                discountPrice = expressPriceTcm;
            }else if (expressPriceWest>expressPriceTcm){
                discountPrice = expressPriceTcm;
            }else {
                discountPrice = expressPriceWest;
            }
        }
        // The discount line appears only if the discount is positive and at least one side is
        // delivered.
        if (discountPrice>0&&(!isWestSince||!isTcmSince)){
            premergerorderpreferentialll.setVisibility(View.VISIBLE);
        }else {
            premergerorderpreferentialll.setVisibility(View.GONE);
        }
        // With the numbers above, the no-pick total is 78.3 + 8 + 10 - 8 + 21 = 109.3. After a
        // pick the stored mPrice1 is shown instead.
        if (isCheck){
            premergeorderprice.setText(Utils.formatFloat(mPrice1));
        }else {
            premergeorderprice.setText(Utils.formatFloat(mPrice + expressPriceWest + expressPriceTcm -discountPrice + decoctionPrice));
        }
        // Formats the float discount with the price string resource. This runs whether or not the
        // line is visible.
        premergerorderpreferentialprice.setText(getString(R.string.pre_order_item_item_price,discountPrice));
    }

    /**
     * Stores the address id sent with the create request and shows contact and address.
     */
    @Override
    public void getAddressSuccess(GetAddressDetailEntity getAddressDetailEntity) {
        addressId = getAddressDetailEntity.getAddressId();
        premergeordernamephone.setText(getAddressDetailEntity.getContactName() + " " + getAddressDetailEntity.getContactTelephone());
        premergeorderaddress.setText(getAddressDetailEntity.getProvinceName()+getAddressDetailEntity.getCityName()+getAddressDetailEntity.getAreaName()+getAddressDetailEntity.getStreet());
    }

    /**
     * The presenter arrives through Dagger instead, so nothing is stored here.
     */
    @Override
    public void setPresenter(PreBuyMergeContract.Presenter presenter) {

    }

    @Override
    public void getPayTypeSuccess(PayInfo payInfo) {
        showPayWay(payInfo);
    }

    /**
     * The progress and tip hooks do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showTip(String message) {

    }

    /**
     * Always reports false.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * The buy button sends both category params and a flag for whether payment is needed. The
     * address header opens the address list for a pick.
     */
    @Override
    public void onClick(View view) {
            if (view.getId() == R.id.pre_merge_order_buy){
                try {
                    // Both params are created together with orderParams in the presenter answers,
                    // so before any answer arrives the click does nothing.
                    if (orderParams!=null&&prescriptionTcmOrderParam!=null&&prescriptionWestOrderParam!=null){
                        orderParams.clear();
                        orderParams.add(prescriptionTcmOrderParam);
                        orderParams.add(prescriptionWestOrderParam);
                        // The fourth argument is false only when both sides use pickup and neither
                        // pays online. The last argument passes the screen's own mode through.
                        if (isTcmSince&&isWestSince&&!isTcmPay&&!isWestPay) {
                            if (orderBuy==OrderBuy.BUY) {
                                presenter.creat(orderKey, "" + addressId, orderParams, false,OrderBuy.BUY);
                            }else {
                                presenter.creat(orderKey, "" + addressId, orderParams, false,OrderBuy.LIST);
                            }
                        }else{
                            if (orderBuy==OrderBuy.BUY) {
                                presenter.creat(orderKey, "" + addressId, orderParams, true,OrderBuy.BUY);
                            }else {
                                presenter.creat(orderKey, "" + addressId, orderParams, true,OrderBuy.LIST);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (view.getId() == R.id.pre_merge_order_top){
                // The "byPre" extra is passed to the address screen. The chosen address comes back
                // in onActivityResult.
                Intent intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("byPre",true);
                startForResultOther(intent);
            }
    }
    /**
     * Only result code 1001 is handled. It expects a Serializable "address" extra whose item
     * supplies the new address id and display text; data must be non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            GetAddressDetailEntity addressDetailEntity = (GetAddressDetailEntity) data.getSerializableExtra("address");
            GetAddressListEntity.Items item = addressDetailEntity.getItem();
            addressId = item.getAddressId();
            premergeordernamephone.setText(item.getContactName() + " " + item.getContactTelephone());
            premergeorderaddress.setText(item.getProvinceName()+item.getCityName()+item.getAreaName()+item.getStreet());
           }
    }

    /**
     * Opens the delivery chooser for one row; type 0 means a TCM row and any other value a Western
     * row. A pick updates the row's express text, address line, payment label and category param,
     * re-measures the row, recomputes row and grand totals and the button label, and sets isCheck.
     * "取消" only dismisses.
     */
    private void showExpressWay(final TextView expressPriceView, final TextView payTypeView, final TextView priceView, final TextView addressView, final View convertView, String expressPriceText, final String address, final ArrayList<String> ways, final int type) {
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured before the pick changes it. The row-total update below needs to know
                // whether the TCM fee was in tcmSumPrice1 before this pick.
                boolean wasTcmSince = isTcmSince;
                if (!ways.get(position).equals("取消")) {
                    expressPriceView.setText(ways.get(position));
                    isCheck = true;
                    if (type == 0) {
                        currTcmTypes.clear();
                        // Pickup shows the address, switches the offered payment labels to the
                        // pickup list, and sets the TCM param to SINCE.
                        if (ways.get(position).equals("自提")) {
                            addressView.setText(address);
                            addressView.setVisibility(View.VISIBLE);
                            // Both specs evaluate to 0, which is MeasureSpec.UNSPECIFIED, so the
                            // row reports its natural height with the address line now visible.
                            // itemHeigt keeps that height for rebinding.
                            convertView.measure(View.MeasureSpec.getMode(0), 0);
                            itemHeigt = convertView.getMeasuredHeight();
                            isTcmSince = true;
                            currTcmTypes.addAll(sinceTcmTypes);
                            prescriptionTcmOrderParam.setExpressWay(ExpressWay.SINCE.type);
                            // Recomputed from the new label list: true only if the label picked
                            // below contains "在线".
                            isTcmPay = false;
                            // With several labels, the first one containing any of the four
                            // keywords wins, in list order, and maps to payment way 1 to 4. With
                            // one label it is used directly; an empty list makes get(0) throw.
                            if (currTcmTypes.size() > 1){
                                for (String tcmType : currTcmTypes) {
                                    if (tcmType.contains("在线")) {
                                        isTcmPay = true;
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(1);
                                        break;
                                    } else if (tcmType.contains("货到")) {
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(2);
                                        break;
                                    } else if (tcmType.contains("线下")) {
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(3);
                                        break;
                                    } else if (tcmType.contains("混合")) {
                                            payTypeView.setText(tcmType);
                                            prescriptionTcmOrderParam.setPaymentWay(4);
                                            break;
                                        }
                                    }
                            }else {
                                prescriptionTcmOrderParam.setExpressWay(ExpressWay.SINCE.type);
                                String type = currTcmTypes.get(0);
                                payTypeView.setText(type);
                                if (type.contains("在线")) {
                                    isTcmPay = true;
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(1);
                                } else if (type.contains("货到")) {
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(2);
                                } else if (type.contains("线下")) {
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(3);
                                } else if (type.contains("混合")) {
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(4);
                                }
                            }
                            } else {
                            // Delivery hides the address, re-measures, and takes the delivery
                            // payment labels.
                            addressView.setVisibility(View.GONE);
                            convertView.measure(View.MeasureSpec.getMode(0), 0);
                            itemHeigt = convertView.getMeasuredHeight();
                            isTcmSince = false;
                            isTcmPay= false;
                            prescriptionTcmOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                            currTcmTypes.addAll(visitTcmTypes);
                            if (currTcmTypes.size() > 1){
                                for (String tcmType : currTcmTypes) {
                                    if (tcmType.contains("在线")) {
                                        isTcmPay = true;
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(1);
                                        break;
                                    } else if (tcmType.contains("货到")) {
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(2);
                                        break;
                                    } else if (tcmType.contains("线下")) {
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(3);
                                        break;
                                    } else if (tcmType.contains("混合")) {
                                        payTypeView.setText(tcmType);
                                        prescriptionTcmOrderParam.setPaymentWay(4);
                                        break;
                                    }
                                }
                            }else {
                                prescriptionTcmOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                String type = currTcmTypes.get(0);
                                payTypeView.setText(type);
                                if (type.contains("在线")) {
                                    isTcmPay = true;
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(1);
                                } else if (type.contains("货到")) {
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(2);
                                } else if (type.contains("线下")) {
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(3);
                                } else if (type.contains("混合")) {
                                    payTypeView.setText(type);
                                    prescriptionTcmOrderParam.setPaymentWay(4);
                                }
                            }
                            }
                        // Restores the trailing "取消" that the pay-type chooser uses to dismiss.
                        currTcmTypes.add("取消");

                        } else {
                        // The Western branch clears isWestPay and presets SINCE first. The
                        // delivery branch below then overwrites the express way with DISTRIBUTION.
                        isWestPay = false;
                        prescriptionWestOrderParam.setExpressWay(ExpressWay.SINCE.type);
                        currWestTypes.clear();
                        if (ways.get(position).equals("自提")) {
                            addressView.setText(address);
                            addressView.setVisibility(View.VISIBLE);
                            convertView.measure(View.MeasureSpec.getMode(0), 0);
                            itemHeigt = convertView.getMeasuredHeight();
                            isWestSince = true;
                            currWestTypes.addAll(sinceWestTypes);
                            if (currWestTypes.size() > 1){
                                for (String westType : currWestTypes) {
                                    if (westType.contains("在线")) {
                                        isWestPay = true;
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(1);
                                        break;
                                    } else if (westType.contains("货到")) {
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(2);
                                        break;
                                    } else if (westType.contains("线下")) {
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(3);
                                        break;
                                    } else if (westType.contains("混合")) {
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(4);
                                        break;
                                    }
                                }
                            }else {
                                prescriptionWestOrderParam.setExpressWay(ExpressWay.SINCE.type);
                                String type = currWestTypes.get(0);
                                payTypeView.setText(type);
                                if (type.contains("在线")) {
                                    isWestPay = true;
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(1);
                                } else if (type.contains("货到")) {
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(2);
                                } else if (type.contains("线下")) {
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(3);
                                } else if (type.contains("混合")) {
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(4);
                                }
                            }
                        } else {
                            addressView.setVisibility(View.GONE);
                            convertView.measure(View.MeasureSpec.getMode(0), 0);
                            itemHeigt = convertView.getMeasuredHeight();
                            isWestSince = false;
                            prescriptionWestOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                            currWestTypes.addAll(visitWestTypes);
                            if (currWestTypes.size() > 1){
                                for (String westType : currWestTypes) {
                                    if (westType.contains("在线")) {
                                        isWestPay = true;
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(1);
                                        break;
                                    } else if (westType.contains("货到")) {
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(2);
                                        break;
                                    } else if (westType.contains("线下")) {
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(3);
                                        break;
                                    } else if (westType.contains("混合")) {
                                        payTypeView.setText(westType);
                                        prescriptionWestOrderParam.setPaymentWay(4);
                                        break;
                                    }
                                }
                            }else {
                                prescriptionWestOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                String type = currWestTypes.get(0);
                                payTypeView.setText(type);
                                if (type.contains("在线")) {
                                    isWestPay = true;
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(1);
                                } else if (type.contains("货到")) {
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(2);
                                } else if (type.contains("线下")) {
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(3);
                                } else if (type.contains("混合")) {
                                    payTypeView.setText(type);
                                    prescriptionWestOrderParam.setPaymentWay(4);
                                }
                            }
                        }
                        currWestTypes.add("取消");
                    }
                    // tcmSumPrice1 holds the TCM row total and 0 means it has not been set yet.
                    // The first time, it is set to drugs + decoction. A later call subtracts
                    // expressPriceTcm only if TCM was delivered before the pick, and the fee is
                    // added back only when TCM is delivered. With
                    // drugs 45.5, decoction 21 and fee 10, a delivery pick gives 76.5 and a later
                    // pickup pick gives 66.5. This runs for both row types; on a Western row,
                    // priceView is overwritten just below.
                    if (tcmSumPrice1 == 0){
                        tcmSumPrice1 = tcmSumPrice+decoctionPrice;
                    }else if (!wasTcmSince) {
                        tcmSumPrice1 = tcmSumPrice1 - expressPriceTcm;
                    }if (!isTcmSince){
                        tcmSumPrice1 = tcmSumPrice1+expressPriceTcm;
                        priceView.setText(Utils.formatFloat(tcmSumPrice1));
                    }else {
                        priceView.setText(Utils.formatFloat(tcmSumPrice1));
                    }
                    // the western total only belongs on a western item row
                    if (!isWestSince){
                        westSumPrice1 = westSumPrice+expressPriceWest;
                        if (type != 0)
                            priceView.setText(Utils.formatFloat(westSumPrice+expressPriceWest));
                    }else {
                        westSumPrice1 = westSumPrice;
                        if (type != 0)
                            priceView.setText(Utils.formatFloat(westSumPrice));
                    }

                    // Decoction joins the grand total only while it is currently chosen.
                    float _decoctionPrice = 0;
                    if (isComprisedecoctionPrice)
                        _decoctionPrice = decoctionPrice;
                    // The grand total adds only the fees of delivered sides and takes the discount
                    // only when both are delivered. With mPrice 78.3, fees 10/8, discount 8 and
                    // decoction 21: TCM pickup gives 107.3, Western pickup 109.3, both delivered
                    // 109.3, both pickup 99.3.
                    if (isTcmSince&&!isWestSince){
                        mPrice1 = mPrice + expressPriceWest + _decoctionPrice;
                        premergeorderprice.setText(Utils.formatFloat(mPrice1));
                        premergerorderpreferentialll.setVisibility(View.GONE);
                    }else if (!isTcmSince&&isWestSince) {
                        mPrice1 = mPrice + expressPriceTcm + _decoctionPrice;
                        premergeorderprice.setText(Utils.formatFloat(mPrice1));
                        premergerorderpreferentialll.setVisibility(View.GONE);
                    }else if (!isTcmSince&&!isWestSince) {
                        mPrice1 = mPrice + expressPriceTcm+expressPriceWest-discountPrice + _decoctionPrice;
                        premergeorderprice.setText(Utils.formatFloat(mPrice1));
                        if (discountPrice>0){
                            premergerorderpreferentialll.setVisibility(View.VISIBLE);
                        }else
                        premergerorderpreferentialll.setVisibility(View.GONE);
                    }else if (isTcmSince&&isWestSince){
                        mPrice1 = mPrice + _decoctionPrice;
                        premergeorderprice.setText(Utils.formatFloat(mPrice1));
                        premergerorderpreferentialll.setVisibility(View.GONE);
                    }
                    // Recomputed from the live flags, so a delivery pick can turn "确认购买" back into
                    // "去支付".
                    if (isTcmSince&&isWestSince&&!isTcmPay&&!isWestPay)
                        premergeorderbuy.setText("确认购买");
                    else
                        premergeorderbuy.setText("去支付");
                    // The popup may be absent, so it is dismissed only when it exists.
                    if (expressWayDialog.getmPopWindow()!=null)
                        expressWayDialog.getmPopWindow().disMiss();
                }else {
                    if (expressWayDialog.getmPopWindow()!=null)
                    expressWayDialog.getmPopWindow().disMiss();
                }
            }
        };
        // A new chooser is created on every open, and the field always points at the latest one.
        expressWayDialog = new FormParamSelectedDialog(this, ways, itemListener);
        expressWayDialog.show();
    }

    /**
     * Lets the user include or drop the decoction fee for a TCM row. It updates the row's
     * decoction texts, the TCM param's isDecoction, the row total and the grand total.
     */
    private void showDecoctionType(final TextView priceView, final TextView specificationsView, final TextView countView, final TextView totalPriceView) {
        // Set as soon as the chooser opens, even if the user then picks "取消".
        isCheck = true;
        decoctionTypes = new ArrayList<>();
        decoctionTypes.add("代煎");
        decoctionTypes.add("无需代煎");
        decoctionTypes.add("取消");
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored totals are seeded from the no-pick formulas when still 0: 45.5 + 21 + 10
                // = 76.5 for the row and 78.3 + 8 + 10 - 8 + 21 = 109.3 overall, using the numbers
                // from getBuySuccess.
                if(tcmSumPrice1 == 0)
                    tcmSumPrice1 = tcmSumPrice+decoctionPrice+expressPriceTcm;
                if(mPrice1 == 0)
                    mPrice1 = mPrice + expressPriceWest + expressPriceTcm-discountPrice + decoctionPrice;

                // The fee is removed if it was included and added back only if "代煎" is chosen, so
                // choosing the same option twice never counts it twice. From 76.5/109.3, picking
                // "无需代煎" gives 55.5/88.3, and "代煎" again returns to 76.5/109.3.
                if (!decoctionTypes.get(position).equals("取消")){
                    if (isComprisedecoctionPrice){
                        tcmSumPrice1 = tcmSumPrice1 - decoctionPrice;
                        mPrice1 = mPrice1- decoctionPrice;
                    }
                    priceView.setText(decoctionTypes.get(position));
                    if (decoctionTypes.get(position).equals("代煎")){
                        specificationsView.setText(decoctionString);
                        countView.setText(decoctionSumString);
                        isComprisedecoctionPrice = true;
                        prescriptionTcmOrderParam.setIsDecoction(1);
                    }else {
                        specificationsView.setText("");
                        countView.setText("0元");
                        isComprisedecoctionPrice = false;
                        prescriptionTcmOrderParam.setIsDecoction(0);
                    }
                    if (isComprisedecoctionPrice){
                        tcmSumPrice1 = tcmSumPrice1+decoctionPrice;
                        mPrice1= mPrice1+decoctionPrice;
                    }
                    totalPriceView.setText(Utils.formatFloat(tcmSumPrice1));
                    premergeorderprice.setText(Utils.formatFloat(mPrice1));
                    if (decoctionDialog.getmPopWindow()!=null)
                    decoctionDialog.getmPopWindow().disMiss();
                }else {
                    if (decoctionDialog.getmPopWindow()!=null)
                    decoctionDialog.getmPopWindow().disMiss();
                }
            }
        };
        decoctionDialog = new FormParamSelectedDialog(this, decoctionTypes, itemListener);
        decoctionDialog.show();
    }

    /**
     * Opens the payment chooser for one row; type 1 is TCM and any other value Western. A pick
     * sets the row label, the category param's payment way and both pay flags, then recomputes the
     * button label.
     */
    private void showPayType(final TextView payTypeView, final List<String> types,final int type) {
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!types.get(position).equals("取消")){
                    payTypeView.setText(types.get(position));
                    // The first pick copies the live flags into the shadow flags, so the category
                    // not being changed keeps its current state in the button test below.
                    if (isPay == 0){
                        isTcmPay1 = isTcmPay;
                        isWestPay1 = isWestPay;
                    }
                    if (type==1){
                        isPay = 1;
                    // A label containing "在线" maps to payment way 1; other labels follow the same
                    // keyword rule as showExpressWay, and a label with no keyword maps to 3.
                    if (types.get(position).contains("在线")) {
                        isTcmPay1 = true;
                        isTcmPay = true;
                        prescriptionTcmOrderParam.setPaymentWay(1);
                    }else {
                        isTcmPay1 = false;
                        isTcmPay = false;
                        prescriptionTcmOrderParam.setPaymentWay(paymentWayOf(types.get(position)));
                    }
                }else {
                        isPay = 2;
                        if (types.get(position).contains("在线")) {
                            prescriptionWestOrderParam.setPaymentWay(1);
                            isWestPay1 = true;
                            isWestPay = true;
                        }else {
                            isWestPay1 = false;
                            isWestPay = false;
                            prescriptionWestOrderParam.setPaymentWay(paymentWayOf(types.get(position)));
                        }
                    }

                    // Unlike showExpressWay, this test reads the shadow flags.
                    if (isTcmSince&&isWestSince&&!isTcmPay1&&!isWestPay1)
                    premergeorderbuy.setText("确认购买");
                    else
                        premergeorderbuy.setText("去支付");
                    isCheck = true;

                    if (payTypeDialog.getmPopWindow()!=null)
                        payTypeDialog.getmPopWindow().disMiss();
                }else {
                    if (payTypeDialog.getmPopWindow()!=null)
                        payTypeDialog.getmPopWindow().disMiss();
                }
            }
        };
        payTypeDialog = new FormParamSelectedDialog(this, types, itemListener);
        payTypeDialog.show();
    }

    /**
     * Maps a payment label to its PaymentWay value by keyword, checked in the order shown.
     */
    private int paymentWayOf(String label) {
        if (label.contains("在线")) return PaymentWay.PAYONLINE.value;
        if (label.contains("货到")) return PaymentWay.COD.value;
        if (label.contains("线下")) return PaymentWay.PAYOFFLINE.value;
        if (label.contains("混合")) return PaymentWay.PAYHYBRID.value;
        return PaymentWay.PAYOFFLINE.value;
    }

    /**
     * Turns the server's pay-channel keys into chooser labels. Only "alipay" and "wxpay" are kept,
     * other keys are dropped, and a repeated key shows its label twice.
     */
    private void showPayWay(final PayInfo payInfo) {
        List<String> ways = payInfo.getPayWays();
        showWays = new HashMap<>();
        list = new ArrayList<>();
        for (String way : ways) {
            if (way.equals("alipay")){
                showWays.put("支付宝支付",way);
                list.add("支付宝支付");
            }else if (way.equals("wxpay")){
                showWays.put("微信支付",way);
                list.add("微信支付");
            }
        }
        // "取消" maps to null and is always the last entry. The pick handler skips it, so
        // presenter.pay never receives a null channel.
        showWays.put("取消",null);
        list.add("取消");
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is looked up in showWays to get the server key, which goes to
                // presenter.pay with the prepay id. The popup is closed after any pick, including
                // "取消".
                if (!list.get(position).equals("取消")) {
                    try {
                        presenter.pay(payInfo.getPrePayId(), showWays.get(list.get(position)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (payWayDialog.getmPopWindow()!=null)
                payWayDialog.getmPopWindow().disMiss();
            }
        };
        payWayDialog = new FormParamSelectedDialog(this, list, itemListener);
        payWayDialog.show();
    }




}
