/*
 * Shows a one-button message dialog built from the dialog_inquiry layout; pressing the button
 * dismisses the dialog and then forwards the click to the caller's listener.
 */
package net.fenriza.chengdutkt.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.fenriza.chengdutkt.R;
import net.fenriza.chengdutkt.ui.inquiry.InquiryDialog1;

public class DialogUtils {
    public static void setDialog(Activity activity,String title,String msg,final View.OnClickListener onClickListener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_inquiry, null);
        TextView txtTitle = (TextView) view
                .findViewById(R.id.title);
        TextView txtMessage = (TextView) view
                .findViewById(R.id.message);
        // When StringUtils.isNull rejects the title, the message is shown in the title view at
        // size 15 and the separate message view is hidden.
        if (StringUtils.isNull(title)) {
            txtMessage.setVisibility(View.GONE);
            txtTitle.setTextSize(15);
            txtTitle.setText(msg);
        }else {
            txtTitle.setText(title);
            txtMessage.setText(msg);
        }
        Button btnYes = (Button) view
                .findViewById(R.id.btn_yes);

        final InquiryDialog1 builder =new InquiryDialog1(activity,0, 0, view, R.style.inquiry_dialog);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closed; the listener passed in must be non-null.
                builder.dismiss();
                onClickListener.onClick(arg0);
            }
        });

        builder.show();
    }
}
