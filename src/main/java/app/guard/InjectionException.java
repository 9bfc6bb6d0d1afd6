/*
 * ShieldException subtype holding just the message it passes to the superclass.
 */
package app.guard;

public class InjectionException extends ShieldException {

  public InjectionException(String message) {
    super(message);
  }
}
