/*
 * Wraps one boolean ROOT_GUARD setting, stored under key 2049 and read back by isEnabled.
 */
package app.guard;

public class RootGuardFlag extends Observation {
  
  private RootGuardFlag(boolean publicPart) {
    super(SettingKeys.ROOT_GUARD);
    values.put(2049, publicPart);
  }

  public boolean isEnabled() {
    return getBoolean(2049);
  }
}
