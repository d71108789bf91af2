/*
 * Collapses a flat MessageEntity list into at most two rows: tag "a" for modules diagnosisConsult,
 * txtExpert and policlinicConsult, and tag "b" for push_order_notify; other modules produce no
 * row. The constructor counts unread messages and stores the brief and insert time of the first
 * message per category, once. count() rebuilds countlist on every getCount call. getView then
 * binds each row position to countlist's tag, so row order follows which category appears first in
 * the list.
 */
package net.fenriza.chengdutkt.ui.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;

/**
 * 消息的列表适配器
 */
public class MessageListAdapter extends BaseAdapter {
    private Activity context;
    private List<MessageEntity> items;
    private int yuyueCount = 0, wenzhenCount = 0;
    private boolean yuyueFlag = true, wenzhenFlag = true;
    List<String> countlist;
    private String wenzhenStr, yuyueStr;

    public MessageListAdapter(Activity context, List<MessageEntity> items) {
        this.context = context;
        // The list is kept by reference, so the fragment's removals are visible here.
        this.items = items;
        // Both must run after items is set, and nothing recomputes their results later, so fresh
        // counts and briefs need a new adapter.
        getunReadCountNum();
        getBriefAndTime();
    }

    //显示的数量
    @Override
    public int getCount() {
        return count();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.fragment_message_item, null);
            holder.tvRemind = (TextView) view.findViewById(R.id.tv_remind);
            holder.tvRemindMsg = (TextView) view.findViewById(R.id.tv_remind_msg);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.listImg = (ImageView) view.findViewById(R.id.list_img);
            holder.unReadNum = (PatientConsultActionBarRed) view.findViewById(R.id.unread_num);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData(holder.listImg, holder.tvRemind, holder.tvRemindMsg, holder.tvTime, holder.unReadNum, countlist, position, holder.ll);
        return view;
    }

    //给数据赋值，判断冒泡汇应该显示的数值
    public void setData(ImageView listImg, TextView tvRemind, TextView tvRemindMsg, TextView tvTime, PatientConsultActionBarRed unReadNum, List<String> countlist, int position, LinearLayout ll) {
        // countlist holds only "a" or "b", so contains acts as an equality test.
        if (countlist.get(position).contains("a")) {
            listImg.setBackgroundResource(R.mipmap.wenzhen_icon);
            tvRemind.setText("在线问诊提醒");

            // wenzhenStr is packed as brief~~insertTime: index 0 is the brief, and index 1 is
            // parsed as milliseconds and formatted as yyyy-MM-dd in the default time zone.
            tvRemindMsg.setText(wenzhenStr.split("~~")[0]);
            //将时间戳格式化为日期
            String time = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf((wenzhenStr.split("~~")[1])));
            tvTime.setText(time);

            isZero(wenzhenCount, unReadNum);
        } else if (countlist.get(position).contains("b")) {
            listImg.setBackgroundResource(R.mipmap.yuyue_icon);
            tvRemind.setText("预约挂号提醒");

            tvRemindMsg.setText(yuyueStr.split("~~")[0]);
            //将时间戳格式化为日期
            String time = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf((yuyueStr.split("~~")[1])));
            tvTime.setText(time);

            isZero(yuyueCount, unReadNum);
        }
    }

    //判断是否为0
    public void isZero(int count, PatientConsultActionBarRed unReadNum) {
        // A zero count hides the badge but keeps its space; otherwise the count is shown as text.
        if (count == 0) {
            unReadNum.setVisibility(View.INVISIBLE);
        } else {
            unReadNum.setVisibility(View.VISIBLE);
            unReadNum.setText(count + "");
        }
    }

    //每种类型第一条数据的简介和时间
    public void getBriefAndTime() {
        // The flags let only the first matching message per category set the string, so later ones
        // are skipped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getModule().equals("diagnosisConsult") || items.get(i).getModule().equals(
                    "txtExpert") || items.get(i).getModule().equals("policlinicConsult")) {
                if (wenzhenFlag) {
                    wenzhenStr = items.get(i).getBrief() + "~~" + items.get(i).getInsertTime();
                    wenzhenFlag = false;
                }
            } else if (items.get(i).getModule().equals("push_order_notify")) {
                if (yuyueFlag) {
                    yuyueStr = items.get(i).getBrief() + "~~" + items.get(i).getInsertTime();
                    yuyueFlag = false;
                }
            }
        }

    }


    //拿到每种类型的未读小红点的数量
    public void getunReadCountNum() {
        // Counts messages with readState 1 in each category.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getModule().equals("diagnosisConsult") || items.get(i).getModule().equals(
                    "txtExpert") || items.get(i).getModule().equals("policlinicConsult")) {
                //此种类型中未读的数量
                if (items.get(i).getReadState() == 1) {
                    wenzhenCount++;
                }
            } else if (items.get(i).getModule().equals("push_order_notify")) {
                if (items.get(i).getReadState() == 1) {
                    yuyueCount++;
                }
            }
        }
    }

    //计算列表里面的数量
    private int count() {
        // E.g. modules push_order_notify, txtExpert, diagnosisConsult give ["b","a"] and 2 rows,
        // with the order row first; an empty list gives 0 rows.
        countlist = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            String typenum = items.get(i).getModule();
            if (typenum.equals("diagnosisConsult") || typenum.equals("txtExpert") || typenum.equals("policlinicConsult")) {
                if (!countlist.contains("a")) {
                    countlist.add("a");
                }
            } else if (typenum.equals("push_order_notify")) {
                if (!countlist.contains("b")) {
                    countlist.add("b");
                }
            }
        }
        return countlist.size();
    }

    /**
     * Caches a row's child views in its tag to skip repeated findViewById calls.
     */
    class ViewHolder {
        private TextView tvRemind;
        private TextView tvRemindMsg;
        private TextView tvTime;
        private ImageView listImg;
        private PatientConsultActionBarRed unReadNum;
        private LinearLayout ll;
    }

}
