/*
 * Checks that an object is non-null; when it is null, logs the given message as an API error and
 * returns false.
 */
package com.ironsource.mediationsdk.c;

import com.ironsource.mediationsdk.logger.IronLog;

import e.i.b.g_2;

public final class a {
  static {
    new a();
  }

  private a() {
  }

  public static final boolean a(Object object, String errorMessage) {
    g_2.d(errorMessage, "errorMessage");
    if (object != null) {
      return true;
    }
    IronLog.API.error(errorMessage);
    return false;
  }
}
