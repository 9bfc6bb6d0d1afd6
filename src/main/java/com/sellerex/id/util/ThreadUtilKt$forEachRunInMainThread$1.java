/*
 * Runnable posted by forEachRunInMainThread that applies the action to one captured element, so
 * each element becomes its own main-thread message.
 */
package com.sellerex.id.util;

public final class ThreadUtilKt$forEachRunInMainThread$1 implements Runnable {
    final kotlin.jvm.functions.Function1 action;
    final Object element;

    public ThreadUtilKt$forEachRunInMainThread$1(kotlin.jvm.functions.Function1 action, Object element) {
        this.action = action;
        this.element = element;
    }

    @Override
    public final void run() {
        this.action.invoke(this.element);
    }
}
