/*
 * ShieldException subtype with only a message, forwarded unchanged to the superclass.
 */
package app.guard;

public class HookException extends ShieldException {

  public HookException(String message) {
    super(message);
  }
}
