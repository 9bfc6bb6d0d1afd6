/*
 * Owns one native handle obtained from NativeCore.a(type). Using try-with-resources makes close
 * release it through NativeCore.d.
 */
package app.guard;

public class NativeHandle implements AutoCloseable {

  public NativeHandle(int type) {
    handle = NativeCore.a(type);
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isValid() {
    return NativeCore.b(handle);
  }

  @Override
  public void close() {
    NativeCore.d(handle);
  }

  private int handle;
}
