package app.guard;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public class ShieldException extends Exception {
    public ShieldException(String message) {
        super(message);
    }
}
