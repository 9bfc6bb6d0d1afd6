/*
 * ShieldException subtype whose single constructor passes its message straight through.
 */
package app.guard;

public class SandboxException extends ShieldException {

  public SandboxException(String message) {
    super(message);
  }
}
