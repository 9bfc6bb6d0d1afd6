/*
 * ShieldException subtype that only forwards its message to the superclass.
 */
package app.guard;

public class SignatureException extends ShieldException {

  public SignatureException(String message) {
    super(message);
  }
}
