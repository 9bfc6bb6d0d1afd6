/*
 * Maps the stub's letter-named calls onto the core: a to status, b to level, c to mode and d to
 * isRunning. Each result is returned unchanged.
 */
package app.guard;

// Binder stub that forwards each call to a ShieldCore.
class DelegatingStub extends ShieldServiceStub {
  
  /**
   * Set once in the constructor; package-visible so other classes here can reach the core.
   */
  final ShieldCore delegate;
  
  public DelegatingStub(ShieldCore core) {
    super();
    this.delegate = core;
  }

  @Override
  public int a() {
    return this.delegate.status();
  }
  
  @Override
  public int b() {
    return this.delegate.level();
  }
  
  @Override
  public int c() {
    return this.delegate.mode();
  }
  
  @Override
  public boolean d() {
    return this.delegate.isRunning();
  }
  
}
