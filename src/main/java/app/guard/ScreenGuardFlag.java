/*
 * Wraps one boolean SCREEN_GUARD setting, stored under key 513 and read back by isEnabled.
 */
package app.guard;

public class ScreenGuardFlag extends Observation {
  
  private ScreenGuardFlag(boolean publicPart) {
    super(SettingKeys.SCREEN_GUARD);
    values.put(513, publicPart);
  }

  public boolean isEnabled() {
    return getBoolean(513);
  }
}
