/*
 * Dialog fragment that shows a vertical list of text rows built from the array given to setItems.
 * It uses the theme's alert dialog style and has no title. Each row stores its index as its tag
 * and is wired to a TagClickListener holding this fragment. show reads an internal DialogFragment
 * flag by reflection to avoid showing twice. onDismiss forwards to an optional listener.
 */
package com.garvara.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvara.component.utils.ViewUtils;
import com.garvara.ext.R;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {

    OnItemClickListener onItemClickListener;
    private String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypedValue typedValue=new TypedValue();
        // With resolveRefs set to true, references are followed, so resourceId holds the style
        // resource that setStyle applies.
        getActivity().getTheme().resolveAttribute(android.R.attr.alertDialogTheme,typedValue,true);

        this.setShowsDialog(true);
        this.setStyle(STYLE_NORMAL,typedValue.resourceId);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        boolean state;

        // Skip showing again if the support library's internal flag says the dialog is already shown
        try{
            Field field = DialogFragment.class.getDeclaredField("i");
            if (field!=null){
                field.setAccessible(true);
                Boolean aBoolean = field.getBoolean(this);
                state = aBoolean!=null?aBoolean:false;
                if(state){return;}
            }

        }catch (Exception e){
        }

        // Reached when the flag is false or reflection throws, for example when no field named i
        // exists.
        super.show(manager, tag);
    }

    public interface OnItemClickListener {
        void onClick(int tag);
    }

    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * The listener is attached to the dialog in onCreateDialog and also called from onDismiss, so
     * set it before the dialog is created.
     */
    public void setOnDissmissListenr(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built in code from the inflater's context; no layout resource is inflated.
        Context context = inflater.getContext();
        LinearLayout ll = new LinearLayout(context);

        ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shareboard_background));
        ll.setOrientation(LinearLayout.VERTICAL);

        // When no items are set, only the empty background layout is returned. setItems must be
        // called before the view is created.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView textView = new TextView(context);

                textView.setTextSize(15);
                textView.setTextColor(Color.rgb(31, 31, 31));
                // The row's index becomes its tag; for example, the third item gets tag 2.
                textView.setTag(i);
                textView.setGravity(Gravity.CENTER);
                textView.setText(items[i]);

                // Only rows after the first get the top-line background, so separators appear
                // between rows but not above the first.
                if (i > 0) {
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_item_top_line_bg));
                }

                textView.setOnClickListener(new TagClickListener(this));

                // Each row is 300dp by 49dp, converted to pixels by ViewUtils.dpToPx.
                ll.addView(textView, new LinearLayout.LayoutParams(ViewUtils.dpToPx(300), ViewUtils.dpToPx(49)));
            }
        }

        return ll;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The no-title feature has to be requested before the dialog's content is set, and that
        // happens after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }
}
