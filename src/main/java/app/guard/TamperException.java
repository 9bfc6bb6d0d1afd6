/*
 * ShieldException subtype whose state is just the message given at construction.
 */
package app.guard;

public class TamperException extends ShieldException {

  public TamperException(String message) {
    super(message);
  }
}
