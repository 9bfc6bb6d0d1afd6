package protocol;

/** Which of its data fields a ServerMessage carries. */
public enum DataCase {
    DATA_NOT_SET,
    NOTIFICATION,
    PRESENCE,
    CHAT
}
