/*
 * Float.compare with rhs first reverses the natural order. Unlike subtraction, it gives a
 * consistent total order, NaN included.
 */
package com.garvara.component.debug;

import java.util.Comparator;

/**
 * Sorts by drained power, highest first.
 */
final class BatteryItemComparator implements Comparator<BatteryTracer.BatteryItem> {
    @Override
    public final int compare(BatteryTracer.BatteryItem lhs, BatteryTracer.BatteryItem rhs) {
        return Float.compare(rhs.powerDrained, lhs.powerDrained);
    }
}
