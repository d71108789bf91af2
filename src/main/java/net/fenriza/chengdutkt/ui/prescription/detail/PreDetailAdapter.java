/*
 * Builds one list row per TCM prescription: a numbered title, a fixed dose line, the usage text
 * and the dose count.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.PreDetail;

public class PreDetailAdapter extends CommonAdapter<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean>{
    public PreDetailAdapter(Context context, int layoutId, List<PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, PreDetail.DiagnosisDetailDOBean.TcmPrescriptionsBean item, int position) {
        // Position is zero-based, so the first row reads 药方1 and the third 药方3.
        viewHolder.setText(R.id.pre_item_name, "药方" + (position + 1));
//设置剂量
        viewHolder.setText(R.id.pre_item_drugSpecifications, "剂量：1");
        viewHolder.setText(R.id.pre_item_specialUsage, "用法用量: " + item.getDosageText());
        viewHolder.setText(R.id.pre_item_count, "x" + item.getDoseCount());
    }
}
