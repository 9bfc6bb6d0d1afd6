/*
 * Declares one string resource id set to a fixed literal.
 */
package com.selnono.safejni;

public final class R$string {
	public static int app_name=2131820583;

	private R$string() {
	}
}
