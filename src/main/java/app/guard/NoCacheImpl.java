/*
 * getString counts each call in requestCount and forwards the id to NativeCore.c. getCachedValues
 * always returns the shared empty list, because nothing is ever stored, and getName returns a
 * fixed label.
 */
package app.guard;

import java.util.Collection;
import java.util.Collections;

/**
 * Lookup that caches nothing; every request goes to native code.
 */
public class NoCacheImpl implements ResponseCache {
  
  private int requestCount;
  
  public NoCacheImpl() {
    super();
    this.requestCount = 0;
  }
  
  @Override
  public String getName() {
    return "NoCache";
  }
  
  @Override
  public int getRequestCount() {
    return requestCount;
  }

  @Override
  public Collection getCachedValues() {
    return Collections.emptyList();
  }
  
  @Override
  public String getString(int id) {
    // The count is raised before the native call, so a call that throws is still counted.
    ++this.requestCount;
    return NativeCore.c(id);
  }
}
