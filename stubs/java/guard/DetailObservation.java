package guard;

import app.guard.Observation;
import app.guard.SettingKeys;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public class DetailObservation extends Observation {
    public DetailObservation(boolean detected) {
        super(SettingKeys.DETAIL);
        values.put(1, detected);
    }

    public boolean isEnabled() {
        return getBoolean(1);
    }
}
