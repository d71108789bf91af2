/*
 * Renders TimeText items in a multitype RecyclerView list. Each row inflates item_inquiry_time and
 * shows the item's text in its time_text view.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewProvider;

import net.fenriza.chengdutkt.R;

public class TimeTextViewProvider extends ItemViewProvider<TimeText, TimeTextViewProvider.TextTimeInfoHolder> {

    @Override
    @NonNull
    protected TextTimeInfoHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself; parent
        // is still given so the layout's parameters resolve against it.
        final View root = inflater.inflate(R.layout.item_inquiry_time, parent, false);
        return new TextTimeInfoHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextTimeInfoHolder holder, @NonNull TimeText timeText) {
        holder.timeText.setText(timeText.text);
        // Writes the same debug log line on every bind.
        Log.d("mylog","mylog");
    }

    static class TextTimeInfoHolder extends RecyclerView.ViewHolder {

        private final TextView timeText;

        /**
         * Finds the TextView once per holder, so each bind only sets its text.
         */
        public TextTimeInfoHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView) itemView.findViewById(R.id.time_text);
        }
    }
}
