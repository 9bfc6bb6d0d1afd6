package unnamed;

// Callable reference bound to no receiver.
public final class NoReceiverReference extends CallableReferenceBase {

    public NoReceiverReference(Class owner, String name, String signature) {
        super(CallableReferenceRoot.NO_RECEIVER, owner, name, signature, 0);
    }
}
