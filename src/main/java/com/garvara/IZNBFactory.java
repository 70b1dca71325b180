/*
 * Factory for the IZNB holder: create builds an IZNB, which registers itself with Global.
 */
package com.garvara;

import android.app.Application;

import com.garvara.component.utils.Singleton;

final class IZNBFactory extends Singleton<IZNB, Application> {
  @Override
  protected final IZNB create(final Application context) {
    return new IZNB(context);
  }
}
