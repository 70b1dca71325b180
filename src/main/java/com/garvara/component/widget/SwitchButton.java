/*
 * Saves its checked flag in a SavedState wrapped around CompoundButton's own state, and sets it
 * again from there when the view state is restored.
 */
package com.garvara.component.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * An on/off switch whose state survives the view being recreated.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.checked = isChecked();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires state to come from this class's onSaveInstanceState; any other
        // Parcelable type throws ClassCastException.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setChecked(saved.checked);
    }

    static class SavedState extends View.BaseSavedState {
        /**
         * Android rebuilds the parcelled state through this CREATOR field.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SwitchSavedStateCreator();

        boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Reads the flag after super, in the same order writeToParcel writes it; 1 means
            // checked.
            checked = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
        }
    }
}
