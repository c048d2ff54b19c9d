package io.elteza.finlyapp.utils;

import android.content.Context;

public final class FunctionQueueHandler_
    extends FunctionQueueHandler
{

    private Context context_;

    private FunctionQueueHandler_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance, so queues are never shared between callers.
     */
    public static FunctionQueueHandler_ getInstance_(Context context) {
        return new FunctionQueueHandler_(context);
    }

    /**
     * The Android Context will change, use this method to specify the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
