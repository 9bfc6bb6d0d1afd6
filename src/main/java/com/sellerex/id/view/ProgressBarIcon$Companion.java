package com.sellerex.id.view;

import fa.e_2;

public final class ProgressBarIcon$Companion { private ProgressBarIcon$Companion() {
  }
 /**
  * The parameter is never read. It only tells this constructor apart from the private one.
  */
 public ProgressBarIcon$Companion(e_2 $constructor_marker) {
  this();
 }
}
