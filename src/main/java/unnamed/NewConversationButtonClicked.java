/*
 * Analytics event for a new-conversation button click, with a shared INSTANCE carrying fixed
 * category, action and screen strings.
 */
package unnamed;

public final class NewConversationButtonClicked extends ConversationEvent {
    public static final NewConversationButtonClicked INSTANCE = new NewConversationButtonClicked("conversation", "newConversationButtonClicked", "conversation");

    @Override
    public final boolean equals(Object other) {
        // Any instance of this class counts as equal, which matches the constant hashCode; a
        // second instance built with other strings still equals INSTANCE.
        return this == other || other instanceof NewConversationButtonClicked;
    }

    @Override
    public final int hashCode() {
        return 1284460180;
    }

    @Override
    public final String toString() {
        return "NewConversationButtonClicked";
    }

    public NewConversationButtonClicked(String category, String action, String screen) {
        super(category, action, screen);
    }
}
