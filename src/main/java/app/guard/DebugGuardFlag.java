/*
 * Wraps one boolean DEBUG_GUARD setting, stored under key 257 for isEnabled.
 */
package app.guard;

public class DebugGuardFlag extends Observation {
  
  private DebugGuardFlag(boolean level) {
    super(SettingKeys.DEBUG_GUARD);
    values.put(257, level);
  }

  public boolean isEnabled() {
    return getBoolean(257);
  }
}
