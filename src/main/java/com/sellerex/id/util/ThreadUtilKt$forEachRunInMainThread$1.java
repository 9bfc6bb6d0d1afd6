package com.sellerex.id.util;

/**
 * Binds one element so that each posted task acts on its own element.
 */
public final class ThreadUtilKt$forEachRunInMainThread$1 implements Runnable {
    final ea.l_2 action;
    final Object element;

    public ThreadUtilKt$forEachRunInMainThread$1(ea.l_2 action, Object element) {
        this.action = action;
        this.element = element;
    }

    @Override
    public final void run() {
        this.action.invoke(this.element);
    }
}
