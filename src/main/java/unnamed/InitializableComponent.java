/*
 * Enforces a one-time setup on a state object: initialize runs onInitialize once and counts it on
 * the owner, a second call fails, and ensureInitialized fails until setup has run.
 */
package unnamed;

public abstract class InitializableComponent extends BaseStateObject {
    public boolean initialized;

    public InitializableComponent(final ComponentHost host) {
        super(host);
        ++owner.componentsCreated;
    }

    public final void ensureInitialized() {
        if (this.initialized) {
            return;
        }
        /**
         * Component was not initialized
         */
        StateErrors.fail("Not initialized");
    }

    public final void initialize() {
        if (!this.initialized) {
            this.onInitialize();
            ++owner.componentsInitialized;
            // The flag is set only after onInitialize returns, so a setup that throws leaves the
            // component uninitialized and uncounted.
            this.initialized = true;
            return;
        }
        /**
         * Component was already initialized
         */
        StateErrors.fail("Can't initialize twice");
    }

    public abstract void onInitialize();
}
