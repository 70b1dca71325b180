/*
 * Builds the event bus that Global.getBus hands out, as a MainThreadBus, and ignores the context
 * argument.
 */
package com.garvara.component;

import com.garvara.component.handler.MainThreadBus;
import com.garvara.component.utils.Singleton;
import com.squareup.otto.Bus;

final class BusFactory extends Singleton<Bus, Object> {
  @Override
  protected final Bus create(final Object context) {
    return new MainThreadBus();
  }
}
