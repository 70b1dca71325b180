/*
 * Orders TaskStats by call count, most-called first, for HandlerMonitor's report when sortType is
 * 1.
 */
package com.garvara.component.handler;

import java.util.Comparator;

final class CallCountComparator implements
		Comparator<HandlerMonitor.TaskStats> {
	final HandlerMonitor monitor;

	CallCountComparator(HandlerMonitor m) {
		monitor = m;
	}

	@Override
	public final int compare(HandlerMonitor.TaskStats object1,
			HandlerMonitor.TaskStats object2) {
		// The second minus the first gives descending order, e.g. counts 3 and 9 put 9 first.
		return (int) (object2.count - object1.count);
	}
}
