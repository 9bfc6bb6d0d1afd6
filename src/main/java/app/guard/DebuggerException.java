/*
 * ShieldException subtype whose only state is the message handed to the superclass.
 */
package app.guard;

public class DebuggerException extends ShieldException {

  public DebuggerException(String message) {
    super(message);
  }
}
