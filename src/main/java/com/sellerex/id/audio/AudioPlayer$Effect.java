package com.sellerex.id.audio;

/**
 * Declaration order is the index used by effectFromInt. Each fileName must equal an asset's name
 * without its extension.
 */
public enum AudioPlayer$Effect {
    BUTTON_01("generic_button_01"),
    CANCEL_BUTTON_01("cancel_btn_01"),
    TAB_SWITCH("switching_tabs_jump_02"),
    NEW_GAME("new_game_02");

    public static final AudioPlayer$Effect$Companion Companion = new AudioPlayer$Effect$Companion(null);
    /**
     * Cached so lookups avoid the new array values() returns on every call.
     */
    static final AudioPlayer$Effect[] values = values();
    private final String fileName;

    AudioPlayer$Effect(String fileName) {
        this.fileName = fileName;
    }

    public final String getFileName() {
        return this.fileName;
    }
}
