/*
 * Holds one boolean and five strings under the SERVER_CONFIG key, each under its own key in the
 * inherited values map. Keys do not follow parameter order: serverB goes to 1028 and serverC to
 * 1027. getNameB reads 1028 and getNameC reads 1027, which keeps each getter matched to its
 * constructor argument. Changing a key in the constructor requires the same change in its getter.
 */
package app.guard;

public class ServerConfig extends Observation {
  
  private ServerConfig(boolean hostBinding, String serverA, String serverB, String serverC,
      String serverD, String serverE) {
    super(SettingKeys.SERVER_CONFIG);
    values.put(1025, hostBinding);
    values.put(1026, serverA);
    values.put(1028, serverB);
    values.put(1027, serverC);
    values.put(1029, serverD);
    values.put(1030, serverE);
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getNameD() {
    return getString(1029);
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getNameE() {
    return getString(1030);
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isFlagEnabled() {
    return getBoolean(1025);
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getNameC() {
    return getString(1027);
  }

  @SuppressWarnings("UnusedDeclaration")
  public String getNameA() {
    return getString(1026);
  }
  
  @SuppressWarnings("UnusedDeclaration")
  public String getNameB() {
    return getString(1028);
  }
}
