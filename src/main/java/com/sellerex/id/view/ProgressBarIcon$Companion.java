/*
 * Empty holder class with no members; ProgressBarIcon's static initializer creates one instance.
 */
package com.sellerex.id.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProgressBarIcon$Companion { private ProgressBarIcon$Companion() {
  }
 public ProgressBarIcon$Companion(DefaultConstructorMarker $constructor_marker) {
  this();
 }
}
