/*
 * Backs a list of hot doctors. Each row shows a doctor's name, title, feature line and photo, and
 * tapping the row opens ExpertDetailActivity for that doctor. The adapter keeps the caller's list
 * by reference, so the count and rows follow whatever that list holds when the list view next
 * asks. Rows are recycled through a holder stored in the view's tag.
 */
package net.fenriza.chengdutkt.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.HotDoctor;
import net.fenriza.chengdutkt.net.GlideHelper;
import net.fenriza.chengdutkt.ui.appointment.ExpertDetailActivity;

/*
*   首页专家适配器
*/
public class HotDoctAdapter extends BaseAdapter {
    private List<HotDoctor.ItemsBean> values;
    private Activity context;

    public HotDoctAdapter(Activity context, List<HotDoctor.ItemsBean> values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not stay with a doctor when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated without a parent and gets its holder by tag. A recycled row
        // reuses that holder and skips the view lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.home_list_item, null);
            view.setTag(holder);
            holder.name = (TextView) view.findViewById(R.id.home_list_item_docname);
            holder.title = (TextView) view.findViewById(R.id.home_list_item_doctitle);
            holder.good = (TextView) view.findViewById(R.id.home_list_item_docbegood);
            holder.img = (ImageView) view.findViewById(R.id.home_list_item_img);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HotDoctor.ItemsBean hotdoc = values.get(i);
        holder.name.setText(hotdoc.getDoctorName());
        holder.title.setText(hotdoc.getTechTitle());

        // The feature text is passed as the format argument of the begood string resource.
        holder.good.setText(context.getResources().getString(R.string.begood, hotdoc.getFeature()));
        GlideHelper.showImage(context, hotdoc.getDoctorPhoto(), R.mipmap.ic_doc, holder.img);
        // The listener is replaced on every bind, so a recycled row opens the doctor now at its
        // position rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳专家详情页
                Intent intent = new Intent(context, ExpertDetailActivity.class);
                intent.putExtra("doctorId", hotdoc.getDoctorId());
                context.startActivity(intent);
            }
        });
        return view;
    }


    private class ViewHolder {


        public TextView name;

        public TextView title;

        public TextView good;

        public ImageView img;
    }
}
