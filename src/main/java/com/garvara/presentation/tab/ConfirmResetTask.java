/*
 * Runnable posted by ConfirmOperation.confirm that ends the confirmation window by clearing the
 * pending flag, so the next confirm() counts as a first call again.
 */
package com.garvara.presentation.tab;

final class ConfirmResetTask implements Runnable {
    final ConfirmOperation operation;

    ConfirmResetTask(ConfirmOperation confirmOperation) {
        operation = confirmOperation;
    }

    public final void run() {
        try {
            operation.confirmPending = false;
        } catch (Throwable t) {
        }
    }
}
