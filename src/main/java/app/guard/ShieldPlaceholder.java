/*
 * Empty class with only the implicit public no-argument constructor.
 */
package app.guard;

public class ShieldPlaceholder {
}
