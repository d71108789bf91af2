/*
 * Renders TishiView items as rows inflated from item_inquiry_tishi2, setting the item's text on
 * tv_tishi. The layout names are crossed with TishiViewProvider2, which uses item_inquiry_tishi.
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

public class TishiViewProvider extends ItemViewProvider<TishiView, TishiViewProvider.TishiViewHolder> {

    @Override
    @NonNull
    protected TishiViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_inquiry_tishi2, parent, false);
        return new TishiViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TishiViewHolder holder, @NonNull TishiView tishiView) {
        holder.tvTishi.setText(tishiView.text);
    }

    static class TishiViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTishi;

        /**
         * Finds the TextView once when the holder is created, so binding only replaces its text.
         */
        public TishiViewHolder(View itemView) {
            super(itemView);
            this.tvTishi = (TextView) itemView.findViewById(R.id.tv_tishi);
        }
    }
}
