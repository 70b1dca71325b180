/*
 * Android Scroller that stretches or shrinks every startScroll duration by a settable factor, and
 * leaves the rest of the scroll math to the platform.
 */
package com.garvara.component.widget.autoscroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll duration is scaled by a factor.
 */
public class AutoScrollFactorScroller extends Scroller{
    private double factor = 1;

    public AutoScrollFactorScroller(Context context) {
        super(context);
    }
    public AutoScrollFactorScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFactor(double factor){
        this.factor = factor;
    }
    public double getFactor(){
        return this.factor;
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A factor of 1.5 turns a 200 ms scroll into 300 ms, and the int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int)(duration * factor));
    }

}
