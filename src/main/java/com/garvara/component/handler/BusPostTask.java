/*
 * Carries one event to a MainThreadBus, so a post made off the main thread can be replayed there.
 */
package com.garvara.component.handler;

final class BusPostTask implements Runnable {
	final MainThreadBus bus;
	final Object event;

	BusPostTask(MainThreadBus bus, Object event) {
		this.bus = bus;
		this.event = event;
	}

	@Override
	public final void run() {
		// When run on the main looper, this call takes the bus's direct delivery path.
		bus.post(event);
	}
}
