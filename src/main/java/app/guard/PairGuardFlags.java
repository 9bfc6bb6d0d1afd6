/*
 * Holds two booleans under the PAIR_GUARD key, at keys 8450 and 8451. hasAnyFlag ORs them, so
 * false and true gives true.
 */
package app.guard;

public class PairGuardFlags extends Observation {
  
  private PairGuardFlags(boolean first, boolean second) {
    super(SettingKeys.PAIR_GUARD);
    values.put(8450, first);
    values.put(8451, second);
  }

  public boolean hasSecondFlag() {
    return getBoolean(8451);
  }

  public boolean hasFirstFlag() {
    return getBoolean(8450);
  }
  
  public boolean hasAnyFlag() {
    return hasFirstFlag() || hasSecondFlag();
  }
}
