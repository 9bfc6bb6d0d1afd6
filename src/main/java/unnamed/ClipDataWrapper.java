/*
 * Carries a single ClipData reference in a final field so it can travel as one object.
 */
package unnamed;

import android.content.ClipData;

public final class ClipDataWrapper {

	public final ClipData clipData;

	public ClipDataWrapper(ClipData clipData) {
		this.clipData = clipData;
	}

}
