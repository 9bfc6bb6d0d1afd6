/*
 * ShieldException subtype carrying a message only, forwarded to the superclass.
 */
package app.guard;

public class RootException extends ShieldException {

  public RootException(String message) {
    super(message);
  }
}
