/*
 * Wraps one boolean ATTESTATION setting, stored under key 17153 and read back by isEnabled.
 */
package app.guard;

public class AttestationFlag extends Observation {
  
  private AttestationFlag(boolean level) {
    super(SettingKeys.ATTESTATION);
    values.put(17153, level);
  }


  public boolean isEnabled() {
    return getBoolean(17153);
  }
}
