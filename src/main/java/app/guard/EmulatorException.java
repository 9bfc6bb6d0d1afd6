/*
 * ShieldException subtype carrying just a message, which goes unchanged to the superclass.
 */
package app.guard;

public class EmulatorException extends ShieldException {

  public EmulatorException(String message) {
    super(message);
  }
}
