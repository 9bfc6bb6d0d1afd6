/*
 * Holds a string and two booleans under the SESSION_INFO key. Key 8705 holds the token, 8706 the
 * value read by isFlagEnabled and 8707 the value read by isExtraFlag.
 */
package app.guard;

public class SessionInfo extends Observation {
  
  private SessionInfo(String value, boolean flag, boolean flag2) {
    super(SettingKeys.SESSION_INFO);
    values.put(8705, value);
    values.put(8706, flag);
    values.put(8707, flag2);
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isExtraFlag() {
    return getBoolean(8707);
  }

  public String getToken() {
    return getString(8705);
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isFlagEnabled() {
    return getBoolean(8706);
  }
}
