/*
 * ShieldException subtype carrying only a message, forwarded to the superclass constructor.
 */
package app.guard;

public class MemoryScanException extends ShieldException {

  public MemoryScanException(String message) {
    super(message);
  }
}
