package com.sellerex.id.model;

import com.google.protobuf.Timestamp;

import kotlin.jvm.functions.Function0;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class IdNotificationKt {
    public static final Date date(Timestamp timestamp) {
        Intrinsics.checkNotNullParameter(timestamp, "<this>");
        // Seconds become milliseconds and nanos are cut to whole milliseconds, so 12 s and
        // 1,500,000 ns give 12001 ms.
        return new Date((timestamp.getSeconds() * 1000) + (timestamp.getNanos() / 1000000L));
    }

    private static final <T> T safeTry(Function0<T> block) {
        try {
            return block.invoke();
        } catch (Exception ignored) {
            return null;
        }
    }
}
