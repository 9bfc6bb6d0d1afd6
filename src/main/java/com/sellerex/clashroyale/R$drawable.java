/*
 * Declares four drawable resource ids as non-final static ints with no initializers; initializing
 * the class passes its Class object and 8 to NativeCore.a.
 */
package com.sellerex.clashroyale;

import app.guard.NativeCore;

public final class R$drawable {
	public static int ic_launcher;
	public static int ic_notification;
	public static int layer_background;
	public static int layer_foreground;

	private R$drawable() {
	}

	static {
		NativeCore.a(R$drawable.class,8);
	}
}
