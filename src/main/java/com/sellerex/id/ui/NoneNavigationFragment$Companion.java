package com.sellerex.id.ui;

public final class NoneNavigationFragment$Companion {
    private NoneNavigationFragment$Companion() {
    }

    /**
     * The marker argument is ignored and the call only delegates to the private constructor.
     */
    public NoneNavigationFragment$Companion(fa.e_2 defaultConstructorMarker) {
        this();
    }
}
