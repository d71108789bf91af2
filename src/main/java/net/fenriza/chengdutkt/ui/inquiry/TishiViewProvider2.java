/*
 * Renders TishiView2 items as rows inflated from item_inquiry_tishi, setting the text on the view
 * with id tishi. Keep this pairing in mind when editing layouts, since TishiViewProvider uses
 * item_inquiry_tishi2.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewProvider;

import net.fenriza.chengdutkt.R;

public class TishiViewProvider2 extends ItemViewProvider<TishiView2, TishiViewProvider2.TishiViewHolder2> {

    @Override
    @NonNull
    protected TishiViewHolder2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_inquiry_tishi, parent, false);
        return new TishiViewHolder2(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TishiViewHolder2 holder, @NonNull TishiView2 tishiView) {
        holder.tvTishi.setText(tishiView.text);
    }

    static class TishiViewHolder2 extends RecyclerView.ViewHolder {

        private TextView tvTishi;

        /**
         * Caches the TextView found once, so each bind just replaces its text.
         */
        public TishiViewHolder2(View itemView) {
            super(itemView);
            this.tvTishi = (TextView) itemView.findViewById(R.id.tishi);
        }
    }
}
