/*
 * Feeds a list widget with logistics timeline rows taken from the list passed to the constructor.
 * getView inflates preloginf_item only when no recycled view is supplied, and keeps its two texts
 * and two marker layouts in a TimeLineHolder stored as the view's tag. Row 0 shows the doing
 * marker in one text color; every later row shows the done marker in a second color.
 */
package net.fenriza.chengdutkt.ui.prescription.logisticsinformation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.PreLogInfoEntity;

public class TimeLineAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows appear in list order, and only index 0 gets the in-progress styling.
     */
    private List<PreLogInfoEntity.ItemsBean> list;
    private LayoutInflater inflater;

    public TimeLineAdapter(Context context, List<PreLogInfoEntity.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用 ViewHolder
        TimeLineHolder viewHolder;
        if (convertView == null) {
            // The inflater comes from the parent's context each time a new row is built; the
            // constructor's context is not used for inflating.
            inflater = LayoutInflater.from(parent.getContext());
            // With a null root, the parent's layout params are not applied to the item's root
            // view.
            convertView = inflater.inflate(R.layout.preloginf_item, null);
            viewHolder = new TimeLineHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.preloginfo_item_status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.preloginfo_item_time);
            viewHolder.doing = (RelativeLayout) convertView.findViewById(R.id.preloginfo_item_doing);
            viewHolder.done = (RelativeLayout) convertView.findViewById(R.id.preloginfo_item_done);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already has its child views cached, so no findViewById lookups are
            // repeated.
            viewHolder = (TimeLineHolder) convertView.getTag();
        }

        // Both branches set visibility and color on all four views, because a recycled row may
        // have been styled for another position; e.g. the view that drew row 0 may later draw row
        // 5 and must drop the doing marker.
        if (position == 0) {
            viewHolder.doing.setVisibility(View.VISIBLE);
            viewHolder.done.setVisibility(View.GONE);
            viewHolder.title.setTextColor(Color.parseColor("#4c7b44"));
            viewHolder.time.setTextColor(Color.parseColor("#4c7b44"));
        } else {
            viewHolder.doing.setVisibility(View.GONE);
            viewHolder.done.setVisibility(View.VISIBLE);
            viewHolder.title.setTextColor(Color.parseColor("#cccccc"));
            viewHolder.time.setTextColor(Color.parseColor("#cccccc"));
        }

        // Text is set on every call, so a recycled row never keeps the previous entry's status or
        // time.
        PreLogInfoEntity.ItemsBean log = list.get(position);
        viewHolder.title.setText(log.getContext());// 标题
        viewHolder.time.setText(log.getReceiptTime()); // 时间

        return convertView;
    }

    static class TimeLineHolder {
        private TextView title, time;
        private RelativeLayout doing, done;
    }
}
