/*
 * Lists the remote settings the app reads, each tied to the exact, case-sensitive JSON field name
 * under which its value appears in the flattened configuration. The accessors in
 * RemoteConfigurationKt look values up through getKey(), and the Companion instance carries the
 * parser that builds that flat JSON. Constant names and field names don't always match, e.g.
 * EMAIL_CHANGE reads "showEmailChange" and DISABLE_YOUNG_PLAYER_MODE reads "disableYP". Renaming a
 * constant leaves lookups unchanged, but editing its string changes which setting is read.
 */
package com.sellerex.id.util;

public enum RemoteConfigurationKey {
    MAINTENANCE("maintenance"),
    FRIENDS_CACHE_LIFETIME("friendsCacheTime"),
    FRIENDS_REFRESH_RATE("friendsRefreshRate"),
    SHOP_ITEMS_CACHE_LIFETIME("shopItemsCacheTime"),
    NOTIFICATION_AUTO_DISMISS_DELAY("notificationAutoDismissDelay"),
    SHOP_ITEMS_AUTO_CLAIM_DELAY("shopItemsAutoClaimDelay"),
    SHOW_GAME_PASS("showGamePass"),
    MAX_PASSES("maxPasses"),
    SHOW_GAME_REWARD("showGameReward"),
    SHOW_GAME_FRIENDS_RANKING("showGameFriendsRanking"),
    SHOW_GAME_DONATE_PASS("showGameDonatePass"),
    REMOTE_CONF_KEY_SSO_ENABLED("ssoLogin"),
    SESSION_TOKEN_ENABLED("sessionToken"),
    WEB_SOCKET_ENABLED("webSocket"),
    WEB_SOCKET_NOTIFICATIONS_ENABLED("webSocketNotifications"),
    FLAG_REGIONS("flagRegions"),
    SMS_REGIONS("smsRegions"),
    CROSS_GAME_INVITE_TO_PLAY_GAMES("crossGameInviteToPlay"),
    NAMES("names"),
    SORT_ORDER("sortOrder"),
    GRADIENTS("gradients"),
    ACCOUNT_BATCH_GET_LIMIT("accountBatchGetLimit"),
    FRIENDS_RESPOND_REQUEST_LIMIT("friendsRespondRequestLimit"),
    PROFILES_LIST_LIMIT("profilesListLimit"),
    NAME_LENGTH_LIMITS("nameLengthLimits"),
    DISABLE_YOUNG_PLAYER_MODE("disableYP"),
    YOUNG_PLAYERS_IMAGE_UPLOAD_ENABLED("YPUploads"),
    SHOW_NOT_CONNECTED_INGAME_FRIENDS("showNotConnectedIngameFriends"),
    SHOW_NOTIFICATION_FACEBOOK_WILL_BE_REMOVED("showNotificationFacebookWillBeRemoved"),
    ALLOW_UPLOADING_PROFILE_IMAGES("allowUploadingProfileImages"),
    UPLOAD_STATUS_REFRESH_RATE("uploadStatusRefreshRate"),
    MAX_STORED_ACCOUNTS("maxStoredAccounts"),
    ENABLE_RECAPTCHA("enableRecaptcha"),
    RECAPTCHA_TIMEOUT("recaptchaTimeout"),
    DISABLE_RECAPTCHA_RETRY("disableRecaptchaRetry"),
    HIDE_NOT_CONNECTED_GAMES("hideNotConnectedGames"),
    BACKGROUND_TIMEOUT("backgroundTimeout"),
    EMAIL_CHANGE("showEmailChange"),
    SHOW_ACCOUNT_PROTECTION("showAccountProtection"),
    ACCOUNT_PROTECTION_DEACTIVATE_ENABLED("accountProtectionDeactivate"),
    WEB_SSO_TIMEOUT("webSsoTimeout"),
    REMOTE_CONF_KEY_ANALYTICS_SAMPLING_PERCENTAGE("analyticsSamplingPercentage"),
    USE_FLUTTER_PERCENTAGE("useFlutterPercentage");

    /**
     * A single shared parser instance, built through the public constructor with a null marker,
     * which just delegates to the private one.
     */
    public static final RemoteConfigurationKey$Companion Companion = new RemoteConfigurationKey$Companion(null);
    /**
     * The JSON field name for this constant; it is fixed when the constant is created and never
     * changes.
     */
    private final String key;

    RemoteConfigurationKey(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }
}
