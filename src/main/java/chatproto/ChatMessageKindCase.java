package chatproto;

/** Which kind of chat message a ChatMessage carries. */
public enum ChatMessageKindCase {
    KIND_NOT_SET,
    MEMBER_ADDED,
    NEW_MESSAGE
}
