/*
 * Declares one layout resource id as a mutable static int; initialization passes the class and 13
 * to NativeCore.a.
 */
package com.sellerex.clashroyale;

import app.guard.NativeCore;

public final class R$layout {
	public static int main;

	private R$layout() {
	}

	static {
		NativeCore.a(R$layout.class,13);
	}
}
