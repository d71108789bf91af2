/*
 * Builds a bottom menu entirely in code: a white block with two items split by a grey line, and a
 * separate white cancel item below it. newInstance stores the item texts in the fragment
 * arguments, and onCreateView reads them back. onStart then stretches the window to full width and
 * pins it to the bottom. All three items send their clicks to this fragment, which closes itself
 * and then forwards the first or second choice to the host activity.
 */
package com.talvetor.echat.video.tool.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.echat.R;
import com.talvetor.echat.video.tool.DisplayUtil;

/**
 * 底部弹出的两项菜单（如拍照、相册）加取消。点击菜单项时回调所在Activity实现的
 * BottomMenuOnClickListener，然后关闭。
 */
public class BottomMenuDialog extends DialogFragment implements View.OnClickListener {
    private static final String FIRST = "first";
    private static final String SECOND = "second";

    /**
     * Kept so onClick can tell the items apart by identity; the cancel item is not stored, so it
     * matches neither of these.
     */
    private TextView tvFirst;
    private TextView tvSecond;

    /**
     * The item texts go into the arguments Bundle so they survive fragment recreation.
     */
    public static BottomMenuDialog newInstance(String first, String second) {
        Bundle args = new Bundle();
        args.putString(FIRST, first);
        args.putString(SECOND, second);
        BottomMenuDialog fragment = new BottomMenuDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom of the screen.
        Window window = getDialog().getWindow();
        // The transparent background replaces the default dialog frame, so only the white blocks
        // show and the padding around them is see-through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, and the dialog
        // gets its content after this method returns; without it a title area would sit above the
        // menu.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // The same 10dp serves as side and bottom padding and as the gap above the cancel item; at
        // density 3 it is 30px.
        int margin = DisplayUtil.dip2px(getActivity(), 10);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout menu = new LinearLayout(getActivity());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // The arguments are only set by newInstance, so the dialog must be created there for these
        // reads to work.
        tvFirst = _addItem(menu, getArguments().getString(FIRST));
        View line = new View(getActivity());
        line.setBackgroundColor(Color.LTGRAY);
        // The height of 1 is in pixels, not dp, so the divider stays one pixel thick on every
        // screen.
        menu.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tvSecond = _addItem(menu, getArguments().getString(SECOND));
        root.addView(menu);

        LinearLayout cancelContainer = new LinearLayout(getActivity());
        cancelContainer.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        root.addView(cancelContainer, lp);
        // The cancel TextView is not kept, so onClick finds no match for it and only the dismiss
        // takes effect.
        _addItem(cancelContainer, getString(R.string.video_detail_dialog_btn_cancel));
        return root;
    }

    private TextView _addItem(LinearLayout parent, String text) {
        TextView item = new TextView(getActivity());
        item.setText(text);
        item.setTextSize(17);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        // Each row is at least 50dp tall, and it grows if the text wraps.
        item.setMinHeight(DisplayUtil.dip2px(getActivity(), 50));
        item.setOnClickListener(this);
        parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * The menu closes on every item. The hosting activity is told only when it implements
     * BottomMenuOnClickListener; the cancel item only closes the menu.
     */
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity check, so it closes even when the host does
        // not implement the listener.
        dismiss();
        if (!(getActivity() instanceof BottomMenuOnClickListener)) {
            return;
        }
        BottomMenuOnClickListener listener = (BottomMenuOnClickListener) getActivity();
        // Comparing references works because the TextViews are created fresh in onCreateView and
        // kept in these fields.
        if (v == tvFirst) {
            listener.onFirstItemClick();
        } else if (v == tvSecond) {
            listener.onSecondItemClick();
        }
    }

    public interface BottomMenuOnClickListener {
        void onFirstItemClick();

        void onSecondItemClick();
    }
}
