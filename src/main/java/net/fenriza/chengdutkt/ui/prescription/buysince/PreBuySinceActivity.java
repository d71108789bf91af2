/*
 * Shows the detail page of a self-pickup drug order, either a western prescription order or a TCM
 * order, and lets the user pay, delete the order or dial the pickup contact. onCreate asks the
 * presenter for one of the two order kinds, chosen by orderType, and the presenter answers through
 * getWestSuccess or getTcmSuccess. Those fill the header, status, discount and pickup rows, then
 * build a one-row list whose row holds a nested list of line items. Tapping pay requests pay info,
 * and getPayTypeSuccess opens a chooser whose pick goes back to presenter.pay. The success
 * callbacks store the phone number and paid flag in fields that click handlers and row rendering
 * read later.
 */
package net.fenriza.chengdutkt.ui.prescription.buysince;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.StringUtils;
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
import net.fenriza.chengdutkt.entity.PayInfo;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.enums.ExpressWay;
import net.fenriza.chengdutkt.enums.OrderStatus;
import net.fenriza.chengdutkt.enums.OrderType;
import net.fenriza.chengdutkt.enums.PaymentWay;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

/**
 * Acts as the view side of the PreBuySince contract: the injected presenter does the requests and
 * calls back into the success methods below, and the activity routes its own clicks through
 * onClick.
 */
public class PreBuySinceActivity extends BaseActivity implements PreBuySinceContract.View, View.OnClickListener {
    /**
     * Intent extra keys used by getinstance; callers pass the order key and the numeric order type
     * under these names.
     */
    public static final String ORDERKEY = "orderkey";
    public static final String ORDERTYPE = "orderType";
    @Inject
    Expert expert;
    @Inject
    PreBuySincePresenter presenter;
    private TextView myordersinceaddress;
    private TextView myordersincebuystatus;
    private TextView myordersincebuy;
    private TextView myordersincephone;
    private TextView myordersinceprice;
    private TextView myordersincetext;
    private TextView myordersincestatus;
    private TextView myordersinceexpresscontent;
    private TextView myordersincetime;
    private TextView myordersincepreferentialprice;
    private TextView myordersincepreferentialtype;
    private TextView myordersincepaytime;
    private NoScrollListView myordersincelist;
    private LinearLayout myordersincebottom;
    private LinearLayout myordersincebottom2;
    private LinearLayout myordersincepreferentialll;
    private ScrollView scorllview;
    private FormParamSelectedDialog payWayDialog;
    private HashMap<String, String> showWays;
    private List<String> list;
    private List<String> ways;
    private List<String> types;
    public static final String ORDERBUYSTATUES = "orderbuystatus";
    String orderKey;
    int orderType;
    /**
     * Set to true by getWestSuccess for the paid, distributing and completed statuses, and read by
     * the western drug rows when they are drawn to decide whether real drug names may be shown.
     */
    private boolean mHasPay = false;
    /**
     * Filled by both success callbacks from the self-pickup contact and used by the phone click to
     * build the dial URI.
     */
    private String phoneNumber;

    /**
     * Packs the order key and order type into an Intent for this activity; the type is compared
     * against OrderType.PRESCRIPTION.type when onCreate picks which request to send.
     */
    public static Intent getinstance(Activity activity, String orderKey, int orderType) {
        Intent intent = new Intent(activity, PreBuySinceActivity.class);
        intent.putExtra(ORDERKEY, orderKey);
        intent.putExtra(ORDERTYPE, orderType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_since);
        initBackTitle("药品订单");
        initView();
        // A prescription type loads the western order and any other value loads the TCM order, so
        // an unknown type falls into the TCM request. JSON build failures are only printed, which
        // leaves the page showing its layout defaults.
        if (OrderType.PRESCRIPTION.type == orderType) {
            try {
                presenter.getWest(orderKey);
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

    /**
     * Binds every view the callbacks write to. It runs before any request is sent, so the fields
     * are set before a success callback can use them.
     */
    private void initView() {
        myordersincebottom = (LinearLayout) findViewById(R.id.my_order_since_bottom);
        myordersincebuystatus = (TextView) findViewById(R.id.my_order_since_buystatus);
        myordersincebottom2 = (LinearLayout) findViewById(R.id.my_order_since_bottom2);
        myordersincebuy = (TextView) findViewById(R.id.my_order_since_buy);
        myordersinceprice = (TextView) findViewById(R.id.my_order_since_price);
        scorllview = (ScrollView) findViewById(R.id.scorllview);
        myordersincepaytime = (TextView) findViewById(R.id.my_order_since_paytime);
        myordersincetime = (TextView) findViewById(R.id.my_order_since_time);
        myordersinceexpresscontent = (TextView) findViewById(R.id.my_order_since_expresscontent);
        myordersincepreferentialll = (LinearLayout) findViewById(R.id.my_order_since_preferential_ll);
        myordersincepreferentialprice = (TextView) findViewById(R.id.my_order_since_preferential_price);
        myordersincepreferentialtype = (TextView) findViewById(R.id.my_order_since_preferential_type);
        myordersincelist = (NoScrollListView) findViewById(R.id.my_order_since_list);
        myordersincephone = (TextView) findViewById(R.id.my_order_since_phone);
        myordersinceaddress = (TextView) findViewById(R.id.my_order_since_address);
        myordersincetext = (TextView) findViewById(R.id.my_order_since_text);
        myordersincestatus = (TextView) findViewById(R.id.my_order_since_status);
        // Only the pay button and the phone line are registered here; onClick tells them apart by
        // view id.
        myordersincebuy.setOnClickListener(this);
        myordersincephone.setOnClickListener(this);
    }

    /**
     * Builds the Dagger component with a module that holds this view, and injects the expert and
     * presenter fields. onCreate calls the presenter, so this injection has to have happened by
     * then.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerPreBuySinceComponent.builder()
                .appComponent(appComponent)
                .preBuySinceModule(new PreBuySinceModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setPresenter(PreBuySinceContract.Presenter presenter) {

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
    public void showTip(String message) {

    }

    /**
     * Fills the page from a TCM order. Status picks which bottom bar shows and what the status
     * labels say, and the single order is then rendered as one outer row with two fixed inner
     * rows.
     */
    @Override
    public void getTcmSuccess(PreTcmOrder preOrder) {
        PreTcmOrder.TcmOrderBean tcmOrder = preOrder.getTcmOrder();
        // Only the first derate entry is shown. The size check comes first so get(0) is never
        // reached on an empty list, and a null first entry or a blank name also hides the whole
        // discount row.
        if (!(tcmOrder.getDerateFees().size() == 0) && tcmOrder.getDerateFees().get(0) != null && !StringUtils.isEmpty(tcmOrder.getDerateFees().get(0).getDerateName())) {
            myordersincepreferentialtype.setText(tcmOrder.getDerateFees().get(0).getDerateName());
            // Amounts are kept in hundredths and divided by 100 before formatting, so a derate of
            // 1250 is shown as 12.5 followed by 元.
            myordersincepreferentialprice.setText(Utils.formatFloat(tcmOrder.getDerateFees().get(0).getDerateMoney() / 100.0F) + "元");
        } else {
            myordersincepreferentialll.setVisibility(View.GONE);
        }
        myordersinceexpresscontent.setText(getString(R.string.my_order_visit_orderno, tcmOrder.getOrderKey()));
        myordersincetime.setText(getString(R.string.my_order_visit_time, tcmOrder.getCreateOrderTime()));
        // Each status sets both labels and toggles the two bottom bars. A status matching none of
        // the five branches leaves the views as the layout defined them.
        if (tcmOrder.getOrderStatus() == OrderStatus.PAY.type) {
            myordersincebuystatus.setText("药品准备中");
            myordersincestatus.setText("药品准备中");
            myordersincebottom.setVisibility(View.GONE);
        } else if (tcmOrder.getOrderStatus() == OrderStatus.DISTRIBUTION.type) {
            myordersincebuystatus.setText("待取药");
            myordersincestatus.setText("待取药");
            myordersincebottom.setVisibility(View.GONE);
        } else if (tcmOrder.getOrderStatus() == OrderStatus.NOPAY.type) {
            myordersincebuystatus.setText("待支付");
            myordersincebottom.setVisibility(View.GONE);
            myordersincestatus.setText("待支付");
            // An unpaid order shows the 24-hour payment reminder and the second bottom bar, which
            // holds the pay button and the amount due.
            myordersincetext.setText("请在24小时内完成支付");
            myordersincetext.setVisibility(View.VISIBLE);
            myordersincebottom2.setVisibility(View.VISIBLE);
            myordersinceprice.setText(Utils.formatFloat(tcmOrder.getOrderMoney() / 100.0F));
        } else if (tcmOrder.getOrderStatus() == OrderStatus.OK.type) {
            // Completed and closed orders reuse the status label as a delete action, and its id is
            // the one onClick maps to getDeleteOrder.
            myordersincebuystatus.setText("删除订单");
            myordersincestatus.setText("交易完成");
            myordersincebottom2.setVisibility(View.GONE);
            myordersincebottom.setVisibility(View.VISIBLE);
            myordersincepaytime.setText(getString(R.string.my_order_visit_paytime, tcmOrder.getPayOrderTime()));
        } else if (tcmOrder.getOrderStatus() == OrderStatus.CLOSE.type) {
            // A closed order shows its close reason in the reminder text and hides the pay time,
            // since no payment time applies.
            myordersincetext.setText(tcmOrder.getOrderCloseReason());
            myordersincetext.setVisibility(View.VISIBLE);
            myordersincepaytime.setVisibility(View.GONE);
            myordersincebottom2.setVisibility(View.GONE);
            myordersincebottom.setVisibility(View.VISIBLE);
            myordersincebuystatus.setText("删除订单");
            myordersincestatus.setText("交易关闭");
        }
        // The adapter needs a list, so the single order is wrapped in a one-element list and the
        // outer ListView gets exactly one row.
        final ArrayList<PreTcmOrder.TcmOrderBean> tcmernOrder = new ArrayList<>();
        tcmernOrder.add(preOrder.getTcmOrder());
        final PreTcmOrder.TcmOrderBean.ExpressWayBean express = preOrder.getTcmOrder().getExpressWay();
        // The header address and phone always come from the self-pickup address, whichever express
        // way the order carries.
        myordersinceaddress.setText(getString(R.string.my_order_since_address, express.getDrugSelfgetAddress().getAddress()));
        myordersincephone.setText(getString(R.string.my_order_since_phone, express.getDrugSelfgetAddress().getContactPhone()));
        phoneNumber = express.getDrugSelfgetAddress().getContactPhone();
        myordersincelist.setAdapter(new CommonAdapter<PreTcmOrder.TcmOrderBean>(this, R.layout.order_item, tcmernOrder) {

            @Override
            protected void convert(ViewHolder viewHolder, PreTcmOrder.TcmOrderBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreTcmOrder.TcmOrderBean.ExpressWayBean expressWay = item.getExpressWay();
                // Delivery orders show the express fee, for example 800 shown as 8. Any other way
                // is treated as self-pickup, which also reveals the per-item address line.
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100.0F)));
                } else {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                // The count label is fixed at 1 because each outer row stands for one whole order.
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100.0F));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // first row shows the drug cost, second row the decoction fee
                ArrayList<PreTcmOrder.TcmOrderBean> tcmsItem = new ArrayList<PreTcmOrder.TcmOrderBean>();
                tcmsItem.add(item);
                tcmsItem.add(item);
                // The same order object is added twice so the inner adapter draws two rows.
                // convert then tells them apart only by position, not by content.
                listView.setAdapter(new CommonAdapter<PreTcmOrder.TcmOrderBean>(PreBuySinceActivity.this, R.layout.order_item_item, tcmsItem) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreTcmOrder.TcmOrderBean item, int position) {
                        // Row 0 shows the per-dose drug price with the dose count, and the drug
                        // total, all converted from hundredths.
                        if (position == 0) {
                            viewHolder.setText(R.id.pre_order_item_item_name, "中药");
                            viewHolder.setVisible(R.id.pre_order_item_item_price, false);
                            viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_price, Utils.formatFloat(item.getPerDrugMoney() / 100.0F), item.getDoseCount()));
                            viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDrugMoney() / 100.0F)));
                        } else {
                            PreTcmOrder.TcmOrderBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
                            // A supportDecoction value of 1 means decoction is charged. Any other
                            // value shows the no-decoction label with an empty specification and a
                            // zero total.
                            if (decoctionFee.getSupportDecoction() == 1) {
                                viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_decoction_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() / 100.0F), item.getDoseCount()));
                                // The decoction total is per-dose money times dose count, computed
                                // before dividing by 100, so 300 per dose over 7 doses gives 2100
                                // and is shown as 21.
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount() / 100.0F)));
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
        });

    }

    /**
     * Fills the page from a western order with the same layout rules as the TCM path. It also sets
     * mHasPay for paid states, and the inner list is one row per drug in the order.
     */
    @Override
    public void getWestSuccess(PreWestOrder preOrder) {
        PreWestOrder.WesternOrderBean westOrder = preOrder.getWesternOrder();
        // Same first-entry-only discount rule as the TCM path: an empty list, a null first entry
        // or a blank name hides the discount row.
        if (!(westOrder.getDerateFees().size() == 0) && westOrder.getDerateFees().get(0) != null && !StringUtils.isEmpty(westOrder.getDerateFees().get(0).getDerateName())) {
            myordersincepreferentialtype.setText(westOrder.getDerateFees().get(0).getDerateName());
            myordersincepreferentialprice.setText(Utils.formatFloat(westOrder.getDerateFees().get(0).getDerateMoney() / 100.0F) + "元");
        } else {
            myordersincepreferentialll.setVisibility(View.GONE);
        }
        myordersinceexpresscontent.setText(getString(R.string.my_order_visit_orderno, westOrder.getOrderKey()));
        myordersincetime.setText(getString(R.string.my_order_visit_time, westOrder.getCreateOrderTime()));
        if (westOrder.getOrderStatus() == OrderStatus.PAY.type) {
            // mHasPay is set here, before the adapters are attached, so the drug rows drawn later
            // already see the paid state.
            mHasPay = true;
            myordersincestatus.setText("药品准备中");
            myordersincebuystatus.setText("药品准备中");
            myordersincebottom.setVisibility(View.GONE);
        } else if (westOrder.getOrderStatus() == OrderStatus.DISTRIBUTION.type) {
            mHasPay = true;
            myordersincebuystatus.setText("待取药");
            myordersincestatus.setText("待取药");
            myordersincebottom.setVisibility(View.GONE);
        } else if (westOrder.getOrderStatus() == OrderStatus.NOPAY.type) {
            myordersincebuystatus.setText("待支付");
            myordersincestatus.setText("待支付");
            myordersincebottom.setVisibility(View.GONE);
            myordersincetext.setText("请在24小时内完成支付");
            myordersincetext.setVisibility(View.VISIBLE);
            myordersincebottom2.setVisibility(View.VISIBLE);
            myordersinceprice.setText(Utils.formatFloat(westOrder.getOrderMoney() / 100.0F));
        } else if (westOrder.getOrderStatus() == OrderStatus.OK.type) {
            mHasPay = true;
            myordersincebuystatus.setText("删除订单");
            myordersincestatus.setText("交易完成");
            myordersincebottom2.setVisibility(View.GONE);
            myordersincebottom.setVisibility(View.VISIBLE);
            myordersincepaytime.setText(getString(R.string.my_order_visit_paytime, westOrder.getPayOrderTime()));
        } else if (westOrder.getOrderStatus() == OrderStatus.CLOSE.type) {
            myordersincetext.setText(westOrder.getOrderCloseReason());
            myordersincetext.setVisibility(View.VISIBLE);
            myordersincepaytime.setVisibility(View.GONE);
            myordersincebottom2.setVisibility(View.GONE);
            myordersincebottom.setVisibility(View.VISIBLE);
            myordersincebuystatus.setText("删除订单");
            myordersincestatus.setText("交易关闭");
        }
        // The western order is wrapped in a one-element list for the outer adapter, just as in the
        // TCM path.
        final ArrayList<PreWestOrder.WesternOrderBean> westernOrder = new ArrayList<>();
        westernOrder.add(preOrder.getWesternOrder());
        final PreWestOrder.WesternOrderBean.ExpressWayBean express = preOrder.getWesternOrder().getExpressWay();
        myordersinceaddress.setText(getString(R.string.my_order_since_address, express.getDrugSelfgetAddress().getAddress()));
        myordersincephone.setText(getString(R.string.my_order_since_phone, express.getDrugSelfgetAddress().getContactPhone()));
        phoneNumber = express.getDrugSelfgetAddress().getContactPhone();
        // The outer row mirrors the TCM version for supplier, express fee or pickup address,
        // payment way, a count of 1 and the order total in hundredths.
        myordersincelist.setAdapter(new CommonAdapter<PreWestOrder.WesternOrderBean>(this, R.layout.order_item, westernOrder) {
            @Override
            protected void convert(ViewHolder viewHolder, PreWestOrder.WesternOrderBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreWestOrder.WesternOrderBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100.0F)));
                } else {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100.0F));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // The inner list gets one row per entry of item.getDrugs(), so an order with three
                // drugs draws three rows under the supplier header.
                listView.setAdapter(new CommonAdapter<PreWestOrder.WesternOrderBean.DrugsBean>(PreBuySinceActivity.this, R.layout.order_item_item, item.getDrugs()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreWestOrder.WesternOrderBean.DrugsBean item, int position) {
                        // drug names are only shown once the order has been paid
                        if (mHasPay) {
                            viewHolder.setText(R.id.pre_order_item_item_name, item.getDrugName());
                        } else {
                            viewHolder.setText(R.id.pre_order_item_item_name, getString(R.string.pre_no_pay_name));
                        }
                        // Count, unit price and specifications are shown whatever the paid state;
                        // price is divided by 100, so 1999 is shown as 19.99.
                        viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_count, item.getDrugCount()));
                        viewHolder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getPrice() / 100.0F)));
                        viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_specifications, item.getDrugSpecifications()));
                    }
                });
            }
        });
    }

    /**
     * Called by the presenter once pay info arrives after a pay-button tap; it hands straight to
     * the chooser dialog.
     */
    @Override
    public void getPayTypeSuccess(PayInfo payInfo) {
        showPayWay(payInfo);
    }



    /**
     * Clicks are routed by view id. Each presenter call can throw JSONException while building its
     * request, and that is only printed, so a failed request leaves the page unchanged.
     */
    @Override
    public void onClick(View v) {
        // The status label's id requests deletion of the current order key; the label reads 删除订单
        // only for completed or closed orders.
        if (v.getId() == R.id.my_order_since_buystatus) {
            try {
                presenter.getDeleteOrder(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.my_order_since_phone) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
            // without the user. phoneNumber is set only by a success callback.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v.getId() == R.id.my_order_since_buy) {
            try {
                presenter.getPayInfo(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the server's payment codes into display labels, keeping a label-to-code map plus an
     * ordered label list whose index matches the dialog row position.
     */
    private void showPayWay(final PayInfo payInfo) {
        List<String> ways = payInfo.getPayWays();
        showWays = new HashMap<>();
        list = new ArrayList<>();
        // Only alipay and wxpay are mapped; other codes are dropped. For example, wxpay, alipay,
        // unionpay gives the rows 微信支付, 支付宝支付, 取消.
        for (String way : ways) {
            if (way.equals("alipay")) {
                showWays.put("支付宝支付", way);
                list.add("支付宝支付");
            } else if (way.equals("wxpay")) {
                showWays.put("微信支付", way);
                list.add("微信支付");
            }
        }
        // Cancel is always appended last and maps to null, so it sits at the bottom even when no
        // known payment code came back.
        showWays.put("取消", null);
        list.add("取消");
        // The listener reads the list and showWays fields at click time, so it always works with
        // the labels from the latest showPayWay call.
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部dialog条目的监听事件
                if (!list.get(position).equals("取消")) {
                    try {
                        presenter.pay(payInfo.getPrePayId(), showWays.get(list.get(position)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The popup is dismissed after every pick, cancel included, and only if the dialog
                // has created its popup window.
                if (payWayDialog.getmPopWindow() != null) {
                    payWayDialog.getmPopWindow().disMiss();
                }
            }
        };
        // A new dialog is built on each call and replaces the previous payWayDialog reference,
        // which the listener uses to dismiss the current popup.
        payWayDialog = new FormParamSelectedDialog(this, list, itemListener);
        payWayDialog.show();
    }

}
