package com.sellerex.id.ui.messages;

import com.sellerex.id.util.SubPageTabData;

import fa.e_2;

import java.util.List;

import x9.b_2;

public final class MessagesFragment$Companion {
    private MessagesFragment$Companion() {
    }

    public MessagesFragment$Companion(e_2 marker) {
    }

    /**
     * Only invitesTab is supplied, so the messages pager shows that one tab.
     */
    final List<SubPageTabData> tabData() {
        return b_2.x(MessagesFragment.invitesTab);
    }
}
