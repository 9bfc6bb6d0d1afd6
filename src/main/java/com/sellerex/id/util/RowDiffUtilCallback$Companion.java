/*
 * Builds a RowDiffUtilCallback and replaces either null list with an empty one, so the callback's
 * size and index methods never see null.
 */
package com.sellerex.id.util;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RowDiffUtilCallback$Companion {

    private RowDiffUtilCallback$Companion() {
    }

    public RowDiffUtilCallback$Companion(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * For example, create(null, rows) compares an empty old list with rows, so every row counts as
     * inserted.
     */
    public final RowDiffUtilCallback create(List<? extends Row> list, List<? extends Row> list2) {
        List<Row> emptyList = CollectionsKt.emptyList();
        if (list == null) {
            list = emptyList;
        }
        if (list2 == null) {
            list2 = emptyList;
        }
        return new RowDiffUtilCallback(list, list2);
    }
}
