/*
 * Creates a new ELocalBus on every getInstance_ call; rebind swaps in another context and reruns
 * the empty init.
 */
package io.elteza.finlyapp.models;

import android.content.Context;

public final class ELocalBus_
  extends ELocalBus
{

  private Context context_;

  private ELocalBus_(Context context) {
    context_ = context;
    init_();
  }

  public static ELocalBus_ getInstance_(Context context) {
    return new ELocalBus_(context);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  private void init_() {
  }

}
