/*
 * Three outcomes: messaging shows, messaging hides, or messaging does not apply.
 */
package unnamed;

public enum MessagingVisibility {
    MESSAGING_SHOULD_DISPLAY,
    MESSAGING_SHOULD_NOT_DISPLAY,
    NOT_FROM_MESSAGING
}
