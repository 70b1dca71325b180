/*
 * Wraps a command so that, whether it returns or throws, the serial executor afterwards dispatches
 * its next queued command.
 */
package com.garvara.component.thread;

final class SerialRunnable implements Runnable {
	final UIAsyncTask.SerialExecutor executor;
	final Runnable command;
	
	SerialRunnable(UIAsyncTask.SerialExecutor executor, Runnable command) {
		this.executor = executor;
		this.command = command;
	}

	@Override
	public final void run() {
		try {
			command.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
