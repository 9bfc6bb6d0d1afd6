/*
 * Two layers, each carrying its number as level: 1 and 2.
 */
package unnamed;

public enum LayerLevel {
    FIRST_LAYER(1),
    SECOND_LAYER(2);

    public final int level;

    LayerLevel(int level) {
        this.level = level;
    }
}
