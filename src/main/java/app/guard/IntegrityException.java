/*
 * ShieldException subtype whose constructor forwards its message unchanged to the superclass.
 */
package app.guard;

public class IntegrityException extends ShieldException {

  public IntegrityException(String message) {
    super(message);
  }
}
