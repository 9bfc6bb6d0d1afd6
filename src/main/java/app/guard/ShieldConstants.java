/*
 * Holder class with no members; its private constructor blocks instantiation from outside.
 */
package app.guard;

public final class ShieldConstants {

  private ShieldConstants() {
  }

}
