/*
 * Shows the user's drug-purchase orders as a paged list, with each order row holding a nested list
 * of its drugs or fees. onCreate asks the injected presenter for page 1, and getListSuccess
 * appends each page to items, builds the row adapter once and attaches AutoLoadListener, which
 * asks for the next page after two pull-ups at the bottom. The buy button on an unpaid row goes
 * through presenter.getPayInfo to getPayInfoSuccess and showPayWay, where the chosen channel is
 * passed to presenter.pay. A result code of 101 or confirmSuccess resets page, items and
 * listAdapter and reloads page 1, so these fields are shared state that each reload must reset
 * together.
 */
package net.fenriza.chengdutkt.ui.prescription.listall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsarix.bdcodehelper.utils.DialogUtils;
import com.obsarix.bdcodehelper.utils.ToastUtils;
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
import net.fenriza.chengdutkt.entity.PreOrderListAll;
import net.fenriza.chengdutkt.enums.ExpressWay;
import net.fenriza.chengdutkt.enums.OrderBuy;
import net.fenriza.chengdutkt.enums.OrderStatus;
import net.fenriza.chengdutkt.enums.OrderType;
import net.fenriza.chengdutkt.net.Expert;
import net.fenriza.chengdutkt.ui.prescription.buymerge.PreBuyMergeActivity;
import net.fenriza.chengdutkt.ui.prescription.buysince.PreBuySinceActivity;
import net.fenriza.chengdutkt.ui.prescription.buyvisit.PreBuyVisitActivity;
import net.fenriza.chengdutkt.utils.Utils;

import org.json.JSONException;

public class PreListAllActivity extends BaseActivity implements PreListAllContract.View {

    /**
     * page is the next page to request: it starts at 1 and getListSuccess increments it. pageCount
     * is the total number of pages the server last reported, and it stays 0 until the first load.
     */
    private int page = 1;
    private int pageCount = 0;
    /**
     * Lets the "pull up for more" hint show once on the first bottom hit even when page already
     * exceeds pageCount. It is cleared once that toast has shown.
     */
    private boolean first = true;
    /**
     * Per-row scratch flag: each row's convert resets it to false and sets it true when the order
     * is neither unpaid nor closed. Prescription rows copy it into a final local before the next
     * row overwrites it.
     */
    private boolean mHasPay = false;

    @Inject
    PreListAllPresenter presenter;

    @Inject
    Expert expert;

    /**
     * Rebuilt by each showPayWay call. showWays maps a display label to its pay-way code, and list
     * keeps the labels in dialog order, with the cancel entry always last.
     */
    private FormParamSelectedDialog payWayDialog;
    private HashMap<String, String> showWays;
    private List<String> list;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 triggers a reload, and prescription rows start their buy screens
        // with 101 as the request code. items is cleared and then set to null, so items must be
        // non-null when this runs.
        if (resultCode == 101) {
            try {
                page = 1;
                items.clear();
                items = null;
                // With items and listAdapter null, the next getListSuccess starts a fresh list and
                // builds and sets a new adapter, as on first load.
                listAdapter = null;
                presenter.getList(page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads more after two separate stops at the bottom. The first stop only records the position
     * and shows a hint, and a second stop at the same position and screen y requests the next
     * page.
     */
    public class AutoLoadListener implements AbsListView.OnScrollListener {

        /**
         * Saved state from the previous idle stop at the bottom: the last visible position, and
         * the on-screen y of the last child. Both reset to 0 except right after a first bottom
         * hit.
         */
        private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

        /**
         * Left empty: only changes of scroll state matter here.
         */
        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        View v = (View) view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        // The last child is the row at the last visible position. Its absolute y
                        // tells a repeated stop at the same place from a stop that only shares the
                        // same index.
                        v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标

                        int y = location[1];
                        // Both values must differ from the saved ones. Example: saved (0, 0), then
                        // a stop at position 11 with y 1500 counts as a first hit and is saved. If
                        // only one of the two values differs, neither branch runs and the state
                        // resets below.
                        if (view.getLastVisiblePosition() != getLastVisiblePosition
                                && lastVisiblePositionY != y)// 第一次拉到底部
                        {
                            getLastVisiblePosition = view.getLastVisiblePosition();
                            lastVisiblePositionY = y;
                            if ((page <= pageCount) || first) {
                                ToastUtils.showToast(PreListAllActivity.this, "上拉加载更多");
                                first = false;
                            }
                            // Returns early so the saved position and y survive until the next
                            // idle stop.
                            return;
                        } else if (view.getLastVisiblePosition() == getLastVisiblePosition
                                && lastVisiblePositionY == y)// 第二次拉到底部
                        {
                            try {
                                if (page <= pageCount) {
                                    presenter.getList(page);
                                } else {
                                    ToastUtils.showToast(PreListAllActivity.this, "没有更多的订单了");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached after a second-hit load, after any idle stop away from the bottom,
                    // and after a mismatched stop, so the next bottom stop counts as a first hit
                    // again.
                    getLastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                    break;
            }
        }
    }

    private ListView preorderlist;
    private TextView preorderlistempty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        preorderlistempty = (TextView) findViewById(R.id.pre_order_list_empty);
        preorderlist = (ListView) findViewById(R.id.pre_order_list);
        // Empty ViewStub footer and header are added before the adapter. They give
        // AutoLoadListener a footer position to detect, and they shift ListView positions by one.
        preorderlist.addFooterView(new ViewStub(this));
        preorderlist.addHeaderView(new ViewStub(this));
        initBackTitle("购药订单");
        try {
            // The reply arrives in getListSuccess, which builds the adapter and the scroll
            // listener.
            presenter.getList(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because the presenter arrives by field injection in setupActivityComponent.
     */
    @Override
    public void setPresenter(PreListAllContract.Presenter presenter) {

    }

    @Override
    public boolean isActive() {
        // Always reports false, whatever the lifecycle state.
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

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a module wrapping this view and injects presenter and
        // expert. onCreate calls presenter right after super.onCreate, so injection must be done
        // by then.
        DaggerPreListAllComponent.builder()
                .appComponent(appComponent)
                .preListAllModule(new PreListAllModule(this))
                .build()
                .inject(this);
    }

    /**
     * items is the list the adapter was built with, and null means no page has been loaded since
     * the last reset. listAdapter is null until built and again after each reset.
     */
    private List<PreOrderListAll.ItemsBean> items;
    private CommonAdapter listAdapter;

    @Override
    public void getListSuccess(PreOrderListAll preOrderList) {
        // page is incremented on every success. Example: with pageCount 3, loading page 1 leaves
        // page at 2, and loading page 3 leaves page at 4, which is greater than pageCount.
        pageCount = preOrderList.getPageCount();
        page++;
        if (items == null) {
            items = preOrderList.getItems();
        } else {
            // Later pages are appended to the list the adapter already shows. The list then jumps
            // to listAdapter's last position before notifyDataSetChanged runs below.
            items.addAll(preOrderList.getItems());
            if (listAdapter != null) {
                preorderlist.setSelection(listAdapter.getCount() - 1);
            }
        }
        // Visibility depends on the size of the page just received, not on the total number of
        // items held.
        if (preOrderList.getItems().size() <= 0) {
            preorderlist.setVisibility(View.GONE);
            preorderlistempty.setVisibility(View.VISIBLE);
        } else {
            preorderlistempty.setVisibility(View.GONE);
            preorderlist.setVisibility(View.VISIBLE);
        }
        // Detaches auto-loading once page passes pageCount. When the adapter is being built, the
        // listener is attached again below.
        if (page > pageCount) {
            preorderlist.setOnScrollListener(null);
        }
        if (listAdapter == null) {
            // Built once per reset. convert runs on every row bind, on views that ListView may
            // recycle from other orders.
            listAdapter = new CommonAdapter<PreOrderListAll.ItemsBean>(this, R.layout.order_list_item, items) {
                @Override
                protected void convert(ViewHolder viewHolder, final PreOrderListAll.ItemsBean item, int position) {
                    mHasPay = false;
                    TextView buyView = viewHolder.getView(R.id.pre_order_list_item_buy);
                    // Stores the button's layout text in a tag on first bind and restores it on
                    // every bind. A recycled view whose text was changed to "确认购买" by a merged
                    // order then shows its original text again.
                    if (buyView.getTag(R.id.pre_order_list_item_buy) == null) {
                        buyView.setTag(R.id.pre_order_list_item_buy, buyView.getText());
                    }
                    buyView.setText((CharSequence) buyView.getTag(R.id.pre_order_list_item_buy));

                    // Merged orders show a fixed pharmacy label in place of a supplier name.
                    if (item.getOrderType() == OrderType.MERGE.type) {
                        viewHolder.setText(R.id.pre_order_list_item_suppliername, "示例药房");
                    } else {
                        viewHolder.setText(R.id.pre_order_list_item_suppliername, item.getDrugSupplierName());
                    }

                    // PAY and DISTRIBUTION statuses get delivery wording for DISTRIBUTION express
                    // orders and pickup wording for the rest. Other statuses use
                    // OrderStatus.getValue.
                    if (item.getExpressWay() == ExpressWay.DISTRIBUTION.type) {
                        if (item.getOrderStatus() == OrderStatus.PAY.type) {
                            viewHolder.setText(R.id.pre_order_list_item_pay_status, "等待发货");
                        } else if (item.getOrderStatus() == OrderStatus.DISTRIBUTION.type) {
                            viewHolder.setText(R.id.pre_order_list_item_pay_status, "配送中");
                        } else {
                            viewHolder.setText(R.id.pre_order_list_item_pay_status, OrderStatus.getValue(item.getOrderStatus()));
                        }
                    } else {
                        if (item.getOrderStatus() == OrderStatus.PAY.type) {
                            viewHolder.setText(R.id.pre_order_list_item_pay_status, "药品准备中");
                        } else if (item.getOrderStatus() == OrderStatus.DISTRIBUTION.type) {
                            viewHolder.setText(R.id.pre_order_list_item_pay_status, "待取药");
                        } else {
                            viewHolder.setText(R.id.pre_order_list_item_pay_status, OrderStatus.getValue(item.getOrderStatus()));
                        }
                    }

                    // Amounts are in hundredths, so an orderMoney of 1250 is passed to the price
                    // string as formatFloat(12.5).
                    viewHolder.setText(R.id.pre_order_list_item_price, getResources().getString(R.string.pre_order_list_item_price, Utils.formatFloat((float) (item.getOrderMoney() / 100.0f))));
                    if (OrderStatus.getValue(item.getOrderStatus()).equals(OrderStatus.NOPAY.name)) {
                        viewHolder.setVisible(R.id.pre_order_list_item_buy, true);
                        // For a merged order the tap does something only when hasOnlinePay is 1.
                        // All other order types request pay info by order key, and the reply
                        // continues in getPayInfoSuccess.
                        viewHolder.setOnClickListener(R.id.pre_order_list_item_buy, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (item.getOrderType() == OrderType.MERGE.type) {
                                    if (item.getMergedOrder().getHasOnlinePay() == 1) {
                                        try {
                                            presenter.getPayInfo(item.getOrderKey());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (item.getOrderType() == OrderType.PRESCRIPTION.type) {
                                    try {
                                        presenter.getPayInfo(item.getOrderKey());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        presenter.getPayInfo(item.getOrderKey());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        // Any status except unpaid and closed marks the row as paid for the
                        // drug-name display below.
                        if (!OrderStatus.getValue(item.getOrderStatus()).equals(OrderStatus.CLOSE.name)) {
                            mHasPay = true;
                        }

                        viewHolder.setVisible(R.id.pre_order_list_item_buy, false);
                    }
                    // Merged orders hide the count and freight fields, and their sub-rows come
                    // from the merged order's items.
                    if (item.getOrderType() == OrderType.MERGE.type) {
                        viewHolder.setVisible(R.id.pre_order_list_item_count, false);
                        viewHolder.setVisible(R.id.pre_order_list_item_price_iuggage, false);
                        // For an offline-pay merged order (hasOnlinePay 0), the button text and
                        // listener are replaced. The user confirms a pickup notice and
                        // presenter.confirm is called, and its success reloads through
                        // confirmSuccess.
                        if (item.getMergedOrder().getHasOnlinePay() == 0) {
                            viewHolder.setText(R.id.pre_order_list_item_buy, "确认购买");
                            viewHolder.setOnClickListener(R.id.pre_order_list_item_buy, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogUtils.showCommonDialog(PreListAllActivity.this, "您已通过线下自提的方式购买药品，请及时去线下地址取药。", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            try {
                                                presenter.confirm(item.getOrderKey());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            });
                        }

                        NoScrollListView listView = viewHolder.getView(R.id.pre_order_list_item_list);
                        // The listener is set again on every bind because the NoScrollListView may
                        // be recycled from another order. An unpaid order opens the merge purchase
                        // screen, which is started without a result code.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (OrderStatus.getValue(item.getOrderStatus()) == OrderStatus.NOPAY.name) {
                                    startActivity(PreBuyMergeActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), OrderBuy.LIST));
                                }
                            }
                        });
                        // One sub-row per merged item, showing its name and price in hundredths,
                        // with the supplier name placed in the count field.
                        listView.setAdapter(new CommonAdapter<PreOrderListAll.ItemsBean.MergedOrderBean.OrderItemsBean>(PreListAllActivity.this, R.layout.order_item_all_item, item.getMergedOrder().getOrderItems()) {
                            @Override
                            protected void convert(ViewHolder viewHolder, PreOrderListAll.ItemsBean.MergedOrderBean.OrderItemsBean item, int position) {
                                viewHolder.setText(R.id.pre_order_item_all_item_name, item.getOrderName());
                                viewHolder.setText(R.id.pre_order_item_all_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat((float) (item.getOrderMoney() / 100.0f))));
                                viewHolder.setText(R.id.pre_order_item_all_item_count, item.getDrugSupplierName());
                            }
                        });
                    } else if (item.getOrderType() == OrderType.PRESCRIPTION.type) {
                        // Freight shows only when expressMoney is positive, and the count line is
                        // fixed to 1.
                        if (item.getExpressMoney() <= 0) {
                            viewHolder.setVisible(R.id.pre_order_list_item_price_iuggage, false);
                        } else {
                            viewHolder.setVisible(R.id.pre_order_list_item_price_iuggage, true);
                            viewHolder.setText(R.id.pre_order_list_item_price_iuggage, getResources().getString(R.string.pre_order_list_item_price_iuggage, Utils.formatFloat((float) (item.getExpressMoney() / 100.0f))));
                        }
                        viewHolder.setVisible(R.id.pre_order_list_item_count, true);
                        viewHolder.setText(R.id.pre_order_list_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                        NoScrollListView listView = viewHolder.getView(R.id.pre_order_list_item_list);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Both status branches open the same screen: pickup orders (SINCE)
                                // open the self-pickup purchase screen and others open the visit
                                // screen, each with code 101.
                                if (OrderStatus.getValue(item.getOrderStatus()) == OrderStatus.NOPAY.name) {
                                    if (item.getExpressWay() == ExpressWay.SINCE.type) {
                                        startActivityForResult(PreBuySinceActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    } else {
                                        startActivityForResult(PreBuyVisitActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    }
                                } else {
                                    if (item.getExpressWay() == ExpressWay.SINCE.type) {
                                        startActivityForResult(PreBuySinceActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    } else {
                                        startActivityForResult(PreBuyVisitActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    }
                                }
                            }
                        });
                        // Copied into a final local because the inner adapter binds its rows
                        // later, after other rows' convert calls have changed mHasPay.
                        final boolean hasPay = mHasPay;
                        listView.setAdapter(new CommonAdapter<PreOrderListAll.ItemsBean.WesternOrderBean.DrugsBean>(PreListAllActivity.this, R.layout.order_item_item, item.getWesternOrder().getDrugs()) {
                            @Override
                            protected void convert(ViewHolder viewHolder, PreOrderListAll.ItemsBean.WesternOrderBean.DrugsBean item, int position) {
                                // hasPay is this row's copy of mHasPay, taken when the outer
                                // convert ran, and here it decides whether real drug names
                                // are shown or replaced by the pre_no_pay_name text.
                                if (hasPay) {
                                    viewHolder.setText(R.id.pre_order_item_item_name, item.getDrugName());
                                } else {
                                    viewHolder.setText(R.id.pre_order_item_item_name, getResources().getString(R.string.pre_no_pay_name));
                                }
                                // Price, specification and count are formatted through string
                                // resources, and the price is divided by 100 like the order total.
                                viewHolder.setText(R.id.pre_order_item_item_price, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat((float) (item.getPrice() / 100.0f))));
                                viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_specifications, item.getDrugSpecifications()));
                                viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_count, item.getDrugCount()));
                            }
                        });
                    } else {
                        // Every remaining order type is shown from its TCM order data. Freight,
                        // count and tap handling work as in the prescription branch above.
                        if (item.getExpressMoney() <= 0) {
                            viewHolder.setVisible(R.id.pre_order_list_item_price_iuggage, false);
                        } else {
                            viewHolder.setVisible(R.id.pre_order_list_item_price_iuggage, true);
                            viewHolder.setText(R.id.pre_order_list_item_price_iuggage, getResources().getString(R.string.pre_order_list_item_price_iuggage, Utils.formatFloat((float) (item.getExpressMoney() / 100.0f))));
                        }
                        viewHolder.setVisible(R.id.pre_order_list_item_count, true);
                        viewHolder.setText(R.id.pre_order_list_item_count, getResources().getString(R.string.pre_order_list_item_count, 1));
                        NoScrollListView listView = viewHolder.getView(R.id.pre_order_list_item_list);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (OrderStatus.getValue(item.getOrderStatus()) == OrderStatus.NOPAY.name) {
                                    if (item.getExpressWay() == ExpressWay.SINCE.type) {
                                        startActivityForResult(PreBuySinceActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    } else {
                                        startActivityForResult(PreBuyVisitActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    }
                                } else {
                                    if (item.getExpressWay() == ExpressWay.SINCE.type) {
                                        startActivityForResult(PreBuySinceActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    } else {
                                        startActivityForResult(PreBuyVisitActivity.getinstance(PreListAllActivity.this, item.getOrderKey(), item.getOrderType()), 101);
                                    }
                                }
                            }
                        });
                        // 第一行显示药费，第二行显示煎药费
                        ArrayList<PreOrderListAll.ItemsBean> tcmsItem = new ArrayList<>();
                        // The same order is added twice only to give the inner adapter two
                        // positions, and convert chooses each row's content by position.
                        tcmsItem.add(item);
                        tcmsItem.add(item);
                        listView.setAdapter(new CommonAdapter<PreOrderListAll.ItemsBean>(PreListAllActivity.this, R.layout.order_item_item, tcmsItem) {
                            @Override
                            protected void convert(ViewHolder viewHolder, PreOrderListAll.ItemsBean item, int position) {
                                if (position == 0) {
                                    viewHolder.setText(R.id.pre_order_item_item_name, "中药");
                                    viewHolder.setVisible(R.id.pre_order_item_item_price, false);
                                    // Row 0 hides the price field and shows the dose count and the
                                    // drug money, divided by 100.
                                    viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_specifications, item.getTcmOrder().getDoseCount()));
                                    viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat((float) (item.getDrugMoney() / 100.0f))));
                                } else {
                                    PreOrderListAll.ItemsBean.TcmOrderBean.DecoctionFeeBean decoctionFee = item.getTcmOrder().getDecoctionFee();
                                    // With decoction support, the fee is per-dose money times dose
                                    // count, in hundredths. Example: 300 per dose for 7 doses
                                    // gives 2100, shown as formatFloat(21.0).
                                    if (decoctionFee.getSupportDecoction() == 1) {
                                        viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                        viewHolder.setText(R.id.pre_order_item_item_price, "代煎");
                                        viewHolder.setText(R.id.pre_order_item_item_specifications, getResources().getString(R.string.pre_order_item_item_tcm_dosedecoctionmoney, item.getTcmOrder().getDoseCount()));

                                        viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, Utils.formatFloat((float) item.getTcmOrder().getDecoctionFee().getPerDoseDecoctionMoney() * item.getTcmOrder().getDoseCount() / 100.0f)));
                                    } else {
                                        viewHolder.setText(R.id.pre_order_item_item_name, "煎药费");
                                        viewHolder.setText(R.id.pre_order_item_item_price, "无需代煎");
                                        viewHolder.setText(R.id.pre_order_item_item_specifications, "");

                                        // Without decoction support the fee line shows a fixed
                                        // zero and an empty specification.
                                        viewHolder.setText(R.id.pre_order_item_item_count, getResources().getString(R.string.pre_order_item_item_price, 0));
                                    }
                                }
                            }
                        });
                    }
                }
            };
            // The scroll listener is attached only when the adapter is first built. Later pages
            // only refresh the adapter and show the "load complete" toast.
            preorderlist.setAdapter(listAdapter);
            preorderlist.setOnScrollListener(new AutoLoadListener());
        } else {
            listAdapter.notifyDataSetChanged();
            ToastUtils.showToast(this, "加载完成");
        }
    }

    @Override
    public void confirmSuccess() {
        // Unlike onActivityResult, this also resets pageCount and drops items without clearing
        // them, then reloads from page 1 with a new adapter.
        page = 1;
        pageCount = 0;
        items = null;
        listAdapter = null;
        try {
            presenter.getList(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPayInfoSuccess(PayInfo payInfo) {

        // The pay info returned for the order key is passed straight on to the channel picker.
        showPayWay(payInfo);
    }

    /**
     * Only the "alipay" and "wxpay" codes get a labelled entry, other codes are skipped, and "取消"
     * is always appended and mapped to null. If ways is empty, the dialog offers only cancel.
     */
    private void showPayWay(final PayInfo payInfo) {
        List<String> ways = payInfo.getPayWays();
        showWays = new HashMap<>();
        list = new ArrayList<String>();
        for (String str : ways) {
            if (str.equals("alipay")) {
                showWays.put("支付宝支付", str);
                list.add("支付宝支付");
            } else if (str.equals("wxpay")) {
                showWays.put("微信支付", str);
                list.add("微信支付");
            }
        }
        showWays.put("取消", null);
        list.add("取消");
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is taken as the position in list. The cancel label is checked first, so
                // only real channels reach presenter.pay with the prepay id.
                if (!list.get(i).equals("取消")) {
                    try {
                        presenter.pay(payInfo.getPrePayId(), showWays.get(list.get(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the popup on every pick, cancel included, when the dialog holds one.
                if (payWayDialog.getmPopWindow() != null) {
                    payWayDialog.getmPopWindow().disMiss();
                }
            }
        };

        // A new dialog is built on each call from the freshly rebuilt list, and the listener's
        // list and showWays fields are replaced on each call too.
        payWayDialog = new FormParamSelectedDialog(this, list, itemListener);

        payWayDialog.show();
    }
}
