/*
 * Shows a title-less dialog with one message and a finish button. newInstance stores the message
 * and a translate flag in the fragment arguments, and onCreate reads them back. onStart turns off
 * background dimming when translate is set. onViewCreated fills in the text and wires the button,
 * which calls the optional listener and then dismisses the dialog.
 */
package com.talvetor.echat.video.tool.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvetor.echat.R;

/**
 * 音频过程中提示dialog
 */
public class AudioBaseDialogFragment extends DialogFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must keep
     * using these constants.
     */
    private static final String MESSAGE = "msg";
    private static final String TRANSLATE = "translate";
    private String msg;
    private AudioDialogOnClickListener mListener;
    private boolean translate;

    public static AudioBaseDialogFragment newInstance(String msg, boolean translate) {
        Bundle args = new Bundle();
        AudioBaseDialogFragment fragment = new AudioBaseDialogFragment();
        args.putString(MESSAGE, msg);
        args.putBoolean(TRANSLATE, translate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is built without newInstance, the
        // dialog is dismissed and msg stays null.
        if (getArguments() == null) {
            dismiss();
        } else {
            msg = getArguments().getString(MESSAGE);
            translate = getArguments().getBoolean(TRANSLATE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dimAmount of 0 leaves the screen behind the dialog undimmed; without translate the
        // window keeps its default dimming.
        if (translate) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested on the dialog window before the layout is
        // inflated into it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.m_friend_dialog_enough_people, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvMsg.setText(msg);
        view.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and held only in this field, not in the arguments like
                // msg and translate. It runs before dismiss only if setmListener was called on
                // this same instance.
                if (mListener != null) {
                    mListener.onClick();
                }
                dismiss();
            }
        });
    }

    public void setmListener(AudioDialogOnClickListener mListener) {
        this.mListener = mListener;
    }


    public interface AudioDialogOnClickListener {
        public void onClick();
    }
}
