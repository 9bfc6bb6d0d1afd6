/*
 * Compile-time constants for this build: a package name string, a debug flag set to false, a
 * version string and a build type string.
 */
package app.guard;

@SuppressWarnings("WeakerAccess")
public final class ShieldBuildInfo {

  public static final String packageName = "no.promon.shield.sdk.appattestation";
  public static final boolean debug = false;
  public static final String version = "9.0.2";
  public static final String buildType = "release";
}
