/*
 * Shows stored push messages as at most two category rows, one for consult messages and one for
 * order notices. init runs from onCreateView and loads the messages from StorageManager. It
 * reverses them and hands the same list object to MessageListAdapter. A row tap gathers that
 * category's messages into listItems and opens MessageDetailsActivity, and the swipe menu deletes
 * a whole category from storage and from the shared list. A "flash" broadcast, registered in init
 * and unregistered in onDestroy, reloads the list and replaces the adapter.
 */
package net.fenriza.chengdutkt.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jclick.swipelistview.libs.SwipeMenu;
import cn.jclick.swipelistview.libs.SwipeMenuCreator;
import cn.jclick.swipelistview.libs.SwipeMenuItem;
import cn.jclick.swipelistview.libs.SwipeMenuListView;

import com.obsarix.bdcodehelper.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.base.BaseFragment;
import net.fenriza.chengdutkt.echat.push.StorageManager;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;

public class MessageFragment extends BaseFragment implements MessageContract.View {
    private SwipeMenuListView listView;
    /**
     * Shared by reference with the adapter, so removals made here show up after
     * notifyDataSetChanged; CloseReceiver replaces it with a newly loaded list.
     */
    private List<MessageEntity> messageEntities = new ArrayList<>();
    private View view;
    private MessageListAdapter adapter;
    private StorageManager storageManager;
    private CloseReceiver closeReceiver;
    private LinearLayout tvNoData;
    /**
     * Filled by parseItem on each row tap and passed to the details screen; a fresh list is made
     * per tap so earlier selections do not accumulate.
     */
    private List<MessageEntity> listItems;
    /**
     * Package-private so MessageFragment_MembersInjector can assign it directly.
     */
    @Inject
    MessagePresenter MessagePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before init because every view lookup in init goes through this
        // field.
        view = View.inflate(activity, R.layout.fragment_message, null);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in init, so the receiver no longer runs for
        // "flash" broadcasts after destruction.
        activity.unregisterReceiver(closeReceiver);
    }

    private void init() {
        TitleBuilder titleBuilder = new TitleBuilder(view);
        titleBuilder.setTitleText("消息");
        titleBuilder.getTvLeft().setVisibility(View.GONE);

        closeReceiver = new CloseReceiver();
        // Any broadcast with action "flash" makes CloseReceiver reload the messages.
        IntentFilter intentFilter = new IntentFilter("flash");
        activity.registerReceiver(closeReceiver, intentFilter);

        tvNoData = (LinearLayout) view.findViewById(R.id.nodata_tip);
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        storageManager = StorageManager.getInstance(getActivity());
        messageEntities = storageManager.getMessageList(System.currentTimeMillis(), 0L);
        // The empty-state tip is shown only when storage returns no messages.
        if (messageEntities != null && messageEntities.size() > 0) {
            tvNoData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
        // The order matters because the adapter takes the first message of each category as that
        // row's brief and time, so reversing decides which end of the stored order supplies them.
        Collections.reverse(messageEntities);
        adapter = new MessageListAdapter(getActivity(), messageEntities);
        listView.setAdapter(adapter);

        //消息列表的点击跳转详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {

                //根据每个view的第一个TextView显示的字来判断
                TextView tv = (TextView) view.findViewById(R.id.tv_remind);
                // Only the tapped row view's badge is hidden; the adapter's unread counts are not
                // changed here.
                PatientConsultActionBarRed unReadNum = (PatientConsultActionBarRed) view.findViewById(R.id.unread_num);
                unReadNum.setVisibility(View.INVISIBLE);
                listItems = new ArrayList<>();

                //判断并将数据交给下一个界面
                if (tv.getText().toString().equals("预约挂号提醒")) {
                    //转到挂号界面并传值
                    parseItem("预约挂号提醒");
                    // parseItem has just filled listItems with every message of this category, and
                    // createIntent receives them along with the "yuyue" tag.
                    startActivity(MessageDetailsActivity.createIntent(getActivity(), listItems, "yuyue"));
                } else if (tv.getText().toString().equals("在线问诊提醒")) {
                    //转到问诊界面并传值
                    parseItem("在线问诊提醒");
                    startActivity(MessageDetailsActivity.createIntent(getActivity(), listItems, "wenzhen"));
                }
            }
        });

        // Only rows of view type 0 get a menu; the adapter does not override getItemViewType, so
        // BaseAdapter returns 0 for every row and each row gets the delete button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        createMenu(menu);
                        break;
                }
            }
        };

        //列表右侧滑动事件的各种实现
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, boolean isRightMenu, SwipeMenu menu, SwipeMenuItem item) {
                // getChildAt indexes visible children, not adapter positions; e.g. position 3 with
                // first visible position 2 is child 1.
                int index = position - listView.getFirstVisiblePosition();
                View currentView = listView.getChildAt(index);
                TextView tvRemind = (TextView) currentView.findViewById(R.id.tv_remind);
                // The swiped row's title decides which category is deleted, using the same module
                // groups as parseItem and the adapter.
                if (tvRemind.getText().equals("在线问诊提醒")) {
                    for (int i = 0; i < messageEntities.size(); i++) {
                        if (messageEntities.get(i).getModule().equals("diagnosisConsult") || messageEntities.get(i).getModule().equals(
                                "txtExpert") || messageEntities.get(i).getModule().equals("policlinicConsult")) {
                            storageManager.deleteMessageEntity(messageEntities.get(i));
                            messageEntities.remove(i);
                            // Step back after a removal so the element shifted into slot i is
                            // checked too; with matches at 0 and 1, both get removed.
                            i--;
                        }
                    }
                } else if (tvRemind.getText().equals("预约挂号提醒")) {
                    for (int i = 0; i < messageEntities.size(); i++) {
                        if (messageEntities.get(i).getModule().equals("push_order_notify")) {
                            storageManager.deleteMessageEntity(messageEntities.get(i));
                            messageEntities.remove(i);
                            i--;
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                // Notifying makes the adapter call getCount again, which rebuilds its category
                // list from the shrunken shared list, so an emptied category's row disappears.
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Appends to listItems, which the caller resets first, every message whose module belongs to
     * the given category title, in messageEntities order.
     */
    private void parseItem(String type) {
        for (int i = 0; i < messageEntities.size(); i++) {
            //按类型取出对应的消息
            if ("在线问诊提醒".equals(type) && (messageEntities.get(i).getModule().equals("diagnosisConsult") || messageEntities.get(i).getModule().equals(
                    "txtExpert") || messageEntities.get(i).getModule().equals("policlinicConsult"))) {
                listItems.add(messageEntities.get(i));
            } else if ("预约挂号提醒".equals(type) && messageEntities.get(i).getModule().equals("push_order_notify")) {
                listItems.add(messageEntities.get(i));
            }
        }
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {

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
    public void showTip(String content) {

    }

    //设置menu删除按钮的样式及显示
    private void createMenu(SwipeMenu menu) {
        // Builds one red delete button, 60 dp wide, on the right side of each swiped row.
        SwipeMenuItem item1 = new SwipeMenuItem(activity);
        item1.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
        item1.setWidth(dp2px(60));
        item1.setTitleSize(15);
        item1.setTitle("删除");
        item1.setTitleColor(Color.WHITE);
        menu.addRightMenuItem(item1);
    }

    /**
     * Scales by the screen density; at density 2.0, dp2px(60) gives 120 pixels, with any fraction
     * dropped by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    //监听接收到广播后的改变操作
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new adapter is built instead of notifying the old one, because the adapter
            // computes unread counts and briefs only in its constructor; reassigning the field
            // also makes the click and menu handlers use the new list.
            messageEntities = storageManager.getMessageList(System.currentTimeMillis(), 0L);
            if (messageEntities != null && messageEntities.size() > 0) {
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
            Collections.reverse(messageEntities);
            adapter = new MessageListAdapter(getActivity(), messageEntities);
            listView.setAdapter(adapter);
        }

    }
}
