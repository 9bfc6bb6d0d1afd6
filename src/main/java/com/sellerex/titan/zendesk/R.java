package com.sellerex.titan.zendesk;

public final class R {
}
