package com.sellerex.titan.milalor;

public final class R {
}
