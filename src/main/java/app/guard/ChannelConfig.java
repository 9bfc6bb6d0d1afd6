/*
 * Holds two boolean flags and a string under the CHANNEL_CONFIG key, each under its own key in the
 * inherited values map. The getters read back by the same keys: 6145 for the primary flag, 6146
 * for the secondary flag and 6147 for the token.
 */
package app.guard;

public class ChannelConfig extends Observation {
  
  private ChannelConfig(boolean channelB, boolean channelC, String seed) {
    super(SettingKeys.CHANNEL_CONFIG);
    values.put(6145, channelB);
    values.put(6146, channelC);
    values.put(6147, seed);
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isSecondaryEnabled() {
    return getBoolean(6146);
  }

  public boolean isPrimaryEnabled() {
    return getBoolean(6145);
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getToken() {
    return getString(6147);
  }
}
