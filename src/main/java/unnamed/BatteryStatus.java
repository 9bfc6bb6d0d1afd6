package unnamed;

/** One battery reading: charge in percent (-1 if unknown) and whether it is charging. */
public final class BatteryStatus {
    public final int level;
    public final boolean charging;

    public BatteryStatus(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }
}
