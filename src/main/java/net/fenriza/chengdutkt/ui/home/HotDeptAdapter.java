/*
 * Feeds a grid or list of hot departments: each cell is a centered, single-line TextView built in
 * code that shows one department name, and tapping it opens ExpertsListActivity for that
 * department. The list passed in is kept by reference, not copied.
 */
package net.fenriza.chengdutkt.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.fenriza.chengdutkt.entity.HotDept;
import net.fenriza.chengdutkt.ui.appointment.ExpertsListActivity;
import net.fenriza.chengdutkt.utils.Utils;

/*
*   首页热门科室适配器：每格显示科室名，点击进入该科室的医生列表
*/
public class HotDeptAdapter extends BaseAdapter {
    private List<HotDept.ItemsBean> values;
    private Activity context;

    public HotDeptAdapter(Activity context, List<HotDept.ItemsBean> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells instead of failing.
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView name;
        // Every cell is a plain TextView, so a recycled view is cast and reused as is; only a new
        // one gets styled, with 12dp converted to pixels for the top and bottom padding.
        if (view == null) {
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.DKGRAY);
            name.setTextSize(14);
            name.setSingleLine(true);
            int padding = Utils.dip2px(context, 12);
            name.setPadding(0, padding, 0, padding);
            view = name;
        } else {
            name = (TextView) view;
        }
        final HotDept.ItemsBean dept = values.get(i);
        name.setText(dept.getDeptName());
        // The listener is replaced on every bind, so a recycled cell opens the department it shows
        // now, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as DepartmentListActivity passes.
                Intent intent = new Intent(context, ExpertsListActivity.class);
                // Both the department id and its name go into the intent, so the next screen gets
                // the title without another lookup.
                intent.putExtra("departmentId", dept.getDeptId());
                intent.putExtra("departmentName", dept.getDeptName());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
