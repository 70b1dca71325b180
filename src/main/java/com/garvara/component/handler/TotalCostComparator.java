/*
 * Orders TaskStats by estimated total cost, highest first, used for any sortType other than 1 or
 * 2.
 */
package com.garvara.component.handler;

import java.util.Comparator;

final class TotalCostComparator implements Comparator<HandlerMonitor.TaskStats> {
	final HandlerMonitor monitor;

	TotalCostComparator(HandlerMonitor m) {
		monitor = m;
	}

	@Override
	public final int compare(HandlerMonitor.TaskStats object1,
			HandlerMonitor.TaskStats object2) {
		// Total is estimated as avgCost times count, e.g. an average of 12 over 5 calls counts as
		// 60.
		return (int) (object2.avgCost * object2.count - object1.avgCost
				* object1.count);
	}
}
