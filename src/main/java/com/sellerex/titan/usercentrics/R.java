package com.sellerex.titan.usercentrics;

public final class R {

  private R() {

  }
}
