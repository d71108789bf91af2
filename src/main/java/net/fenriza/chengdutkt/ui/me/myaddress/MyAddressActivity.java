/*
 * Shows the user's saved addresses in a swipeable list and lets the user delete one, either from a
 * swipe menu or through a long-press confirmation. Tapping an address either opens its detail
 * screen or, when the screen was started with the "byPre" extra, returns the chosen address
 * through setOther. setupActivityComponent injects an Expert and a MyAddressPresenter. The list is
 * requested in initView during onCreate and again on every onResume, and each result arrives in
 * getAddressListSuccess, which replaces addressList and installs a new MyBaseAdapter. Every
 * listener and the adapter index addressList by list position, so that list must match what is
 * displayed.
 */
package net.fenriza.chengdutkt.ui.me.myaddress;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.jclick.swipelistview.libs.SwipeMenu;
import cn.jclick.swipelistview.libs.SwipeMenuCreator;
import cn.jclick.swipelistview.libs.SwipeMenuItem;
import cn.jclick.swipelistview.libs.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.AppComponent;
import net.fenriza.chengdutkt.base.BaseActivity;
import net.fenriza.chengdutkt.entity.GetAddressDetailEntity;
import net.fenriza.chengdutkt.entity.GetAddressListEntity;
import net.fenriza.chengdutkt.net.Expert;

import org.json.JSONException;

public class MyAddressActivity extends BaseActivity implements MyAddressContract.View {
    /**
     * This field is assigned by MyAddressActivity_MembersInjector, so it cannot be private;
     * MyAddressModule also reads it when building the presenter.
     */
    @Inject
    Expert expert;
    /**
     * This is injected after expert, because the presenter is built from this activity and its
     * expert.
     */
    @Inject
    MyAddressPresenter myAddressPresenter;


    private ImageView add_address;  //添加地址图标
    private SwipeMenuListView lv_address;    //地址列表listView
    private LinearLayout linear_addAddress;  //添加新地址的点击栏
    /**
     * The list starts empty, so the adapter count is 0 until the first result;
     * getAddressListSuccess later replaces the reference rather than filling it.
     */
    private List<GetAddressListEntity.Items> addressList = new ArrayList<>(); //用户所有的地址集合

    private MyAddressComponent component;


    /**
     * 创建删除菜单项
     * @param menu
     */
    private void createMenu(SwipeMenu menu) {
        // Builds one right-side item with a red background, 60dp wide, titled "删除"; the menu
        // creator adds it only for view type 0.
        SwipeMenuItem item1 = new SwipeMenuItem(this);
        item1.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00,
                0x00)));
        item1.setWidth(dp2px(60));
        item1.setTitleSize(15);
        item1.setTitle("删除");
        item1.setTitleColor(Color.WHITE);
        menu.addRightMenuItem(item1);
    }

    /**
     * Converts dp to pixels for the current screen and truncates toward zero, e.g. 60dp at density
     * 2.0 gives 120px and at density 1.5 gives 90px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Comes from the "byPre" intent extra and is false when the extra is absent; when true,
     * tapping an item returns that address instead of opening its detail screen.
     */
    private boolean byPre = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        byPre = getIntent().getBooleanExtra("byPre",false);
        initBackTitle("我的地址");
        initView();
        setClick();
    }

    private void setClick() {

        // A swipe-menu delete uses position as an index into addressList and sends that entry's
        // addressId; a JSONException is only printed.
        lv_address.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, boolean isRightMenu, SwipeMenu menu, SwipeMenuItem item) {

                try {
                    myAddressPresenter.deleteMyAddress(addressList.get(position).getAddressId());
                } catch (JSONException e) {e.printStackTrace();}
                return false;
            }
        });

        //list 设置点击事件和长按事件
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When byPre is true, the Items object is wrapped in a new GetAddressDetailEntity
                // and put under "address" in an intent given to setOther; otherwise
                // AddressDetailActivity is started with only the "addressId" extra.
                if(byPre){
                    GetAddressListEntity.Items item = addressList.get(position);
                    GetAddressDetailEntity getAddressDetailEntity = new GetAddressDetailEntity();
                    getAddressDetailEntity.setItem(item);
                    Intent intent = new Intent();
                    intent.putExtra("address",getAddressDetailEntity);
                    setOther(intent);
                }else {
                    Intent intent = new Intent(MyAddressActivity.this,AddressDetailActivity.class);
                    intent.putExtra("addressId",addressList.get(position).getAddressId());
                    startActivity(intent);
                }
            }
        });
        lv_address.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                //长按弹出框
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAddressActivity.this);
                builder.setMessage("确定删除吗？");
                builder.setTitle("");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // This is the same delete as the swipe menu, run only after "确认" is
                            // pressed; the dialog is dismissed even if the presenter throws.
                            myAddressPresenter.deleteMyAddress(addressList.get(position).getAddressId());
                        } catch (JSONException e) {e.printStackTrace();}
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Fetches the list again each time the screen comes back, e.g. after returning from
            // NewAddressActivity or AddressDetailActivity.
            myAddressPresenter.getAddressList();
        }catch (JSONException e){e.printStackTrace();}
    }

    private void initView() {
        add_address =findViewById(R.id.add_address);
        lv_address = findViewById(R.id.lv_address);
        linear_addAddress = findViewById(R.id.linear_addAddress);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only view type 0 gets the delete item; MyBaseAdapter does not override
                // getItemViewType, and BaseAdapter returns 0 by default, so every address row gets
                // one.
                switch (menu.getViewType()) {
                    case 0:
                        // create "delete" item
                        createMenu(menu);
                        break;
                }
            }
        };
        lv_address.setMenuCreator(creator);

        // The footer is added before any adapter is set, which older Android versions require for
        // ListView footers.
        addFootView();
        try{
            // This is the first fetch; its result arrives in getAddressListSuccess.
            myAddressPresenter.getAddressList();
        }catch (JSONException e){e.printStackTrace();}

        // The top "add address" bar and the footer row both start NewAddressActivity.
        linear_addAddress.setOnClickListener(new View.OnClickListener() {  //点击添加地址，跳转到添加地址页面
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyAddressActivity.this,NewAddressActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the component with the app component and a module holding this activity, then
        // injects expert and myAddressPresenter; initView calls myAddressPresenter, so this must
        // have run before that point.
        DaggerMyAddressComponent
                .builder()
                .appComponent(appComponent)
                .myAddressModule(new MyAddressModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void getAddressListSuccess(GetAddressListEntity getAddressListEntity) {
        // A new adapter is set instead of notifying the old one; the listeners read addressList
        // when they are clicked, so they see the new entries.
        addressList = getAddressListEntity.getItems();
        Log.d("addressList","addressListInSuccess--->"+addressList.toString());
        lv_address.setAdapter(new MyBaseAdapter());
    }

    /**
     * 加载底部FootView
     */
    private void addFootView(){

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent, so the attributes on its root layout are not
        // turned into layout params by the inflater.
        View footView = layoutInflater.inflate(R.layout.activity_my_address_list_footview, null);
        //添加地址
        LinearLayout lv_linear_addAddress = footView.findViewById(R.id.lv_linear_addAddress);
        lv_linear_addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAddressActivity.this,NewAddressActivity.class);
                startActivity(intent);
            }
        });
        lv_address.addFooterView(footView);   //加载addFootView
    }

    @Override
    public void setPresenter(MyAddressContract.Presenter presenter) {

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

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(SwipeMenuListView listView) {
        // Without an adapter this returns early. Otherwise it measures every row at its natural
        // size and adds one divider between each pair of rows, e.g. three rows of 100px with 2px
        // dividers give 300 + 2×2 = 304px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * 适配器
     */
    public class MyBaseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count is read from addressList, so it follows whichever list
            // getAddressListSuccess last assigned.
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id; the real addressId is taken from addressList
            // wherever it is needed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //插入布局
            View view = LayoutInflater.from(MyAddressActivity.this).inflate(R.layout.activity_my_address_items, null);

            //获取布局里的子项
            TextView addressee_name = view.findViewById(R.id.addressee_name);      //姓名
            TextView addressee_phone = view.findViewById(R.id.addressee_phone);    //手机号
            TextView address = view.findViewById(R.id.address);                    //地址
            ImageView isDefault = view.findViewById(R.id.isDefault);               //是否为默认地址

            //给布局里的项赋值
            Log.d("addressList","addressListInAdapter--->"+addressList.toString());
            addressee_name.setText(addressList.get(position).getContactName());
            addressee_phone.setText(addressList.get(position).getContactTelephone());
            // Joins province, city, area and street with no separator between the parts.
            address.setText(addressList.get(position).getProvinceName()+addressList.get(position).getCityName()+addressList.get(position).getAreaName()+addressList.get(position).getStreet());
            //判断是否为默认地址
            if(addressList.get(position).getDefault() == true){
                view.setBackgroundColor(Color.parseColor("#687891"));
                addressee_name.setTextColor(Color.parseColor("#ffffff"));
                addressee_phone.setTextColor(Color.parseColor("#ffffff"));
                address.setTextColor(Color.parseColor("#ffffff"));
                isDefault.setVisibility(View.VISIBLE);
            }else{
                isDefault.setVisibility(View.GONE);
            }

            return view;
        }
    }


}
