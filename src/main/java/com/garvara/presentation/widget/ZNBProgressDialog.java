/*
 * A non-cancelable dialog fragment with a title, a progress bar and an optional cancel button. The
 * setters store the title, cancel text and listeners, and onCreateView copies them into the
 * inflated layout, so they must be set before the view is created. setProgress writes straight to
 * the bar once it exists. show does nothing when a flag read by reflection from DialogFragment is
 * already set, and onDismiss forwards to the caller's listener.
 */
package com.garvara.presentation.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvara.R;

import java.lang.reflect.Field;

public class ZNBProgressDialog extends DialogFragment {
    private String titleText;
    private TextView titleView;
    private TextView cancelView;
    private ProgressBar progressBar;
    /**
     * Starts true, so the cancel button is set up only after setHideCancelButton(false).
     */
    private boolean hideCancelButton = true;
    private String cancelText;
    private DialogInterface.OnDismissListener dismissListener;

    private View.OnClickListener cancelListener;

    /**
     * Before onCreateView the bar is null and the value is dropped, not kept. setProgress(40) then
     * does nothing, while the same call after creation moves the bar to 40.
     */
    public void setProgress(int progress) {
        if(progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.progress_dialog, container);

        titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(titleText);

        cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // Only the shown case sets the visibility, text and listener; a hidden button stays as the
        // layout defines it.
        if (!hideCancelButton) {
            cancelView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            cancelView.setOnClickListener(cancelListener);
        }

        return view;
    }

    public void setHideCancelButton(boolean hideCancelButton) {
        this.hideCancelButton = hideCancelButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(
                android.R.attr.alertDialogTheme, typedValue, true);
        setShowsDialog(true);
        setStyle(STYLE_NORMAL, typedValue.resourceId);
        // Back presses and outside touches cannot dismiss the dialog, so code must close it, for
        // example from the cancel button's listener.
        setCancelable(false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skip showing when DialogFragment's internal flag "i" is already set
        try {
            // A missing field or a non-boolean one throws into the empty catch, and the dialog is
            // then shown normally.
            Field field = DialogFragment.class.getDeclaredField("i");
            if(field != null) {
                field.setAccessible(true);
                Boolean b = field.getBoolean(this);
                if(b != null && b) {
                    return;
                }
            }
        } catch (Exception e) {
        }
        super.show(manager, tag);
    }

    public void setOnDissmissListenr(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller's listener runs after the fragment's own dismiss handling.
        if(dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        this.cancelText = text;
        cancelListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dismissListener);
        // The dialog object itself is also made non-cancelable, alongside the fragment setting in
        // onCreate.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Callback that receives a checked position.
     */
    public interface OnItemClickListener {
        void onClick(int checkPos);
    }
}
