/*
 * ShieldException subtype carrying only a message, passed unchanged to the superclass constructor.
 */
package app.guard;

public class ClockException extends ShieldException {

  public ClockException(String message) {
    super(message);
  }
}
