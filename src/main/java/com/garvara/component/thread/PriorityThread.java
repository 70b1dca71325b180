/*
 * Thread that, once started, sets its own process priority from its PriorityInfo and then runs the
 * wrapped Runnable at that priority.
 */
package com.garvara.component.thread;

import android.os.Process;

final class PriorityThread extends Thread {
    final ThreadPool.PriorityInfo priorityInfo;

    PriorityThread(ThreadPool.PriorityInfo priorityInfo, Runnable r, String name) {
        super(r, name);
        this.priorityInfo = priorityInfo;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(priorityInfo.priority);
        super.run();
    }
}
