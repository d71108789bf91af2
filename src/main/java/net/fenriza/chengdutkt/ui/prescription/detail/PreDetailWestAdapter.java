/*
 * Binds each western-drug entry of a prescription detail to a list row: name, specification, a
 * combined usage line and a count prefixed with x. The usage line joins up to four optional
 * fields, each followed by its own full-width punctuation mark.
 */
package net.fenriza.chengdutkt.ui.prescription.detail;

import android.content.Context;

import com.obsarix.bdcodehelper.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.entity.PreDetail;

public class PreDetailWestAdapter extends CommonAdapter<PreDetail.DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean> {

    private boolean mHasPay = false;
    private Context mContext;
    public PreDetailWestAdapter(Context context, int layoutId, List<PreDetail.DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean> datas, boolean hasPay) {
        super(context, layoutId, datas);
        this.mHasPay = hasPay;
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, PreDetail.DiagnosisDetailDOBean.WesternPrescriptionsBean.DrugsBean item, int position) {
        viewHolder.setText(R.id.pre_item_name,item.getCommonName());
        viewHolder.setText(R.id.pre_item_drugSpecifications,item.getDrugSpecifications());
        // For example usage U, an empty dose, frequency F and days D give U。F，D。, which the trim
        // below turns into U。F，D; four empty fields give a blank line.
        String s= "";
            s += stringManage(item.getDrugUsage(),"。");
            s += stringManage(item.getDrugDose(),"，");
            s += stringManage(item.getFrequency(),"，");
            s += stringManage(item.getDrugDays(),"。");
            // drop the trailing punctuation of the last present part
            if(s.endsWith("，") || s.endsWith("。")){
                s = s.substring(0,s.length()-1);
            }

        viewHolder.setText(R.id.pre_item_specialUsage,s);
        viewHolder.setText(R.id.pre_item_count,"x"+item.getDrugCount());

    }

    /**
     * An empty field adds nothing, so no stray mark is left for it.
     */
    private String stringManage(String string ,String suffix){
        return StringUtils.isEmpty(string) ? "" :string + suffix;
    }
}
