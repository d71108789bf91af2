/*
 * Shows a medicine order page and lets the user place or pay for it. In buy mode onCreate asks the
 * injected presenter for purchasable prescriptions plus a default address; otherwise it asks for
 * one existing western or TCM order. The presenter's callbacks fill a header and a two-level list:
 * each supplier row holds a nested drug list. In buy mode, pop-up pickers for delivery, payment
 * and decoction rewrite shared fields (prescriptionOrderParam, currTypes, isPayOnline, mPrice1,
 * isCheck) and then redraw rows. The buy button finally sends prescriptionOrderParam through
 * presenter.creat. Once isCheck turns true, later row redraws keep what the user picked instead of
 * reapplying server defaults.
 */
package net.fenriza.chengdutkt.ui.prescription.buy;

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
import net.fenriza.chengdutkt.entity.PreOrderBuy;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.entity.PrescriptionOrderParam;
import net.fenriza.chengdutkt.enums.ExpressWay;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.enums.OrderStatus;
import net.fenriza.chengdutkt.enums.OrderType;
import net.fenriza.chengdutkt.enums.PaymentWay;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.me.myaddress.MyAddressActivity;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

/**
 * Serves as the presenter's view, receiving data callbacks, and as the click listener for the buy
 * button and the address header, both routed through onClick.
 */
public class PreBuyActivity extends BaseActivity implements PreBuyContract.View, View.OnClickListener {
    /**
     * Filled by the Dagger component built in setupActivityComponent; onCreate calls it right
     * after super.onCreate, so injection must already have happened by then.
     */
    @Inject
    PreBuyPresenter presenter;
    /**
     * Key of the order or diagnosis being shown; passed unchanged to every presenter fetch and to
     * creat.
     */
    String orderKey;
    /**
     * BUY means a fresh purchase where address, delivery and payment can be changed; any other
     * value shows an existing order read-only.
     */
    OrderBuy orderBuy;
    /**
     * Compared with OrderType.PRESCRIPTION.type to choose the western branch; any other value
     * takes the TCM branch.
     */
    int orderType;
    /**
     * Intent extra keys written by getinstance.
     */
    public static final String ORDERKEY = "orderkey";
    public static final String ORDERBUYSTATUES = "orderbuystatus";
    public static final String ORDERTYPE = "orderType";
    private LinearLayout preordertop;
    private Button preorderbuy;
    /**
     * Hidden by default; getBuySuccess shows it when the first payment way of a self-pickup option
     * has its medical-insurance flag equal to 1.
     */
    private TextView preordertip;
    private TextView preordernamephone;
    private TextView preorderaddress;
    private NoScrollListView preorderlist;
    @Inject
    Expert expert;
    /**
     * Payment-way labels of the self-pickup option of the row bound most recently; rebuilt on
     * every row bind and read later by showExpressWay.
     */
    private List<String> sinceTypes;
    /**
     * Payment-way labels of the delivery option, rebuilt the same way as sinceTypes.
     */
    private List<String> visitTypes;
    /**
     * Created only in getBuySuccess; onClick does nothing while it is null, so the buy button only
     * sends a request after buy data has arrived.
     */
    private List<PrescriptionOrderParam> orderParams;
    /**
     * Sum in cents of the current TCM row's drug sumMoney values; reset at the start of each row
     * bind and read by the nested drug row.
     */
    private float tcmDrugPrice;
    /**
     * The current TCM row's sumMoney in cents, shown as the drug subtotal in the nested list.
     */
    private float tcmDrugSumPrice;
    /**
     * Cached decoction total text, built while isCheck is false; reused when the decoction row is
     * redrawn after a user pick.
     */
    private String decoctionSumString;
    /**
     * Cached per-dose decoction text, used the same way as decoctionSumString.
     */
    private String decoctionString;
    /**
     * True unless the western order's status is NOPAY or CLOSE; drug names are shown only when it
     * is true.
     */
    private boolean hasPay;
    /**
     * Drives the buy button label and the online flag passed to presenter.creat. It is set by a
     * payment id of 1 or by a label containing 在线.
     */
    private boolean isPayOnline = false;
    /**
     * The one order parameter sent on buy; every bound row and every picker writes into this same
     * instance.
     */
    private PrescriptionOrderParam prescriptionOrderParam;
    /**
     * Payment labels currently offered in the payment picker; after each rebuild it ends with a 取消
     * entry, and its first entry is shown as the row's payment label.
     */
    private List<String> currTypes = new ArrayList<>();
    /**
     * Comes from getAddressSuccess or from the address screen's result; onClick sends it as a
     * string, so if neither has arrived it goes out as "0".
     */
    private long addressId;
    /**
     * Delivery fee in yuan, taken from the cents value divided by 100f; for example 800 cents
     * gives 8.0.
     */
    private float expressPrice;
    /**
     * False until a picker is opened or used. Afterwards row binds skip resetting defaults, so a
     * notifyDataSetChanged keeps the user's choices.
     */
    private boolean isCheck = false;
    private FormParamSelectedDialog expressWayDialog;
    private FormParamSelectedDialog payTypeDialog;
    private FormParamSelectedDialog decoctionDialog;
    /**
     * Row height measured after a delivery change; row binds reapply it while isCheck is true, so
     * a row that gained or lost its address line keeps a consistent height.
     */
    private int itemHeigt = 0;
    /**
     * Maps the shown payment-channel label to the channel code passed to presenter.pay; the cancel
     * entry maps to null.
     */
    private HashMap<String, String> showWays;
    private List<String> list;
    private FormParamSelectedDialog payWayDialog;
    /**
     * Row base price in yuan without delivery or decoction fees; the starting point when
     * showExpressWay and showDecoctionType recompute totals.
     */
    private float mPrice;
    /**
     * Running total in yuan after user picks; 0 means no picker has computed it yet, which
     * showDecoctionType checks.
     */
    private float mPrice1;
    /**
     * Decoction fee in yuan: per-dose cents times dose count, divided by 100f.
     */
    private float decoctionPrice;
    /**
     * Whether the shown total currently includes decoctionPrice; toggled by showDecoctionType and
     * read by showExpressWay.
     */
    private boolean isComprisedecoctionPrice = false;
    /**
     * Formatted self-pickup address text of the last row with several express options; shown when
     * the user switches to pickup.
     */
    private String sinceAddress;
    /**
     * Maps each delivery label shown in the picker to its fee in yuan; showExpressWay looks up the
     * chosen label here, so every label other than 取消 must be put into it while binding.
     */
    private HashMap<String, Float> expressPriceMap;
    /**
     * Kept as fields so showExpressWay can call notifyDataSetChanged on whichever adapter exists.
     */
    CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> tcmAdapter;
    CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean> westAdapter;
    /**
     * Options of the decoction picker, rebuilt each time it opens.
     */
    ArrayList<String> decoctionTypes;

    /**
     * Builds the launch intent; the enum goes through the Serializable overload of putExtra.
     */
    public static Intent getinstance(Activity activity, String orderKey, int orderType, OrderBuy orderBuy) {
        Intent intent = new Intent(activity, PreBuyActivity.class);
        intent.putExtra(ORDERKEY, orderKey);
        intent.putExtra(ORDERTYPE, orderType);
        intent.putExtra(ORDERBUYSTATUES, orderBuy);
        return intent;
    }

    /**
     * setContentView must come before initView, which looks up the views. expressPriceMap is
     * created before any request can call back and fill it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initBackTitle("药品订单");
        expressPriceMap = new HashMap<>();
        initView();
        // Buy mode issues the same two requests for both order types; only view mode differs,
        // fetching the western order for the prescription type and the TCM order otherwise.
        if (OrderType.PRESCRIPTION.type == orderType) {
            if (this.orderBuy == OrderBuy.BUY) {
                // Each request has its own try block, so a JSONException while building the buy
                // request still lets the address request go out.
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
            } else {
                try {
                    presenter.getWest(orderKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (this.orderBuy == OrderBuy.BUY) {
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
            } else {
                try {
                    presenter.getTcm(orderKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The address header only gets a click listener in buy mode, so an existing order's address
     * cannot be changed. The buy button listens in every mode.
     */
    private void initView() {
        preorderbuy = (Button) findViewById(R.id.pre_order_buy);
        preordertip = (TextView) findViewById(R.id.pre_order_tip);
        preorderlist = (NoScrollListView) findViewById(R.id.pre_order_list);
        preordertop = (LinearLayout) findViewById(R.id.pre_order_top);
        preorderaddress = (TextView) findViewById(R.id.pre_order_address);
        preordernamephone = (TextView) findViewById(R.id.pre_order_namephone);
        if (orderBuy == OrderBuy.BUY) {
            preordertop.setOnClickListener(this);
        }
        preorderbuy.setOnClickListener(this);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerPreBuyComponent.builder()
                .appComponent(appComponent)
                .preBuyModule(new PreBuyModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setPresenter(PreBuyContract.Presenter presenter) {

    }

    /**
     * Always reports false to the presenter.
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
    public void showTip(String msg) {

    }

    /**
     * Fills the page for an existing TCM order. The single order is wrapped in a one-element list
     * so the outer adapter draws exactly one supplier row. A new parameter object is filled from
     * the server values while binding.
     */
    @Override
    public void getTcmSuccess(PreTcmOrder preOrder) {
        prescriptionOrderParam = new PrescriptionOrderParam();
        ArrayList<PreTcmOrder.TcmOrderBean> tcmernOrder = new ArrayList<>();
        tcmernOrder.add(preOrder.getTcmOrder());
        PreTcmOrder.TcmOrderBean.ReceiverBean receiver = preOrder.getTcmOrder().getReceiver();
        preordernamephone.setText(receiver.getName() + " " + receiver.getPhone());
        // Address parts are concatenated without separators, in province, city, area, street
        // order.
        preorderaddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getStreet());
        preorderlist.setAdapter(new CommonAdapter<PreTcmOrder.TcmOrderBean>(this, R.layout.order_item, tcmernOrder) {

            @Override
            protected void convert(ViewHolder viewHolder, PreTcmOrder.TcmOrderBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreTcmOrder.TcmOrderBean.ExpressWayBean expressWay = item.getExpressWay();
                // Only the DISTRIBUTION id shows a fee; any other id is treated as self-pickup and
                // reveals the pickup address line.
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                    // Fee in cents divided by 100f; for example 1000 cents is shown through the
                    // string resource as 10.
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney()/100f)));
                } else {
                    prescriptionOrderParam.setExpressWay(ExpressWay.SINCE.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                prescriptionOrderParam.setPaymentWay(item.getPaymentWay());
                // Payment id 1 gets the 去支付 label and any other id gets 确认购买. isPayOnline is not
                // touched here.
                if (item.getPaymentWay() == 1) {
                    preorderbuy.setText("去支付");
                } else {
                    preorderbuy.setText("确认购买");
                }
                prescriptionOrderParam.setPrescriptionKey(item.getOrderKey());
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // The same order is added twice so the nested list has two rows: position 0
                // renders the drug line and position 1 the decoction line.
                ArrayList<PreTcmOrder.TcmOrderBean> tcmsItem = new ArrayList<>();
                tcmsItem.add(item);
                tcmsItem.add(item);
                listView.setAdapter(new CommonAdapter<PreTcmOrder.TcmOrderBean>(PreBuyActivity.this, R.layout.order_item_item, tcmsItem) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreTcmOrder.TcmOrderBean item, int position) {
                        if (position == 0) {
                            viewHolder.setText(R.id.pre_order_item_item_name, "中药");
                            viewHolder.setVisible(R.id.pre_order_item_item_price, false);
                            // The drug row hides its price column and shows per-dose money with
                            // the dose count; for example 2550 cents and 7 doses gives 25.5 per
                            // dose for 7 doses.
                            viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_price, Utils.formatFloat(item.getPerDrugMoney() / 100f), item.getDoseCount()));
                            viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDrugMoney() / 100f)));
                        } else {
                            PreTcmOrder.TcmOrderBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
                            if (decoctionFee.getSupportDecoction() == 1) {
                                viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_decoction_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney()/100f), item.getDoseCount()));
                                // Decoction total is per-dose cents times dose count over 100; for
                                // example 300 cents times 7 doses is 2100, shown as 21.
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount()/100f)));
                                prescriptionOrderParam.setIsDecoction(1);
                            } else {
                                viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price, "无需代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications, "");
                                // Without decoction the fee text is formatted from 0 and the order
                                // parameter records 0.
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, 0));
                                prescriptionOrderParam.setIsDecoction(0);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the page for an existing western order, much like getTcmSuccess, but the nested list
     * lists the real drugs. Names are masked until the order counts as paid.
     */
    @Override
    public void getWestSuccess(PreWestOrder preOrder) {
        prescriptionOrderParam = new PrescriptionOrderParam();
        ArrayList<PreWestOrder.WesternOrderBean> westernOrder = new ArrayList<>();
        westernOrder.add(preOrder.getWesternOrder());
        PreWestOrder.WesternOrderBean.ReceiverBean receiver = preOrder.getWesternOrder().getReceiver();
        // Only NOPAY and CLOSE count as unpaid; every other status reveals drug names.
        if (preOrder.getWesternOrder().getOrderStatus() == OrderStatus.NOPAY.type || preOrder.getWesternOrder().getOrderStatus() == OrderStatus.CLOSE.type) {
            hasPay = false;
        } else {
            hasPay = true;
        }
        preordernamephone.setText(receiver.getName() + " " + receiver.getPhone());
        preorderaddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getStreet());
        preorderlist.setAdapter(new CommonAdapter<PreWestOrder.WesternOrderBean>(this, R.layout.order_item, westernOrder) {
            @Override
            protected void convert(ViewHolder viewHolder, PreWestOrder.WesternOrderBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreWestOrder.WesternOrderBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney()/100f)));
                } else {
                    prescriptionOrderParam.setExpressWay(ExpressWay.SINCE.type);
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                prescriptionOrderParam.setPaymentWay(item.getPaymentWay());
                if (item.getPaymentWay() == 1) {
                    preorderbuy.setText("去支付");
                } else {
                    preorderbuy.setText("确认购买");
                }
                prescriptionOrderParam.setPrescriptionKey(item.getOrderKey());
                // Western orders always record no decoction.
                prescriptionOrderParam.setIsDecoction(0);
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // One nested row per drug, in server order.
                listView.setAdapter(new CommonAdapter<PreWestOrder.WesternOrderBean.DrugsBean>(PreBuyActivity.this, R.layout.order_item_item, item.getDrugs()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreWestOrder.WesternOrderBean.DrugsBean item, int position) {
                        // Before payment the name is replaced by a fixed resource string; count,
                        // price and specification are shown either way.
                        if (hasPay) {
                            viewHolder.setText(R.id.pre_order_item_item_name, item.getDrugName());
                        } else {
                            viewHolder.setText(R.id.pre_order_item_item_name, getString(R.string.pre_no_pay_name));
                        }
                        viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_count, item.getDrugCount()));
                        // Unit price in cents divided by 100f.
                        viewHolder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getPrice() / 100f)));
                        viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_specifications, item.getDrugSpecifications()));
                    }
                });
            }
        });
    }

    /**
     * Fills the purchase page from buy data. Creating orderParams here is what later lets onClick
     * send an order. Non-prescription types bind the TCM prescriptions and the prescription type
     * binds the western ones, each with an adapter whose rows offer delivery, payment and, for
     * TCM, decoction pickers.
     */
    @Override
    public void getBuySuccess(PreOrderBuy preOrderBuy) {
        orderParams = new ArrayList<>();
        prescriptionOrderParam = new PrescriptionOrderParam();
        if (orderType != OrderType.PRESCRIPTION.type) {
            List<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> preOrders = preOrderBuy.getDiagnosisDetailBuyDO().getTcmPrescriptions();
            ArrayList<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> tcmernOrder = new ArrayList<>();
            tcmernOrder.addAll(preOrders);
            // convert runs for every row on first display and again after every
            // notifyDataSetChanged from showExpressWay, so most default-setting steps are guarded
            // by isCheck.
            tcmAdapter = new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean>(PreBuyActivity.this, R.layout.order_item, tcmernOrder) {
                @Override
                protected void convert(ViewHolder viewHolder, PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean item, int position) {
                    // Reset so this row's drug sums do not carry over from a previously bound row.
                    tcmDrugPrice = 0f;
                    tcmDrugSumPrice = 0f;
                    viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                    List<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean> expressWays = item.getExpressWays();
                    ArrayList<String> ways = new ArrayList<>();
                    // Rebuilt on each bind; because these are fields, pickers opened later read
                    // the lists of the last bound row.
                    visitTypes = new ArrayList<>();
                    sinceTypes = new ArrayList<>();
                    // With several express options every option is listed. The row text and
                    // defaults come from the delivery option, while pickup options only add their
                    // label, payment labels, fee and address.
                    if (expressWays.size() > 1) {
                        for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean expressWay : expressWays) {
                            if (expressWay.getId() == ExpressWay.DISTRIBUTION.type) {
                                String way = getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f));
                                // The label itself is the map key; for example an 800-cent fee is
                                // stored as 8.0 under the label formatted from that fee.
                                expressPriceMap.put(way, expressWay.getExpressMoney() / 100f);
                                expressPrice = expressWay.getExpressMoney() / 100f;
                                ways.add(way);
                                for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                    // Payment id 1 turns on online payment, but only before the
                                    // user has picked anything.
                                    if (payWay.getId() == 1 && !isCheck) {
                                        isPayOnline = true;
                                    }
                                    visitTypes.add(PaymentWay.getName(payWay.getId()));
                                }
                                // After a user pick the row gets the height measured in
                                // showExpressWay, so redraws keep that size.
                                if (isCheck && itemHeigt != 0) {
                                    viewHolder.getConvertView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeigt));
                                }
                                if (!isCheck) {
                                    prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                    viewHolder.setText(R.id.pre_order_item_expressway_price, way);
                                    // currTypes is rebuilt as the delivery payment labels plus the
                                    // trailing 取消 entry used by the payment picker.
                                    currTypes.clear();
                                    currTypes.addAll(visitTypes);
                                    currTypes.add("取消");
                                    isCheck = false;
                                }

                            } else {
                                // Stored in a field so that choosing pickup later in
                                // showExpressWay can show it.
                                sinceAddress = getResources().getString(R.string.pre_order_item_address, expressWay.getDrugSelfgetAddress().getAddress());
                                for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                    sinceTypes.add(PaymentWay.getName(payWay.getId()));
                                    if (payWay.getId() == 1 && !isCheck) {
                                        isPayOnline = true;
                                    }
                                }
                                // Only the first payment way of the pickup option is checked for
                                // the medical-insurance flag.
                                if (expressWay.getPaymentWays().get(0).getSupportMedicalInsurance() == 1) {
                                    preordertip.setVisibility(View.VISIBLE);
                                }
                                expressPriceMap.put("自提", expressWay.getExpressMoney() / 100f);
                                ways.add("自提");
                            }
                        }
                    } else {
                        // A single option is read with get(0), so the row expects at least one
                        // express way from the server.
                        if (expressWays.get(0).getId() == ExpressWay.DISTRIBUTION.type) {
                            String way = getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWays.get(0).getExpressMoney() / 100f));
                            expressPriceMap.put(way, expressWays.get(0).getExpressMoney() / 100f);
                            expressPrice = expressWays.get(0).getExpressMoney() / 100f;
                            ways.add(way);
                            for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                                if (payWay.getId() == 1 && !isCheck) {
                                    isPayOnline = true;
                                }
                                visitTypes.add(PaymentWay.getName(payWay.getId()));
                            }
                            if (!isCheck) {
                                viewHolder.setText(R.id.pre_order_item_expressway_price, way);
                                prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                currTypes.clear();
                                currTypes.addAll(visitTypes);
                                currTypes.add("取消");
                                isCheck = false;
                            }

                        } else {
                            // With pickup as the only option, the address line is shown right away
                            // and the defaults use pickup payment labels.
                            viewHolder.setVisible(R.id.pre_order_item_address, true);
                            viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWays().get(0).getDrugSelfgetAddress().getAddress()));
                            ways.add("自提");
                            expressPriceMap.put("自提", expressWays.get(0).getExpressMoney() / 100f);
                            expressPrice = expressWays.get(0).getExpressMoney() / 100f;
                            for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                                if (payWay.getId() == 1 && !isCheck) {
                                    isPayOnline = true;
                                }
                                sinceTypes.add(PaymentWay.getName(payWay.getId()));
                            }
                            if (!isCheck) {
                                viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                                prescriptionOrderParam.setExpressWay(ExpressWay.SINCE.type);
                                currTypes.clear();
                                currTypes.addAll(sinceTypes);
                                currTypes.add("取消");
                                isCheck = false;
                            }

                        }
                    }
                    // The cancel entry is appended last; the picker listeners compare the chosen
                    // text with 取消 to close without changes.
                    ways.add("取消");
                    // Button label follows isPayOnline only while no pick has been made; after
                    // that the pickers set it themselves.
                    if (!isCheck) {
                        if (!isPayOnline) {
                            preorderbuy.setText("确认购买");
                        } else {
                            preorderbuy.setText("去支付");
                        }
                    }
                    // Pickers are attached only in buy mode; in other modes the rows are
                    // display-only.
                    if (orderBuy == OrderBuy.BUY) {
                        viewHolder.setOnClickListener(R.id.pre_order_item_expressway, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands the row's own views to the picker so its listener can
                                // update them in place. The captured ways list is this bind's
                                // list, including the 取消 entry.
                                showExpressWay(viewHolder.getView(R.id.pre_order_item_expressway_price), viewHolder.getView(R.id.pre_order_item_paytype_name), viewHolder.getView(R.id.pre_order_item_price), viewHolder.getView(R.id.pre_order_item_address), viewHolder.getConvertView(), getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWays.get(0).getExpressMoney() / 100f)), sinceAddress, ways);
                            }
                        });

                        viewHolder.setOnClickListener(R.id.pre_order_item_paytype, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPayType(viewHolder.getView(R.id.pre_order_item_paytype_name), currTypes);
                            }
                        });
                    }
                    // Shows the first payment label. After the defaults this is the first payment
                    // way of the default option, or 取消 if that option lists none.
                    viewHolder.setText(R.id.pre_order_item_paytype_name, currTypes.get(0));
                    if (!isCheck) {
                        // The default payment id is the first payment way of the first express
                        // option, whatever label the row shows.
                        prescriptionOrderParam.setPaymentWay(item.getExpressWays().get(0).getPaymentWays().get(0).getId());
                        prescriptionOrderParam.setIsDecoction(item.getDecoctionFee().getSupportDecoction());
                        prescriptionOrderParam.setPrescriptionKey(item.getPrescriptionKey());
                    }

                    viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                    // Example: 300 cents per dose times 7 doses gives 2100, divided by 100 is 21.0
                    // yuan.
                    decoctionPrice = (item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount()/100f);
                    if (!isCheck) {
                        // Default total in yuan is sumMoney over 100 plus delivery fee plus
                        // decoction fee; for example 15000 cents, 10.0 and 21.0 give 181. After a
                        // pick, the total from the pickers is shown instead.
                        viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getSumMoney() / 100f + expressPrice + decoctionPrice));
                    } else {
                        viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(mPrice1));
                    }
                    // Base price kept for the pickers, without fees.
                    mPrice = item.getSumMoney() / 100f;
                    NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                    ArrayList<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean> tcmsItem = new ArrayList<>();
                    tcmsItem.add(item);
                    tcmsItem.add(item);
                    // tcmDrugPrice adds up each drug's cents, while tcmDrugSumPrice takes the row
                    // sum; with no drugs both stay 0.
                    for (PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.DrugsBean drug : item.getDrugs()) {
                        tcmDrugPrice += drug.getSumMoney();
                        tcmDrugSumPrice = item.getSumMoney();
                    }
                    // Only prescriptions supporting decoction get a clickable decoction row;
                    // others show a fixed row.
                    if (item.getDecoctionFee().getSupportDecoction() == 1) {
                        if (!isCheck) {
                            isComprisedecoctionPrice = true;
                        }
                        decoctionPrice = (item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount()/100f);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the drug line, so only the decoction line opens
                                // the picker. The cast relies on the list adapter storing its
                                // ViewHolder as the row view's tag.
                                if (position != 0) {
                                    ViewHolder holder = (ViewHolder) view.getTag();
                                    showDecoctionType(holder.getView(R.id.pre_order_item_item_price), holder.getView(R.id.pre_order_item_item_specifications), holder.getView(R.id.pre_order_item_item_count), viewHolder.getView(R.id.pre_order_item_price));
                                }

                            }
                        });
                    }
                    // Two nested rows built from the same prescription, as in getTcmSuccess.
                    listView.setAdapter(new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean>(PreBuyActivity.this, R.layout.order_item_item, tcmsItem) {

                        @Override
                        protected void convert(ViewHolder viewHolder, PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean item, int position) {
                            if (position == 0) {
                                viewHolder.setText(R.id.pre_order_item_item_name, "中药");
                                viewHolder.setVisible(R.id.pre_order_item_item_price, false);
                                viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_price, Utils.formatFloat(tcmDrugPrice / 100f), item.getDoseCount()));
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(tcmDrugSumPrice / 100f)));
                            } else if (!isCheck) {
                                PreOrderBuy.DiagnosisDetailBuyDOBean.TcmPrescriptionsBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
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
                            } else {
                                if (isComprisedecoctionPrice) {
                                    viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                    viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                    viewHolder.setText(R.id.pre_order_item_item_specifications, decoctionString);
                                    viewHolder.setText(R.id.pre_order_item_item_count, decoctionSumString);
                                } else {
                                    viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                    viewHolder.setText(R.id.pre_order_item_item_price, "无需代煎");
                                    viewHolder.setText(R.id.pre_order_item_item_specifications, "");
                                    viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, 0));
                                }
                            }
                        }
                    });
                }
            };
            preorderlist.setAdapter(tcmAdapter);
        } else {
            // Western branch: same delivery and payment handling as the TCM branch, but with no
            // decoction and prices from drugSumMoney.
            List<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean> westOrders = preOrderBuy.getDiagnosisDetailBuyDO().getWesternPrescriptions();
            ArrayList<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean> westernOrder = new ArrayList<>();
            westernOrder.addAll(westOrders);
            westAdapter = new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean>(PreBuyActivity.this, R.layout.order_item, westernOrder) {

                @Override
                protected void convert(ViewHolder viewHolder, PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean item, int position) {
                    viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                    List<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean> expressWays = item.getExpressWays();
                    ArrayList<String> ways = new ArrayList<>();
                    visitTypes = new ArrayList<>();
                    sinceTypes = new ArrayList<>();
                    if (expressWays.size() > 1) {
                        for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean expressWay : expressWays) {
                            if (expressWay.getId() == ExpressWay.DISTRIBUTION.type) {
                                String way = getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f));
                                expressPriceMap.put(way, expressWay.getExpressMoney() / 100f);
                                expressPrice = expressWay.getExpressMoney() / 100f;
                                ways.add(way);
                                for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                    if (payWay.getId() == 1 && !isCheck) {
                                        isPayOnline = true;
                                    }
                                    visitTypes.add(PaymentWay.getName(payWay.getId()));
                                }
                                if (isCheck && itemHeigt != 0) {
                                    viewHolder.getConvertView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeigt));
                                }
                                if (!isCheck) {
                                    prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                    viewHolder.setText(R.id.pre_order_item_expressway_price, way);
                                    currTypes.clear();
                                    currTypes.addAll(visitTypes);
                                    currTypes.add("取消");
                                    isCheck = false;
                                }

                            } else {
                                sinceAddress = getResources().getString(R.string.pre_order_item_address, expressWay.getDrugSelfgetAddress().getAddress());
                                // Here the pickup option's payment ways only add labels and do not
                                // touch isPayOnline.
                                for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWay.getPaymentWays()) {
                                    sinceTypes.add(PaymentWay.getName(payWay.getId()));
                                }
                                if (expressWay.getPaymentWays().get(0).getSupportMedicalInsurance() == 1) {
                                    preordertip.setVisibility(View.VISIBLE);
                                }
                                ways.add("自提");
                                expressPriceMap.put("自提", expressWay.getExpressMoney() / 100f);
                            }
                        }
                    } else {
                        if (expressWays.get(0).getId() == ExpressWay.DISTRIBUTION.type) {
                            String way = getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWays.get(0).getExpressMoney() / 100f));
                            expressPriceMap.put(way, expressWays.get(0).getExpressMoney() / 100f);
                            expressPrice = expressWays.get(0).getExpressMoney() / 100f;
                            ways.add(way);
                            for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                                if (payWay.getId() == 1 && !isCheck) {
                                    isPayOnline = true;
                                }
                                visitTypes.add(PaymentWay.getName(payWay.getId()));
                            }
                            if (!isCheck) {
                                viewHolder.setText(R.id.pre_order_item_expressway_price, way);
                                prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                                currTypes.clear();
                                currTypes.addAll(visitTypes);
                                currTypes.add("取消");
                                isCheck = false;
                            }
                        } else {
                            viewHolder.setVisible(R.id.pre_order_item_address, true);
                            viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWays().get(0).getDrugSelfgetAddress().getAddress()));
                            expressPriceMap.put("自提", expressWays.get(0).getExpressMoney() / 100f);
                            expressPrice = expressWays.get(0).getExpressMoney() / 100f;
                            ways.add("自提");
                            for (PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.ExpressWaysBean.PaymentWaysBean payWay : expressWays.get(0).getPaymentWays()) {
                                if (payWay.getId() == 1 && !isCheck) {
                                    isPayOnline = true;
                                }
                                sinceTypes.add(PaymentWay.getName(payWay.getId()));
                            }
                            if (!isCheck) {
                                viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                                prescriptionOrderParam.setExpressWay(ExpressWay.SINCE.type);
                                currTypes.clear();
                                currTypes.addAll(sinceTypes);
                                currTypes.add("取消");
                                isCheck = false;
                            }
                        }
                    }
                    ways.add("取消");
                    // Unlike the TCM branch, the button label is rewritten on every bind from the
                    // current isPayOnline.
                    if (!isPayOnline) {
                        preorderbuy.setText("确认购买");
                    } else {
                        preorderbuy.setText("去支付");
                    }
                    if (orderBuy == OrderBuy.BUY) {
                        viewHolder.setOnClickListener(R.id.pre_order_item_expressway, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExpressWay(viewHolder.getView(R.id.pre_order_item_expressway_price), viewHolder.getView(R.id.pre_order_item_paytype_name), viewHolder.getView(R.id.pre_order_item_price), viewHolder.getView(R.id.pre_order_item_address), viewHolder.getConvertView(), getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWays.get(0).getExpressMoney() / 100f)), sinceAddress, ways);
                            }
                        });

                        viewHolder.setOnClickListener(R.id.pre_order_item_paytype, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPayType(viewHolder.getView(R.id.pre_order_item_paytype_name), currTypes);
                            }
                        });
                    }
                    viewHolder.setText(R.id.pre_order_item_paytype_name, currTypes.get(0));
                    if (!isCheck) {
                        prescriptionOrderParam.setPaymentWay(item.getExpressWays().get(0).getPaymentWays().get(0).getId());
                        // Western prescriptions always record no decoction.
                        prescriptionOrderParam.setIsDecoction(0);
                        prescriptionOrderParam.setPrescriptionKey(item.getPrescriptionKey());
                    }
                    viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                    if (!isCheck) {
                        // Default total is drugSumMoney over 100 plus the delivery fee; for
                        // example 5000 cents and 8.0 give 58.
                        viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getDrugSumMoney() / 100f + expressPrice));
                    } else {
                        viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(mPrice1));
                    }
                    mPrice = item.getDrugSumMoney() / 100f;
                    NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                    listView.setAdapter(new CommonAdapter<PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.DrugsBean>(PreBuyActivity.this, R.layout.order_item_item, item.getDrugs()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, PreOrderBuy.DiagnosisDetailBuyDOBean.WesternPrescriptionsBean.DrugsBean item, int position) {
                            // In buy mode drug names are always masked with the fixed not-paid
                            // name.
                            viewHolder.setText(R.id.pre_order_item_item_name, getString(R.string.pre_no_pay_name));
                            viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_count, item.getDrugCount()));
                            viewHolder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getPrice() / 100f)));
                            viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_specifications, item.getDrugSpecifications()));
                        }
                    });
                }
            };
            preorderlist.setAdapter(westAdapter);
        }


    }

    /**
     * Default address from the presenter; fills the header and the address id sent with the order.
     */
    @Override
    public void getAddressSuccess(GetAddressDetailEntity getAddressDetailEntity) {
        addressId = getAddressDetailEntity.getAddressId();
        preordernamephone.setText(getAddressDetailEntity.getContactName() + " " + getAddressDetailEntity.getContactTelephone());
        preorderaddress.setText(getAddressDetailEntity.getProvinceName() + getAddressDetailEntity.getCityName() + getAddressDetailEntity.getAreaName() + getAddressDetailEntity.getStreet());
    }

    /**
     * Payment info from the presenter is turned straight into the payment-channel picker.
     */
    @Override
    public void getPayTypeSuccess(PayInfo data) {
        showPayWay(data);
    }


    /**
     * Opens a picker of delivery options for one row. The listener recomputes the row total as
     * base price, plus decoction if included, plus the chosen option's fee. It rebuilds currTypes,
     * writes delivery and payment into the order parameter and redraws the rows.
     */
    private void showExpressWay(View expressWayPriceView, View payTypeNameView, View priceView, View addressView, View convertView, String expressPriceText, String address, ArrayList<String> ways) {
        AdapterView.OnItemClickListener expressWayListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Set before anything else so the redraw triggered below keeps the user's choices.
                isCheck = true;
                if (!ways.get(position).equals("取消")) {
                    ((TextView) expressWayPriceView).setText(ways.get(position));
                    if (isComprisedecoctionPrice) {
                        // Example: base 150, decoction 21 included and a pickup fee of 0 give 171;
                        // choosing an 8.0 delivery label instead gives 179.
                        mPrice1 = mPrice + decoctionPrice;
                    }else {
                        mPrice1 = mPrice;
                    }
                    currTypes.clear();
                    // Unboxes the map value, so the chosen label must have been stored in
                    // expressPriceMap while the row was bound.
                    mPrice1 += expressPriceMap.get(ways.get(position));
                    ((TextView) priceView).setText(Utils.formatFloat(mPrice1));
                    if (ways.get(position).equals("自提")) {
                        // The pickup branch writes 2 directly here; with a single payment label it
                        // later writes ExpressWay.SINCE.type.
                        prescriptionOrderParam.setExpressWay(2);
                        ((TextView) addressView).setText(address);
                        ((TextView) addressView).setVisibility(View.VISIBLE);
                        currTypes.addAll(sinceTypes);
                        // Both measure specs come to an unspecified mode, since getMode(0) yields
                        // 0, so the row reports its full natural height, including the now visible
                        // address line.
                        convertView.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.UNSPECIFIED);
                        itemHeigt = convertView.getMeasuredHeight();
                        // Redraws rows; with isCheck true, convert keeps the picks and applies
                        // itemHeigt.
                        if (westAdapter != null) {
                            westAdapter.notifyDataSetChanged();
                        }
                        if (tcmAdapter != null) {
                            tcmAdapter.notifyDataSetChanged();
                        }
                        // With several labels, the last label containing 在线 becomes the shown
                        // payment; if none contains it, the shown label is left as it was and
                        // isPayOnline stays false.
                        if (currTypes.size() > 1) {
                            isPayOnline = false;
                            for (String type : currTypes) {
                                if (type.contains("在线")) {
                                    isPayOnline = true;
                                    ((TextView) payTypeNameView).setText(type);
                                }
                            }
                        } else {
                            prescriptionOrderParam.setExpressWay(ExpressWay.SINCE.type);
                            isPayOnline = false;
                            if (currTypes.get(0).contains("在线")) {
                                isPayOnline = true;
                            }
                            ((TextView) payTypeNameView).setText(currTypes.get(0));
                        }
                        if (!isPayOnline) {
                            preorderbuy.setText("确认购买");
                        } else {
                            preorderbuy.setText("去支付");
                        }
                    } else {
                        prescriptionOrderParam.setExpressWay(ExpressWay.DISTRIBUTION.type);
                        ((TextView) addressView).setVisibility(View.GONE);
                        convertView.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.UNSPECIFIED);
                        itemHeigt = convertView.getMeasuredHeight();
                        // For delivery, 3 is written as the payment id and replaced by 1 when a
                        // label containing 在线 is found.
                        currTypes.addAll(visitTypes);
                        if (currTypes.size() > 1) {
                            isPayOnline = false;
                            prescriptionOrderParam.setPaymentWay(3);
                            for (String type : currTypes) {
                                if (type.contains("在线")) {
                                    isPayOnline = true;
                                    ((TextView) payTypeNameView).setText(type);
                                    prescriptionOrderParam.setPaymentWay(1);
                                }
                            }
                        } else {
                            isPayOnline = false;
                            prescriptionOrderParam.setPaymentWay(3);
                            if (currTypes.get(0).contains("在线")) {
                                isPayOnline = true;
                                prescriptionOrderParam.setPaymentWay(1);
                            }
                            ((TextView) payTypeNameView).setText(currTypes.get(0));
                        }
                        if (!isPayOnline) {
                            preorderbuy.setText("确认购买");
                        } else {
                            preorderbuy.setText("去支付");
                        }
                    }
                    // Restores the trailing cancel entry after the rebuild, so the payment picker
                    // keeps its cancel option.
                    currTypes.add("取消");
                    // The dialog's popup may be null, so the dismiss is guarded.
                    if (expressWayDialog.getmPopWindow() != null)
                        expressWayDialog.getmPopWindow().disMiss();

                } else {
                    if (expressWayDialog.getmPopWindow() != null)
                        expressWayDialog.getmPopWindow().disMiss();
                }
            }
        };
        expressWayDialog = new FormParamSelectedDialog(this, ways, expressWayListener);
        expressWayDialog.show();
    }

    /**
     * Opens a picker over the given payment labels. isCheck is set when the picker opens, not only
     * after a choice. The listener sets the shown label, isPayOnline, the payment id (1 for a 在线
     * label, else 3) and the button label.
     */
    private void showPayType(TextView textView, final List<String> types) {
        isCheck = true;
        AdapterView.OnItemClickListener payTyprListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!types.get(position).equals("取消")) {
                    textView.setText(types.get(position));
                    isPayOnline = false;
                    prescriptionOrderParam.setPaymentWay(3);
                    // Both call sites pass currTypes as types, so indexing currTypes with the
                    // dialog position reads the same entry.
                    if (currTypes.get(position).contains("在线")) {
                        isPayOnline = true;
                        prescriptionOrderParam.setPaymentWay(1);
                    }
                    if (!isPayOnline) {
                        preorderbuy.setText("确认购买");
                    } else {
                        preorderbuy.setText("去支付");
                    }
                    if (payTypeDialog.getmPopWindow() != null)
                        payTypeDialog.getmPopWindow().disMiss();
                } else {
                    if (payTypeDialog.getmPopWindow() != null)
                        payTypeDialog.getmPopWindow().disMiss();
                }
            }
        };
        payTypeDialog = new FormParamSelectedDialog(this, types, payTyprListener);
        payTypeDialog.show();
    }

    /**
     * Opens the decoction picker for a TCM row. view1 to view3 are the decoction line's mode, spec
     * and fee texts, and view4 is the row total. Switching mode removes and re-adds decoctionPrice
     * so the total never counts it twice.
     */
    private void showDecoctionType(View view1, View view2, View view3, View view4) {
        isCheck = true;
        decoctionTypes = new ArrayList<>();
        decoctionTypes.add("代煎");
        decoctionTypes.add("无需代煎");
        decoctionTypes.add("取消");
        AdapterView.OnItemClickListener decoctionListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A zero total means no earlier pick computed one, so it starts from base plus
                // delivery plus decoction; for example 150 plus 10 plus 21 gives 181.
                if (mPrice1 == 0) {
                    mPrice1 = mPrice + expressPrice + decoctionPrice;
                }
                if (!decoctionTypes.get(position).equals("取消")) {

                    // Take the fee out first if it is included. For example, choosing 无需代煎 from
                    // 181 gives 181 minus 21, which is 160; choosing 代煎 again adds it back to 181.
                    if (isComprisedecoctionPrice) {
                        mPrice1 -= decoctionPrice;
                    }
                    ((TextView) view1).setText(decoctionTypes.get(position));
                    if (decoctionTypes.get(position).equals("代煎")) {
                        ((TextView) view2).setText(decoctionString);
                        ((TextView) view3).setText(decoctionSumString);
                       isComprisedecoctionPrice = true;
                        prescriptionOrderParam.setIsDecoction(1);
                    } else {
                        ((TextView) view2).setText("");
                        ((TextView) view3).setText("0元");
                        isComprisedecoctionPrice = false;
                        prescriptionOrderParam.setIsDecoction(0);
                    }
                    if (isComprisedecoctionPrice) {
                        mPrice1 += decoctionPrice;
                    }
                   ((TextView) view4).setText(Utils.formatFloat(mPrice1));
                    if (decoctionDialog.getmPopWindow() != null)
                        decoctionDialog.getmPopWindow().disMiss();

                } else {
                    if (decoctionDialog.getmPopWindow() != null)
                        decoctionDialog.getmPopWindow().disMiss();
                }
            }
        };
        decoctionDialog = new FormParamSelectedDialog(this, decoctionTypes, decoctionListener);
        decoctionDialog.show();
    }


    /**
     * Builds the payment-channel picker from the server's channel codes. Only alipay and wxpay get
     * labels; other codes are dropped. A chosen channel is passed to presenter.pay with the prepay
     * id.
     */
    private void showPayWay(final PayInfo payInfo) {
        isCheck = true;
        List<String> payWays = payInfo.getPayWays();
        showWays = new HashMap<>();
        list = new ArrayList<>();
        for (String way : payWays) {
            if (way.equals("alipay")) {
                showWays.put("支付宝支付", way);
                list.add("支付宝支付");
            } else if (way.equals("wxpay")) {
                showWays.put("微信支付", way);
                list.add("微信支付");
            }
        }
        showWays.put("取消", null);
        list.add("取消");
        AdapterView.OnItemClickListener payWayListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any choice, including cancel, closes the popup; only a real channel triggers
                // payment.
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
        // The list is rebuilt from the HashMap keys, whose order is unspecified, so the cancel
        // entry may sit anywhere. The listener reads the list field at click time, which is this
        // rebuilt list, so positions still match the dialog.
        list = new ArrayList<>();
        list.addAll(showWays.keySet());
        payWayDialog = new FormParamSelectedDialog(this, list, payWayListener);
        payWayDialog.show();
    }

    /**
     * The buy button sends one order parameter, and only after getBuySuccess has created
     * orderParams. The online flag and the BUY or LIST mode choose the creat variant. The header
     * opens the address list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_order_buy) {
            if (orderParams != null && prescriptionOrderParam != null) {
                // Cleared first so repeated taps still send exactly one parameter, the current
                // prescriptionOrderParam.
                orderParams.clear();
                orderParams.add(prescriptionOrderParam);
                if (isPayOnline) {
                    try {
                        if (this.orderBuy == OrderBuy.BUY) {
                            // addressId is joined to an empty string to form the string argument;
                            // for example 42 becomes "42".
                            presenter.creat(orderKey, "" + addressId, orderParams, true, OrderBuy.BUY);
                        } else {
                            presenter.creat(orderKey, "" + addressId, orderParams, true, OrderBuy.LIST);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (this.orderBuy == OrderBuy.BUY) {
                            presenter.creat(orderKey, "" + addressId, orderParams, false, OrderBuy.BUY);
                        } else {
                            presenter.creat(orderKey, "" + addressId, orderParams, false, OrderBuy.LIST);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v.getId() == R.id.pre_order_top) {
            // Opens the address list with the byPre extra; the chosen address comes back through
            // onActivityResult.
            Intent intent = new Intent(this, MyAddressActivity.class);
            intent.putExtra("byPre", true);
            startForResultOther(intent);
        }
    }

    /**
     * Only resultCode 1001 is handled and requestCode is not checked. The returned address object
     * carries its fields in a nested item, which fills both the header and addressId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            GetAddressDetailEntity address = (GetAddressDetailEntity) data.getSerializableExtra("address");
            GetAddressListEntity.Items itemisze = address.getItem();
            addressId = itemisze.getAddressId();
            preordernamephone.setText(itemisze.getContactName() + " " + itemisze.getContactTelephone());
            preorderaddress.setText(itemisze.getProvinceName() + itemisze.getCityName() + itemisze.getAreaName() + itemisze.getStreet());
        }

    }
}
