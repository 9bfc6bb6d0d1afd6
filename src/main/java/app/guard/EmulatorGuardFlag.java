/*
 * Wraps one boolean EMULATOR_GUARD setting, stored under key 1537 and read back by isEnabled.
 */
package app.guard;

public class EmulatorGuardFlag extends Observation {
  
  private EmulatorGuardFlag(boolean level) {
    super(SettingKeys.EMULATOR_GUARD);
    values.put(1537, level);
  }

  public boolean isEnabled() {
    return getBoolean(1537);
  }
}
