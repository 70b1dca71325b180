/*
 * Orders TaskStats by average cost, highest first, for HandlerMonitor's report when sortType is 2.
 */
package com.garvara.component.handler;

import java.util.Comparator;

final class AverageCostComparator implements
		Comparator<HandlerMonitor.TaskStats> {
	final HandlerMonitor monitor;

	AverageCostComparator(HandlerMonitor m) {
		monitor = m;
	}

	@Override
	public final int compare(HandlerMonitor.TaskStats object1,
			HandlerMonitor.TaskStats object2) {
		// The second minus the first gives descending order, and the long difference is cast to
		// int.
		return (int) (object2.avgCost - object1.avgCost);
	}
}
