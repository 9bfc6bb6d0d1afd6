/*
 * ShieldException subtype with a message-only constructor, letting callers catch it by its own
 * type.
 */
package app.guard;

public class DetectionException extends ShieldException {

  public DetectionException(String message) {
    super(message);
  }
}
