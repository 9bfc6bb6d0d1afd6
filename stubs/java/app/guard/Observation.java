package app.guard;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public class Observation {
    protected final Map<Integer, Object> values = new HashMap<>();
    private final SettingKeys type;

    public Observation(SettingKeys type) {
        this.type = type;
    }

    public SettingKeys getType() {
        return type;
    }

    public boolean getBoolean(int key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public String getString(int key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }
}
