/*
 * Wraps one boolean TAMPER_GUARD setting, stored under key 17408 and read back by isEnabled.
 */
package app.guard;

public class TamperGuardFlag extends Observation {
  
  private TamperGuardFlag(boolean publicPart) {
    super(SettingKeys.TAMPER_GUARD);
    values.put(17408, publicPart);
  }

  public boolean isEnabled() {
    return getBoolean(17408);
  }
}
