/*
 * Wraps one boolean HOOK_GUARD setting, stored under key 16897 for isEnabled.
 */
package app.guard;

public class HookGuardFlag extends Observation {
  
  private HookGuardFlag(boolean level) {
    super(SettingKeys.HOOK_GUARD);
    values.put(16897, level);
  }

  public boolean isEnabled() {
    return getBoolean(16897);
  }
}
