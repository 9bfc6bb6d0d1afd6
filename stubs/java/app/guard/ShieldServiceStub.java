package app.guard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public abstract class ShieldServiceStub extends Binder implements ShieldBinder {
    private static final String DESCRIPTOR = ShieldBinder.class.getName();

    public ShieldServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ShieldBinder fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ShieldBinder ? (ShieldBinder) local : new BinderProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
