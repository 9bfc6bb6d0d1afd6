/*
 * Holds a shared companion and a value that Lazies.lazyWithMode builds on first use, in
 * PUBLICATION mode.
 */
package unnamed;

@SerializableType
public abstract class LazyHolder {
    public static final LazyHolderCompanion Companion = new LazyHolderCompanion();

    public static final LazyValue lazyValue = Lazies.lazyWithMode(LazyMode.PUBLICATION, new SerializerLambda(20));
}
