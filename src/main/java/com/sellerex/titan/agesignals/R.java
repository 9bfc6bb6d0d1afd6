package com.sellerex.titan.agesignals;

public final class R {
}
