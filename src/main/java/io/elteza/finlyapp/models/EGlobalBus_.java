/*
 * Supplies the single EGlobalBus instance, creating it on the first getInstance_ call and keeping
 * the application context.
 */
package io.elteza.finlyapp.models;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EGlobalBus_
  extends EGlobalBus
{

  private static EGlobalBus_ instance_;
  private Context context_;

  private EGlobalBus_(Context context) {
    context_ = context;
  }

  public static EGlobalBus_ getInstance_(Context context) {
    if (instance_ == null) {
      // Clears the current view-change notifier while the bus is built and restores it afterwards,
      // so building the bus leaves the caller's notifier unchanged.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new EGlobalBus_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
  }

}
