/*
 * A dialog fragment with a title, an HTML message, and OK and cancel buttons. The setters only
 * store texts and listeners, and onCreateView copies them into the inflated layout, so calls made
 * after the view exists do not change what is shown. show does nothing when a flag read by
 * reflection from DialogFragment is already set. Dismissal is passed on to a listener the caller
 * supplies.
 */
package com.garvara.presentation.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvara.R;

import java.lang.reflect.Field;

public class ZNBDialog extends DialogFragment {
	private String titleText;
	private String messageText;
	private String okText;
	private String cancelText;
	private boolean hideCancelButton;

	private TextView titleView;
	private TextView messageView;
	private TextView okView;
	private TextView cancelView;
	private DialogInterface.OnDismissListener dismissListener;

	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.default_dialog, container);

		titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleView.setText(titleText);

		messageView = (TextView) view.findViewById(R.id.dialog_message);
		// The content is parsed as HTML, so any markup in it is rendered rather than shown as
		// plain text.
		messageView.setText(Html.fromHtml(messageText));

		okView = (TextView) view.findViewById(R.id.dialog_ok);
		// An empty or null text keeps the label from the layout; the listener is attached either
		// way.
		if (!TextUtils.isEmpty(okText)) {
			okView.setText(okText);
		}
		okView.setOnClickListener(okListener);

		cancelView = (TextView) view.findViewById(R.id.dialog_cancel);

		// A hidden cancel button also gets no listener.
		if (hideCancelButton) {
			cancelView.setVisibility(View.GONE);
		} else {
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
		// Uses the dialog theme that the activity's theme names in its alertDialogTheme attribute
		// as this fragment's style.
		getActivity().getTheme().resolveAttribute(
				android.R.attr.alertDialogTheme, typedValue, true);
		setShowsDialog(true);
		setStyle(STYLE_NORMAL, typedValue.resourceId);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Skip showing when DialogFragment's internal flag "i" is already set
		try {
			// getDeclaredField throws when the field is absent, and getBoolean throws when it is
			// not a boolean. Both land in the empty catch, and the dialog is then shown normally.
			Field field = DialogFragment.class.getDeclaredField("i");
			if (field != null) {
				field.setAccessible(true);
				Boolean b = field.getBoolean(this);
				if (b != null && b) {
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
		// The caller's listener runs after the fragment has done its own dismiss handling.
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	public void setTitle(String title) {
		this.titleText = title;
	}

	public void setContent(String content) {
		this.messageText = content;
	}

	public void setOkButton(String text, View.OnClickListener listener) {
		this.okText = text;
		okListener = listener;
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
		return dialog;
	}

	/**
	 * Callback that receives a checked position.
	 */
	public interface OnItemClickListener {
		void onClick(int checkPos);
	}
}
