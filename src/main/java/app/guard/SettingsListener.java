/*
 * Single-method callback that receives an Observation carrying changed settings.
 */
package app.guard;

public interface SettingsListener {
  void onSettingsChanged(Observation newseting);
}
