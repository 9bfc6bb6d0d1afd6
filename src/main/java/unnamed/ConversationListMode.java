/*
 * Enum holding the single constant CONVERSATION_LIST, with a private constructor.
 */
package unnamed;

public enum ConversationListMode
{
    CONVERSATION_LIST;

    private ConversationListMode() {
    }
}
