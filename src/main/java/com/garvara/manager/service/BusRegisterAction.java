/*
 * Registers the service captured at construction with the global event bus when invoked, ignoring
 * the service argument passed to call.
 */
package com.garvara.manager.service;

import com.garvara.component.Global;

import rx.functions.Action1;

final class BusRegisterAction implements Action1<ZNBService> {
    final ZNBService service;
    BusRegisterAction(ZNBService service) {
        this.service = service;
    }
    @Override
    public void call(ZNBService service) {
        Global.getInstance().getBus().register(this.service);
    }
}
