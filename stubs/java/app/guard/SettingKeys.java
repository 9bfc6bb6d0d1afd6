package app.guard;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
public enum SettingKeys {
    ATTESTATION, CHANNEL_CONFIG, DEBUG_GUARD, EMULATOR_GUARD, ENTRY_LIST, HOOK_GUARD, PAIR_GUARD,
    RESULT_LIST, ROOT_GUARD, SCREEN_GUARD, SERVER_CONFIG, SESSION_INFO, TAMPER_GUARD,
    ADDITIONAL, EXTRA, MULTI_VALUE, DETAIL
}
