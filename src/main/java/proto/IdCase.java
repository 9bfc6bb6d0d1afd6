package proto;

/** Which id an IdSocialAccount carries. */
public enum IdCase {
    ID_NOT_SET,
    ACCOUNT,
    APP_ACCOUNT
}
