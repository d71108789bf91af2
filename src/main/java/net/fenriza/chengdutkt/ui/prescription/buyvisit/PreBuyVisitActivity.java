/*
 * Shows the detail of one medicine order and lets the user pay for it, delete it or open its
 * tracking. onCreate asks the injected presenter for a merged, western (prescription) or TCM
 * order. The presenter's success callback fills the shared header views: receiver, total,
 * discount, express note, order number and status. It also attaches nested CommonAdapters to the
 * NoScrollListViews for the supplier cards and their drug or fee rows. Amounts arrive as integer
 * cents and are divided by 100 for display. The buy button leads to getPayTypeSuccess and
 * showPayWay, whose dialog passes the chosen payment code back to the presenter.
 */
package net.fenriza.chengdutkt.ui.prescription.buyvisit;

import android.app.Activity;
import android.content.Intent;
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
import net.fenriza.chengdutkt.entity.PreMergeOrder;
import net.fenriza.chengdutkt.entity.PreTcmOrder;
import net.fenriza.chengdutkt.entity.PreWestOrder;
import net.fenriza.chengdutkt.enums.ExpressWay;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.enums.OrderStatus;
import net.fenriza.chengdutkt.enums.OrderType;
import net.fenriza.chengdutkt.enums.PaymentWay;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.logisticsinformation.PreLogInfoActivity;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

/**
 * One activity serves all three order shapes: the order-type branch in onCreate decides which
 * get…Success callback is expected to fill the views, and each callback repaints the same header
 * and bottom bars.
 */
public class PreBuyVisitActivity extends BaseActivity implements PreBuyVisitContract.View, View.OnClickListener {

    @Inject
    PreBuyVisitPresenter presenter;
    private TextView myordervisitnamephone;
    private TextView myordervisitaddress;
    private NoScrollListView myordervisitlist;
    private NoScrollListView myordervisitlist2;
    private TextView myordervisittime;
    private TextView myordervisitorderno;
    private TextView myordervisitstatus;
    private TextView myordervisitpaytime;
    private LinearLayout myordervisitpreferentialll;
    private TextView myordervisitpreferentialprice;
    private TextView myordervisitprice;
    private TextView myordervisitbuystatus;
    private TextView myordervisitbuy;
    private LinearLayout myordervisitbottom1;
    private LinearLayout myordervisitbottom2;
    private LinearLayout myordervisitexpresscontentll;
    private TextView myordervisitexpresscontent;
    private ScrollView scorllview;
    private TextView myordervisittext;
    /**
     * Intent extra keys written by getinstance; callers should build the intent through that
     * factory so the keys match.
     */
    public static final String ORDERKEY = "orderkey";
    public static final String ORDERTYPE = "orderType";
    String orderKey;
    int orderType;
    OrderBuy orderBuy;
    /**
     * Maps each label shown in the pay dialog to the payment code sent to the presenter;
     * showPayWay rebuilds it on each call, and its cancel entry maps to null.
     */
    private HashMap<String, String> showWays;
    /**
     * Dialog labels in display order; a clicked position indexes this list, and the label then
     * looks up the code in showWays.
     */
    private List<String> list;
    /**
     * Kept as a field so the item listener can close this dialog's popup after a choice.
     */
    private FormParamSelectedDialog payWayDialog;
    @Inject
    Expert expert;
    private TextView myordervisitpreferentialtype;
    // Drug names are only shown once the western order has been paid
    private boolean mHasPay = false;

    /**
     * Builds the launch intent carrying the order key and the order type (compared against
     * OrderType values in onCreate).
     */
    public static Intent getinstance(Activity activity, String orderkey, int type) {
        Intent intent = new Intent(activity, PreBuyVisitActivity.class);
        intent.putExtra(ORDERKEY, orderkey);
        intent.putExtra(ORDERTYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_visit);
        initBackTitle("药品订单");
        initView();
        // MERGE loads a combined western and TCM order, PRESCRIPTION loads a single western order,
        // and any other type value falls through to a TCM order. A JSONException is only logged,
        // so the screen then keeps its layout defaults.
        if (OrderType.MERGE.type == orderType) {
            try {
                presenter.getMerge(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (OrderType.PRESCRIPTION.type == orderType) {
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
     * Binds the layout views to fields and wires the three clickable areas to onClick; it must run
     * before any get…Success callback touches these fields.
     */
    private void initView() {
        myordervisitbottom2 = (LinearLayout) findViewById(R.id.my_order_visit_bottom2);
        myordervisitbuy = (TextView) findViewById(R.id.my_order_visit_buy);
        myordervisitprice = (TextView) findViewById(R.id.my_order_visit_price);
        myordervisitbottom1 = (LinearLayout) findViewById(R.id.my_order_visit_bottom1);
        myordervisitbuystatus = (TextView) findViewById(R.id.my_order_visit_buystatus);
        scorllview = (ScrollView) findViewById(R.id.scorllview);

        myordervisitpaytime = (TextView) findViewById(R.id.my_order_visit_paytime);
        myordervisittime = (TextView) findViewById(R.id.my_order_visit_time);
        myordervisitorderno = (TextView) findViewById(R.id.my_order_visit_orderno);
        myordervisitpreferentialll = (LinearLayout) findViewById(R.id.my_order_visit_preferential_ll);
        myordervisitpreferentialprice = (TextView) findViewById(R.id.my_order_visit_preferential_price);
        myordervisitpreferentialtype = (TextView) findViewById(R.id.my_order_visit_preferential_type);
        myordervisitlist2 = (NoScrollListView) findViewById(R.id.my_order_visit_list2);
        myordervisitlist = (NoScrollListView) findViewById(R.id.my_order_visit_list);
        myordervisitaddress = (TextView) findViewById(R.id.my_order_visit_address);
        myordervisitnamephone = (TextView) findViewById(R.id.my_order_visit_namephone);
        myordervisitexpresscontentll = (LinearLayout) findViewById(R.id.my_order_visit_expresscontent_ll);
        myordervisitexpresscontent = (TextView) findViewById(R.id.my_order_visit_expresscontent);
        myordervisittext = (TextView) findViewById(R.id.my_order_visit_text);
        myordervisitstatus = (TextView) findViewById(R.id.my_order_visit_status);
        // The buy button, the bottom-bar action (relabelled to delete in finished or closed
        // orders) and the express strip all route to this activity's onClick.
        myordervisitbuy.setOnClickListener(this);
        myordervisitbuystatus.setOnClickListener(this);
        myordervisitexpresscontentll.setOnClickListener(this);

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger builds the component from the app component plus a module holding this view, then
        // injects the @Inject fields presenter and expert.
        DaggerPreBuyVisitComponent.builder().appComponent(appComponent).preBuyVisitModule(new PreBuyVisitModule(this))
                .build().inject(this);
    }

    @Override
    public void setPresenter(PreBuyVisitContract.Presenter presenter) {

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
    public void showTip(String msgInfo) {

    }

    /**
     * Fills the screen for a single TCM order: the header comes from the order itself, and the
     * list gets one supplier card whose inner list has exactly two rows, the herbs and the
     * decoction fee.
     */
    @Override
    public void getTcmSuccess(PreTcmOrder preTcmOrder) {
        // Single-element list, because CommonAdapter needs a list even though a TCM response
        // carries one order.
        List<PreTcmOrder.TcmOrderBean> tcmernOrder = new ArrayList<PreTcmOrder.TcmOrderBean>();
        PreTcmOrder.TcmOrderBean tcmOrder = preTcmOrder.getTcmOrder();
        // Only the first derate entry is ever shown. The section hides if the list is empty, its
        // first element is null or that element has an empty name; the size check runs first, so
        // get(0) is never reached on an empty list.
        if (tcmOrder.getDerateFees().size() == 0 || tcmOrder.getDerateFees().get(0) == null || StringUtils.isEmpty(tcmOrder.getDerateFees().get(0).getDerateName())) {
            myordervisitpreferentialll.setVisibility(View.GONE);
        } else {
            myordervisitpreferentialtype.setText(tcmOrder.getDerateFees().get(0).getDerateName());
            // Cents to yuan, e.g. a derate money of 500 becomes 5.0 before Utils.formatFloat and
            // the 元 suffix.
            myordervisitpreferentialprice.setText(Utils.formatFloat((tcmOrder.getDerateFees().get(0).getDerateMoney() / 100f)) + "元");
        }
        tcmernOrder.add(tcmOrder);
        // The header total is the order money in cents divided by 100, e.g. 12800 becomes 128.0.
        myordervisitprice.setText(Utils.formatFloat((tcmOrder.getOrderMoney() / 100f)));
        PreTcmOrder.TcmOrderBean.ReceiverBean receiver = preTcmOrder.getTcmOrder().getReceiver();
        myordervisitnamephone.setText(receiver.getName() + " " + receiver.getPhone());
        // Province, city, area and street are concatenated with no separator.
        myordervisitaddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getStreet());
        // Without a latest tracking message the whole express strip hides, which also removes its
        // click target for the logistics screen.
        if (StringUtils.isEmpty(tcmOrder.getExpressWay().getLatestExpressContent())) {
            myordervisitexpresscontentll.setVisibility(View.GONE);
        } else myordervisitexpresscontent.setText(tcmOrder.getExpressWay().getLatestExpressContent());
        myordervisitorderno.setText(getString(R.string.my_order_visit_orderno, tcmOrder.getOrderKey()));
        myordervisittime.setText(getString(R.string.my_order_visit_time, tcmOrder.getCreateOrderTime()));
        // Each status chooses the status text and which bottom bar shows: bottom2 holds the buy
        // button and appears only for unpaid orders; bottom1 holds the action relabelled to delete
        // for done or closed orders. Statuses matching none of the five branches leave the views
        // as the layout set them.
        if (tcmOrder.getOrderStatus() == OrderStatus.PAY.type) {
            myordervisitstatus.setText("等待发货");
            myordervisitpaytime.setVisibility(View.GONE);
            myordervisitbottom1.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.GONE);
        } else if (tcmOrder.getOrderStatus() == OrderStatus.DISTRIBUTION.type) {
            myordervisitstatus.setText("配送中");
            myordervisitbottom1.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.GONE);
        } else if (tcmOrder.getOrderStatus() == OrderStatus.NOPAY.type) {
            myordervisitstatus.setText("待支付");
            myordervisittext.setText("请在24小时内完成支付");
            myordervisittext.setVisibility(View.VISIBLE);
            myordervisitpaytime.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.VISIBLE);
            myordervisitbottom1.setVisibility(View.GONE);
        } else if (tcmOrder.getOrderStatus() == OrderStatus.OK.type) {
            myordervisitstatus.setText("交易完成");
            myordervisitbottom2.setVisibility(View.GONE);
            myordervisitbottom1.setVisibility(View.VISIBLE);
            myordervisitbuystatus.setText("删除订单");
            myordervisitpaytime.setText(getString(R.string.my_order_visit_paytime, tcmOrder.getPayOrderTime()));
        } else if (tcmOrder.getOrderStatus() == OrderStatus.CLOSE.type) {
            myordervisitstatus.setText("交易关闭");
            myordervisittext.setText(tcmOrder.getOrderCloseReason());
            myordervisittext.setVisibility(View.VISIBLE);
            myordervisitpaytime.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.GONE);
            myordervisitbottom1.setVisibility(View.VISIBLE);
            myordervisitbuystatus.setText("删除订单");
        }
        // Outer adapter: one card per order, showing supplier, delivery or pickup, payment way, an
        // item count fixed at 1 and the order total.
        myordervisitlist.setAdapter(new CommonAdapter<PreTcmOrder.TcmOrderBean>(this, R.layout.order_item, tcmernOrder) {

            @Override
            protected void convert(ViewHolder viewHolder, PreTcmOrder.TcmOrderBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreTcmOrder.TcmOrderBean.ExpressWayBean expressWay = item.getExpressWay();
                // Only the DISTRIBUTION express way shows a delivery fee; every other id is
                // treated as self-pickup, shows 自提 and reveals the pickup address row.
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100.0f)));
                } else {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                // PaymentWay.getName converts the stored payment-way value into its display name.
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100f));
                // NoScrollListView is used for the nested list so each card's rows can sit inside
                // the outer list and the ScrollView.
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // Two rows for the same order: row 0 shows the drug cost, row 1 the decoction fee
                List<PreTcmOrder.TcmOrderBean> tcmsItem = new ArrayList<PreTcmOrder.TcmOrderBean>();
                tcmsItem.add(item);
                tcmsItem.add(item);
                listView.setAdapter(new CommonAdapter<PreTcmOrder.TcmOrderBean>(PreBuyVisitActivity.this, R.layout.order_item_item, tcmsItem) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreTcmOrder.TcmOrderBean item, int position) {
                        // Row 0 hides its unit-price cell and shows the per-dose herb price and
                        // dose count in the spec line, with the whole drug money as its amount.
                        if (position == 0) {
                            viewHolder.setText(R.id.pre_order_item_item_name, "中药");
                            viewHolder.setVisible(R.id.pre_order_item_item_price, false);
                            viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_price, Utils.formatFloat(item.getPerDrugMoney() / 100.0f), item.getDoseCount()));
                            viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDrugMoney() / 100f)));
                        } else {
                            PreTcmOrder.TcmOrderBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
                            // A supportDecoction value of exactly 1 means the fee is charged; any
                            // other value shows 无需代煎 with an empty spec and an amount of 0.
                            if (decoctionFee.getSupportDecoction() == 1) {
                                viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_decoction_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() / 100f), item.getDoseCount()));
                                // The fee total is derived here rather than read from the order:
                                // per-dose fee times dose count, then divided by 100, e.g. 300 × 7
                                // = 2100 cents, shown as 21.0.
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount() / 100f)));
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
     * Same header logic as getTcmSuccess for one western order; its inner list has one row per
     * drug, and drug names stay hidden until the order counts as paid.
     */
    @Override
    public void getWestSuccess(PreWestOrder preWestOrder) {
        List<PreWestOrder.WesternOrderBean> westernOrder = new ArrayList<PreWestOrder.WesternOrderBean>();
        PreWestOrder.WesternOrderBean westOrder = preWestOrder.getWesternOrder();
        // Same derate rule as the TCM path: only the first entry shows, and an empty list, a null
        // first entry or an empty name hides the section.
        if (westOrder.getDerateFees().size() == 0 || westOrder.getDerateFees().get(0) == null || StringUtils.isEmpty(westOrder.getDerateFees().get(0).getDerateName())) {
            myordervisitpreferentialll.setVisibility(View.GONE);
        } else {
            myordervisitpreferentialtype.setText(westOrder.getDerateFees().get(0).getDerateName());
            myordervisitpreferentialprice.setText(Utils.formatFloat((westOrder.getDerateFees().get(0).getDerateMoney() / 100f)) + "元");
        }
        westernOrder.add(preWestOrder.getWesternOrder());
        PreWestOrder.WesternOrderBean.ReceiverBean receiver = preWestOrder.getWesternOrder().getReceiver();
        myordervisitprice.setText(Utils.formatFloat(westOrder.getOrderMoney() / 100f));
        myordervisitnamephone.setText(receiver.getName() + " " + receiver.getPhone());
        myordervisitaddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getStreet());
        if (StringUtils.isEmpty(westOrder.getExpressWay().getLatestExpressContent())) {
            myordervisitexpresscontentll.setVisibility(View.GONE);
        } else myordervisitexpresscontent.setText(westOrder.getExpressWay().getLatestExpressContent());
        myordervisitorderno.setText(getString(R.string.my_order_visit_orderno, westOrder.getOrderKey()));
        myordervisittime.setText(getString(R.string.my_order_visit_time, westOrder.getCreateOrderTime()));
        // mHasPay is set to true only for PAY, DISTRIBUTION and OK. The drug adapter below reads
        // it when rows bind, so this status block has to run before setAdapter.
        if (westOrder.getOrderStatus() == OrderStatus.PAY.type) {
            mHasPay = true;
            myordervisitstatus.setText("等待发货");
            myordervisitpaytime.setVisibility(View.GONE);
            myordervisitbottom1.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.GONE);
        } else if (westOrder.getOrderStatus() == OrderStatus.DISTRIBUTION.type) {
            mHasPay = true;
            myordervisitstatus.setText("配送中");
            myordervisitbottom1.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.GONE);
        } else if (westOrder.getOrderStatus() == OrderStatus.NOPAY.type) {
            myordervisitstatus.setText("待支付");
            myordervisittext.setText("请在24小时内完成支付");
            myordervisittext.setVisibility(View.VISIBLE);
            myordervisitpaytime.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.VISIBLE);
            myordervisitbottom1.setVisibility(View.GONE);
        } else if (westOrder.getOrderStatus() == OrderStatus.OK.type) {
            mHasPay = true;
            myordervisitstatus.setText("交易完成");
            myordervisitbottom2.setVisibility(View.GONE);
            myordervisitbottom1.setVisibility(View.VISIBLE);
            myordervisitbuystatus.setText("删除订单");
        } else if (westOrder.getOrderStatus() == OrderStatus.CLOSE.type) {
            myordervisitstatus.setText("交易关闭");
            myordervisittext.setText(westOrder.getOrderCloseReason());
            myordervisittext.setVisibility(View.VISIBLE);
            myordervisitpaytime.setVisibility(View.GONE);
            myordervisitbottom2.setVisibility(View.GONE);
            myordervisitbottom1.setVisibility(View.VISIBLE);
            myordervisitbuystatus.setText("删除订单");
        }

        // Outer card for the single western order; the layout and the express or pickup handling
        // match the TCM card.
        myordervisitlist.setAdapter(new CommonAdapter<PreWestOrder.WesternOrderBean>(this, R.layout.order_item, westernOrder) {

            @Override
            protected void convert(ViewHolder viewHolder, PreWestOrder.WesternOrderBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreWestOrder.WesternOrderBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f)));
                } else {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // Inner rows come straight from the order's drug list, so the row count equals the
                // number of drugs.
                listView.setAdapter(new CommonAdapter<PreWestOrder.WesternOrderBean.DrugsBean>(PreBuyVisitActivity.this, R.layout.order_item_item, item.getDrugs()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreWestOrder.WesternOrderBean.DrugsBean item, int position) {
                        // mHasPay is the activity field, read when each row binds. Unpaid or
                        // closed orders show the placeholder string instead of the drug name,
                        // while count, unit price and specification still show.
                        if (mHasPay)
                            viewHolder.setText(R.id.pre_order_item_item_name, item.getDrugName());
                        else
                            viewHolder.setText(R.id.pre_order_item_item_name, getString(R.string.pre_no_pay_name));
                        viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_count, item.getDrugCount()));
                        // The unit price in cents is divided by 100, e.g. 1999 becomes 19.99.
                        viewHolder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getPrice() / 100f)));
                        viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_specifications, item.getDrugSpecifications()));
                    }
                });
            }
        });
    }

    /**
     * Fills the screen for a merged order: western sub-orders go into the first list and TCM
     * sub-orders into the second. The header takes the receiver from the first western sub-order
     * and the total from the merged order.
     */
    @Override
    public void getMergeSuccess(PreMergeOrder preMergeOrder) {
        List<PreMergeOrder.MergedOrderBean.WesternOrdersBean> wests = preMergeOrder.getMergedOrder().getWesternOrders();
        List<PreMergeOrder.MergedOrderBean.TcmOrdersBean> tcms = preMergeOrder.getMergedOrder().getTcmOrders();
        // Needs at least one western sub-order; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        PreMergeOrder.MergedOrderBean.WesternOrdersBean.ReceiverBean receiver = wests.get(0).getReceiver();
        myordervisitnamephone.setText(receiver.getName() + " " + receiver.getPhone());
        myordervisitaddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getStreet());
        // A merged order never shows a pay time, and this path sets no status text, discount
        // section or bottom-bar state.
        myordervisitpaytime.setVisibility(View.GONE);
        int westsPrice = 0;
        int tcmPrice = 0;
        for (PreMergeOrder.MergedOrderBean.WesternOrdersBean west : wests) {
            westsPrice += west.getOrderMoney();
        }
        for (PreMergeOrder.MergedOrderBean.TcmOrdersBean tcm : tcms) {
            tcmPrice += tcm.getOrderMoney();
        }
        // The displayed total is the merged order's own money field, not a sum of the sub-orders.
        myordervisitprice.setText(Utils.formatFloat(preMergeOrder.getMergedOrder().getOrderMoney() / 100f));
        // One card per western sub-order, built with the same card layout and delivery logic as
        // the single-order screens.
        myordervisitlist.setAdapter(new CommonAdapter<PreMergeOrder.MergedOrderBean.WesternOrdersBean>(this, R.layout.order_item, wests) {
            @Override
            protected void convert(ViewHolder viewHolder, PreMergeOrder.MergedOrderBean.WesternOrdersBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreMergeOrder.MergedOrderBean.WesternOrdersBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f)));
                } else {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // Paid-ness is decided per sub-order: any status other than NOPAY or CLOSE counts
                // as paid. It is copied into a final local so the inner anonymous adapter can
                // capture it.
                final boolean hasPay = item.getOrderStatus() != OrderStatus.NOPAY.type && item.getOrderStatus() != OrderStatus.CLOSE.type;
                listView.setAdapter(new CommonAdapter<PreMergeOrder.MergedOrderBean.WesternOrdersBean.DrugsBean>(PreBuyVisitActivity.this, R.layout.order_item_item, item.getDrugs()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreMergeOrder.MergedOrderBean.WesternOrdersBean.DrugsBean item, int position) {
                        // Drug names show only for sub-orders judged paid above; the others get
                        // the placeholder name.
                        if (hasPay)
                            viewHolder.setText(R.id.pre_order_item_item_name, item.getDrugName());
                        else
                            viewHolder.setText(R.id.pre_order_item_item_name, getString(R.string.pre_no_pay_name));
                        viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_count, item.getDrugCount()));
                        viewHolder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getPrice() / 100f)));
                        viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_specifications, item.getDrugSpecifications()));
                    }
                });
            }
        });

        // The second list is made visible only on this merged path, where it holds the TCM
        // sub-orders.
        myordervisitlist2.setVisibility(View.VISIBLE);
        // One card per TCM sub-order, each with the same two-row herbs-and-decoction breakdown as
        // getTcmSuccess.
        myordervisitlist2.setAdapter(new CommonAdapter<PreMergeOrder.MergedOrderBean.TcmOrdersBean>(this, R.layout.order_item, tcms) {

            @Override
            protected void convert(ViewHolder viewHolder, PreMergeOrder.MergedOrderBean.TcmOrdersBean item, int position) {
                viewHolder.setText(R.id.pre_order_item_suppliername, getResources().getString(R.string.pre_order_item_suppliername, item.getDrugSupplierName()));
                PreMergeOrder.MergedOrderBean.TcmOrdersBean.ExpressWayBean expressWay = item.getExpressWay();
                if (expressWay.getExpressWayId() == ExpressWay.DISTRIBUTION.type) {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, getResources().getString(R.string.pre_order_item_expressway_price, Utils.formatFloat(expressWay.getExpressMoney() / 100f)));
                } else {
                    viewHolder.setText(R.id.pre_order_item_expressway_price, "自提");
                    viewHolder.setVisible(R.id.pre_order_item_address, true);
                    viewHolder.setText(R.id.pre_order_item_address, getResources().getString(R.string.pre_order_item_address, item.getExpressWay().getDrugSelfgetAddress().getAddress()));
                }
                viewHolder.setText(R.id.pre_order_item_paytype_name, PaymentWay.getName(item.getPaymentWay()));
                viewHolder.setText(R.id.pre_order_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                viewHolder.setText(R.id.pre_order_item_price, Utils.formatFloat(item.getOrderMoney() / 100f));
                NoScrollListView listView = viewHolder.getView(R.id.pre_order_item_list);
                // Two rows for the same order: row 0 shows the drug cost, row 1 the decoction fee
                List<PreMergeOrder.MergedOrderBean.TcmOrdersBean> tcmsItem = new ArrayList<PreMergeOrder.MergedOrderBean.TcmOrdersBean>();
                tcmsItem.add(item);
                tcmsItem.add(item);
                listView.setAdapter(new CommonAdapter<PreMergeOrder.MergedOrderBean.TcmOrdersBean>(PreBuyVisitActivity.this, R.layout.order_item_item, tcmsItem) {
                    @Override
                    protected void convert(ViewHolder viewHolder, PreMergeOrder.MergedOrderBean.TcmOrdersBean item, int position) {
                        // Row 0 shows the herb cost; its unit-price cell is hidden, and the spec
                        // line shows the per-dose price and dose count.
                        if (position == 0) {
                            viewHolder.setText(R.id.pre_order_item_item_name, "中药");
                            viewHolder.setVisible(R.id.pre_order_item_item_price, false);
                            viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_price, Utils.formatFloat(item.getPerDrugMoney() / 100f), item.getDoseCount()));
                            viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDrugMoney() / 100f)));
                        } else {
                            PreMergeOrder.MergedOrderBean.TcmOrdersBean.DecoctionFeeBean decoctionFee = item.getDecoctionFee();
                            // Decoction is charged only when supportDecoction equals 1; otherwise
                            // the fee row shows 0.
                            if (decoctionFee.getSupportDecoction() == 1) {
                                viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_decoction_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() / 100f), item.getDoseCount()));
                                // Fee total = per-dose decoction money × dose count / 100, e.g.
                                // 250 × 10 = 2500 cents, shown as 25.0.
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat(item.getDecoctionFee().getPerDoseDecoctionMoney() * item.getDoseCount() / 100f)));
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
     * Receives the payment info and hands it straight to showPayWay to open the method picker.
     */
    @Override
    public void getPayTypeSuccess(final PayInfo payInfo) {
        showPayWay(payInfo);
    }

    /**
     * Dispatches on the clicked view's id; every branch uses the field orderKey.
     */
    @Override
    public void onClick(View v) {
        // Buy requests payment info for this order; getPayTypeSuccess then opens the picker. A
        // JSONException is only logged, so no dialog appears.
        if (v.getId() == R.id.my_order_visit_buy) {
            try {
                presenter.getPayInfo(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.my_order_visit_buystatus) {
            try {
                presenter.getDeleteOrder(orderKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.my_order_visit_expresscontent_ll) {
            startActivity(PreLogInfoActivity.getinstance(this, orderKey));
        }
    }

    /**
     * Builds the dialog entries from the server's pay-way codes. It keeps only alipay and wxpay,
     * in the order they arrive, and always appends a cancel entry last.
     */
    private void showPayWay(final PayInfo payInfo) {
        List<String> ways = payInfo.getPayWays();
        showWays = new HashMap<>();
        list = new ArrayList<>();
        // Codes other than the two known ones are skipped. An input of [wxpay, unionpay, alipay]
        // gives labels [微信支付, 支付宝支付, 取消].
        for (String str : ways) {
            if (str.equals("alipay")) {
                showWays.put("支付宝支付", str);
                list.add("支付宝支付");
            } else if (str.equals("wxpay")) {
                showWays.put("微信支付", str);
                list.add("微信支付");
            }
        }
        // Cancel maps to null in showWays; the click handler checks for the cancel label before
        // any lookup, so null is never passed to pay.
        showWays.put("取消", null);
        list.add("取消");
        // Resolves the clicked position through list and then showWays, e.g. position 1 of [微信支付,
        // 支付宝支付, 取消] sends alipay with the prepay id. It reads the fields at click time, so a
        // later showPayWay call changes what an older listener sees.
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position,
                                    long id) {
                // Picking cancel skips payment; every choice, cancel included, then closes the
                // popup.
                if (!list.get(position).equals("取消")) {
                    try {
                        presenter.pay(payInfo.getPrePayId(), showWays.get(list.get(position)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The popup is closed only if the dialog reports one, so a null popup window is
                // skipped without error.
                if (payWayDialog.getmPopWindow() != null) {
                    payWayDialog.getmPopWindow().disMiss();
                }
            }
        };
        // A new dialog is created on each call and replaces the field; the listener above closes
        // whichever dialog the field holds when it is clicked.
        payWayDialog = new FormParamSelectedDialog(this, list, itemListener);
        payWayDialog.show();
    }
}
