/*
 * Wraps Kotlin list operations so Java callers that work with ArrayList get an ArrayList back.
 */
package com.sellerex.id.util;

import java.util.ArrayList;
import java.util.List;

public final class ArrayListsKt {
    public static final <T> ArrayList<T> plus(ArrayList<T> list, T element) {
        // The cast throws ClassCastException if the Kotlin result is not an ArrayList.
        return (ArrayList<T>) kotlin.collections.CollectionsKt.plus(list, element);
    }

    public static final <T> ArrayList<T> dropLast(ArrayList<T> list, int count) {
        List dropped = kotlin.collections.CollectionsKt.dropLast(list, count);
        ArrayList droppedList = null;
        if (dropped instanceof ArrayList) {
            droppedList = (ArrayList) dropped;
        }
        // Any other List type returned by dropLast is copied into a new ArrayList. A negative
        // count makes Kotlin throw IllegalArgumentException.
        return droppedList == null ? new ArrayList<>(dropped) : droppedList;
    }
}
