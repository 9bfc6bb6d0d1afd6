/*
 * ShieldException subtype with only a message, passed to the superclass as is.
 */
package app.guard;

public class NetworkException extends ShieldException {

  public NetworkException(String message) {
    super(message);
  }
}
