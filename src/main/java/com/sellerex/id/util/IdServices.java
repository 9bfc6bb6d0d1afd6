/*
 * Builds and holds the service graph for one configuration and optional logged-in account: API
 * clients, asset helpers, audio player, bot detection, and the per-account state storages. All of
 * it is exposed through getters. The constructor creates every client and storage, then calls
 * update. From then on, update is the single path that pushes new URLs and tokens into each client
 * when the configuration or account changes. State storages are rebuilt when the account id
 * changes or clearMemoryCaches is called, and each rebuild reattaches the badge and
 * notification-queue listeners. Token rejections reported by the security client come back into
 * onUnauthorizedScidToken, which may log the current account out.
 */
package com.sellerex.id.util;

import android.content.Context;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.SupercellId;
import com.sellerex.id.analytics.Analytics;
import com.sellerex.id.api.AccountApiClient;
import com.sellerex.id.api.ApiError;
import com.sellerex.id.api.EventApiClient;
import com.sellerex.id.api.IngameAccountApiClient;
import com.sellerex.id.api.IngameSettingsApiClient;
import com.sellerex.id.api.InventoryApiClient;
import com.sellerex.id.api.LoginAccountApiClient;
import com.sellerex.id.api.SecurityApiClient;
import com.sellerex.id.api.SocialApiClient;
import com.sellerex.id.api.WebSocketClient;
import com.sellerex.id.api.WebSsoApiClient;
import com.sellerex.id.audio.AudioPlayer;
import com.sellerex.id.botdetection.BotDetectionClient;
import com.sellerex.id.model.ClientState;
import com.sellerex.id.model.GlobalState;
import com.sellerex.id.model.IdFriends;
import com.sellerex.id.model.IdProfile;
import com.sellerex.id.model.IdShopItems;
import com.sellerex.id.ui.remoteassets.LocalAssets;
import com.sellerex.id.ui.remoteassets.RemoteAssetClient;
import com.sellerex.id.ui.remoteassets.TemporaryAssetCache;
import com.sellerex.id.util.storage.ClientStateStorage;
import com.sellerex.id.util.storage.FriendsStorage;
import com.sellerex.id.util.storage.GlobalStateStorage;
import com.sellerex.id.util.storage.NotificationBadgeStorage;
import com.sellerex.id.util.storage.PresenceStorage;
import com.sellerex.id.util.storage.ProfileData;
import com.sellerex.id.util.storage.ProfileStorage;
import com.sellerex.id.util.storage.ShopData;
import com.sellerex.id.util.storage.ShopStorage;
import com.sellerex.id.util.storage.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class IdServices {

    @NotNull
    private final Context context;

    @NotNull
    private IdConfiguration configuration;
    /**
     * Recomputed in update from the production flag. Clients read URLs from it only when built or
     * updated, so reassigning this field alone does not move any client.
     */
    private ApiUrls apiUrls;
    /**
     * Null when nobody is logged in, and every scid-token argument handed to clients is then null.
     * update compares its getSupercellId value with the new account's to decide whether storages
     * must be rebuilt.
     */
    private IdAccount currentAccount;

    private final Analytics analytics;

    private final IngameSettingsApiClient ingameSettingsApi;
    private final SocialApiClient socialApi;
    private final EventApiClient eventApi;
    private final IngameAccountApiClient ingameAccountApi;
    private final InventoryApiClient inventoryApi;
    private final LoginAccountApiClient loginAccountApi;
    private final AccountApiClient accountApi;

    /**
     * Last trimmed nickname paired with its pending or failed validation. Repeated calls for an
     * unchanged nickname reuse one Deferred instead of validating again.
     */
    private Pair<String, Deferred> validatedGameAccountNickname;

    @NotNull
    private final LocalAssets localAssets;

    @NotNull
    private final TemporaryAssetCache temporaryAssetCache;

    @NotNull
    private final RemoteAssetClient assetApi;

    private final WebSsoApiClient webSsoApi;
    private final WebSocketClient webSocket;

    private final SecurityApiClient securityApi;

    /**
     * Assigned in the constructor after createStateStorages but before update. update calls
     * getBotDetection, so moving this assignment later would make that getter throw.
     */
    private BotDetectionClient botDetection;

    /**
     * Replaced on every createStateStorages call and keyed by the configured app and the account
     * id.
     */
    @NotNull
    private PersistentItemStorage itemStorage;
    /**
     * These storages are all replaced together by createStateStorages. References fetched before a
     * rebuild keep pointing at the discarded instances.
     */
    private ProfileStorage profile;
    private ShopStorage shop;
    private FriendsStorage friends;
    private PresenceStorage presences;
    private ClientStateStorage clientState;
    private GlobalStateStorage globalState;
    private NotificationBadgeStorage notificationBadge;

    /**
     * Both account storages are bound to the environment they were built with. update replaces
     * either one when the configuration's environment differs.
     */
    private SharedAccountStorage sharedAccountStorage;
    private PersistentAccountStorage persistentAccountStorage;

    @NotNull
    private final NotificationQueue notificationQueue;

    @NotNull
    private final AudioPlayer audioPlayer;

    private final Network network = new Network();

    /**
     * Replaced on each rebuild together with the storage it is registered on.
     */
    @NotNull
    private Function1 profileListener;
    @NotNull
    private Function1 shopListener;

    /**
     * Clients that act for the account get its scid token, or null without an account; clients
     * that act for the game get the game account token; the social client gets both. The call
     * order matters: storages and bot detection must exist before update runs, and update creates
     * the shared account storage that loadSharedAccounts reads afterwards.
     */
    public IdServices(@NotNull Context context, @NotNull IdConfiguration config, IdAccount account) {
        this.context = context;
        this.configuration = config;
        this.apiUrls = new ApiUrls(config.getProductionScidEnabled());
        this.currentAccount = account;

        Long longOrNull$supercellId_release = SupercellId.INSTANCE.getRemoteConfigurationLongOrNull$supercellId_release(RemoteConfigurationKey.REMOTE_CONF_KEY_ANALYTICS_SAMPLING_PERCENTAGE);
        // A missing sampling percentage in remote configuration falls back to 0.
        this.analytics = new Analytics(context, config.getGame(), config.getEnvironment(), config.getLocale(), longOrNull$supercellId_release != null ? longOrNull$supercellId_release.longValue() : 0L, config.getGameAccountPid());
        this.ingameSettingsApi = new IngameSettingsApiClient(this.apiUrls.getIngameSettingsApiUrl(), account != null ? account.getScidToken() : null);
        this.socialApi = new SocialApiClient(this.apiUrls.getSocialApiUrl(), account != null ? account.getScidToken() : null, config.getGameAccountToken());
        this.eventApi = new EventApiClient(this.apiUrls.getEventApiUrl(), config.getGameAccountToken());
        this.ingameAccountApi = new IngameAccountApiClient(this.apiUrls.getIngameAccountApiUrl(), config.getGameAccountToken());
        this.inventoryApi = new InventoryApiClient(this.apiUrls.getInventoryApiUrl(), account != null ? account.getScidToken() : null);
        this.loginAccountApi = new LoginAccountApiClient(this.apiUrls.getAccountApiUrl(), config.getGameAccountToken());
        this.accountApi = new AccountApiClient(this.apiUrls.getAccountApiUrl(), account != null ? account.getScidToken() : null);
        this.localAssets = new LocalAssets(context);
        this.temporaryAssetCache = new TemporaryAssetCache(context);
        this.assetApi = new RemoteAssetClient(this.apiUrls.getAssetsUrl(), config.getProductionScidEnabled());
        this.webSsoApi = new WebSsoApiClient(this.apiUrls.getWebSsoApiUrl(), account != null ? account.getScidToken() : null);

        // Empty tokens are passed to the web socket as null
        String webSocketUrl = this.apiUrls.getWebSocketUrl();
        String gameAccountToken = config.getGameAccountToken();
        String gameAccountTokenOrNull = gameAccountToken.length() <= 0 ? null : gameAccountToken;
        String scidToken = account != null ? account.getScidToken() : null;
        this.webSocket = new WebSocketClient(webSocketUrl, gameAccountTokenOrNull, (scidToken == null || scidToken.length() <= 0) ? null : scidToken);

        // The first callback routes rejected scid tokens into onUnauthorizedScidToken. The other
        // two give the client string read and write access to PersistentStorage for this context.
        this.securityApi = new SecurityApiClient(this.apiUrls.getSecurityApiUrl(), this.apiUrls.getSecurityApiFallbackUrls(), config.getUseSessionToken(), token -> {
            onUnauthorizedScidToken(token);
            return kotlin.Unit.INSTANCE;
        }, key -> PersistentStorage.Companion.getInstance(context).getString(key), (key, value) -> PersistentStorage.Companion.getInstance(context).putString(key, value));
        this.notificationQueue = new NotificationQueue(context);
        this.audioPlayer = new AudioPlayer();
        // Required here because the update below sees no account change: currentAccount was
        // already set to account, so comparing its id to itself is equal and no rebuild happens.
        // Without this call every storage getter would throw.
        createStateStorages(config, account);
        this.botDetection = new BotDetectionClient(context, config.getProductionScidEnabled());
        // On this first run, update mainly creates sharedAccountStorage and
        // persistentAccountStorage, since both fields are still null.
        update(config, account);

        loadSharedAccounts();
        Storage remoteConfiguration = SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release();
        RemoteConfiguration state;
        // With no remote configuration storage, or no state in it yet, a null version is passed.
        this.assetApi.updateRemoteConfigurationIfNeeded((remoteConfiguration == null || (state = (RemoteConfiguration) remoteConfiguration.getState()) == null) ? null : state.getVersion());

        Storage remoteConfiguration2 = SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release();
        if (remoteConfiguration2 != null) {
            // A new remote configuration may name a new asset version.
            remoteConfiguration2.onNext(newState -> {
                RemoteConfiguration configuration = (RemoteConfiguration) newState;
                this.assetApi.updateRemoteConfigurationIfNeeded(configuration != null ? configuration.getVersion() : null);
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /**
     * Rebuilds every per-account storage for the given account id. Remote cache lifetimes are
     * applied only when configured; otherwise the storages keep their own defaults. The
     * notification queue is reset before it is attached to the new friends and shop storages. The
     * two listeners then keep the new badge storage in step with profile and shop state.
     */
    private final void createStateStorages(IdConfiguration config, IdAccount account) {
        this.profile = new ProfileStorage(this.context, account != null ? account.getSupercellId() : null);
        this.shop = new ShopStorage();
        SupercellId supercellId = SupercellId.INSTANCE;
        Number remoteConfigurationLongOrNull$supercellId_release = supercellId.getRemoteConfigurationLongOrNull$supercellId_release(RemoteConfigurationKey.SHOP_ITEMS_CACHE_LIFETIME);
        if (remoteConfigurationLongOrNull$supercellId_release != null) {
            getShop().setLocalCacheLifetimeInMillis(remoteConfigurationLongOrNull$supercellId_release.longValue());
        }

        this.friends = new FriendsStorage();
        Number remoteConfigurationLongOrNull$supercellId_release2 = supercellId.getRemoteConfigurationLongOrNull$supercellId_release(RemoteConfigurationKey.FRIENDS_CACHE_LIFETIME);
        if (remoteConfigurationLongOrNull$supercellId_release2 != null) {
            getFriends().setLocalCacheLifetimeInMillis(remoteConfigurationLongOrNull$supercellId_release2.longValue());
        }

        this.presences = new PresenceStorage();
        this.clientState = new ClientStateStorage(this.context, account != null ? account.getSupercellId() : null);
        this.itemStorage = new PersistentItemStorage(this.context, config.getApp(), account != null ? account.getSupercellId() : null);
        this.globalState = new GlobalStateStorage(this.context);

        this.notificationBadge = new NotificationBadgeStorage();
        this.notificationQueue.reset();
        getFriends().addPublicProfileChangedListener(this.notificationQueue);
        getShop().addShopItemChangedListener(this.notificationQueue);

        // Captured in a local so both listeners write into the badge storage created by this same
        // call, not whatever the field holds after a later rebuild.
        NotificationBadgeStorage badge = getNotificationBadge();
        this.profileListener = data -> {
            // A null state, such as when no profile is loaded, leaves the onboarding badge
            // unchanged.
            if (data != null) {
                badge.setNeedsOnboardingTo(((ProfileData) data).getProfile().getNeedsOnboarding());
            }
            return kotlin.Unit.INSTANCE;
        };
        getProfile().onNextUi(this.profileListener);

        this.shopListener = data -> {
            // Only the left side of the shop result carries items; otherwise the badge is
            // untouched. For example, three received donations set the badge count to 3.
            IdShopItems items = data != null ? ((ShopData) data).getShopItems().getLeft() : null;
            if (items != null) {
                badge.setReceivedDonationsTo(items.getDonationsReceived().size());
            }
            return kotlin.Unit.INSTANCE;
        };
        getShop().onNextUi(this.shopListener);
    }

    public final void onUnauthorizedScidToken(final String scidToken) {
        // The handling always runs on the main thread, whatever thread reports the token.
        // A rejected token of the current account logs that account out.
        ThreadUtilKt.runInMainThread(() -> {
            // The token must match the current account's, so a late rejection of a token from an
            // account already switched away from does not log out the new account.
            if (this.currentAccount != null && Intrinsics.areEqual(this.currentAccount.getScidToken(), scidToken)) {
                SupercellId.INSTANCE.logOut();
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Drops all in-memory state by replacing every storage for the unchanged configuration and
     * account, which also re-registers the badge and queue listeners.
     */
    public final void clearMemoryCaches() {
        createStateStorages(this.configuration, this.currentAccount);
    }

    public final AccountApiClient getAccountApi() {
        return this.accountApi;
    }

    public final Analytics getAnalytics() {
        return this.analytics;
    }

    public final ApiUrls getApiUrls() {
        return this.apiUrls;
    }

    public final RemoteAssetClient getAssetApi() {
        return this.assetApi;
    }

    public final Network getNetwork() {
        return this.network;
    }

    public final AudioPlayer getAudioPlayer() {
        return this.audioPlayer;
    }

    @NotNull
    public final BotDetectionClient getBotDetection() {
        // This getter, like the other checked getters below, throws
        // UninitializedPropertyAccessException if read before its field is assigned.
        BotDetectionClient botDetectionClient = this.botDetection;
        if (botDetectionClient != null) {
            return botDetectionClient;
        }
        Intrinsics.throwUninitializedPropertyAccessException("botDetection");
        throw null;
    }

    @NotNull
    public final ClientStateStorage getClientState() {
        ClientStateStorage clientStateStorage = this.clientState;
        if (clientStateStorage != null) {
            return clientStateStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clientState");
        throw null;
    }

    @NotNull
    public final IdConfiguration getConfiguration() {
        return this.configuration;
    }

    public final Context getContext() {
        return this.context;
    }

    public final IdAccount getCurrentAccount() {
        return this.currentAccount;
    }

    /**
     * Null when no profile state has been loaded yet.
     */
    public final String getEmail() {
        ProfileData state = getProfile().getState();
        IdProfile profile = state != null ? state.getProfile() : null;
        if (profile != null) {
            return profile.getEmail();
        }
        return null;
    }

    public final EventApiClient getEventApi() {
        return this.eventApi;
    }

    @NotNull
    public final FriendsStorage getFriends() {
        FriendsStorage friendsStorage = this.friends;
        if (friendsStorage != null) {
            return friendsStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("friends");
        throw null;
    }

    @NotNull
    public final GlobalStateStorage getGlobalState() {
        GlobalStateStorage globalStateStorage = this.globalState;
        if (globalStateStorage != null) {
            return globalStateStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("globalState");
        throw null;
    }

    public final IngameAccountApiClient getIngameAccountApi() {
        return this.ingameAccountApi;
    }

    public final IngameSettingsApiClient getIngameSettingsApi() {
        return this.ingameSettingsApi;
    }

    public final InventoryApiClient getInventoryApi() {
        return this.inventoryApi;
    }

    /**
     * Requires both a game account token and a non-blank scid token. For example, an account whose
     * token is "  " counts as logged out.
     */
    public final boolean getIsLoggedIn() {
        IdAccount idAccount;
        String scidToken;
        return this.configuration.getHasGameAccountToken() && (idAccount = this.currentAccount) != null && (scidToken = idAccount.getScidToken()) != null && !StringsKt.isBlank(scidToken);
    }

    /**
     * Uses the same login test as getIsLoggedIn and then inspects the JWT body. A body that cannot
     * be read counts as registered, and so does a claim that is missing or anything other than
     * Boolean TRUE, such as the string "true".
     */
    public final boolean getIsLoggedInWithRegisteredAccount() {
        IdAccount idAccount;
        String scidToken;
        boolean registered = false;
        if (this.configuration.getHasGameAccountToken() && (idAccount = this.currentAccount) != null && (scidToken = idAccount.getScidToken()) != null && !StringsKt.isBlank(scidToken)) {
            // A token whose guest claim is true belongs to an unregistered account
            JSONObject body = JwtUtil.INSTANCE.getBody(scidToken);
            boolean isGuest = body != null && Boolean.TRUE.equals(body.opt("https://id.sellerex.com/guest"));
            if (!isGuest) {
                registered = true;
            }
        }
        return registered;
    }

    @NotNull
    public final PersistentItemStorage getItemStorage() {
        PersistentItemStorage persistentItemStorage = this.itemStorage;
        if (persistentItemStorage != null) {
            return persistentItemStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("itemStorage");
        throw null;
    }

    @NotNull
    public final LocalAssets getLocalAssets() {
        return this.localAssets;
    }

    public final LoginAccountApiClient getLoginAccountApi() {
        return this.loginAccountApi;
    }

    @NotNull
    public final NotificationBadgeStorage getNotificationBadge() {
        NotificationBadgeStorage notificationBadgeStorage = this.notificationBadge;
        if (notificationBadgeStorage != null) {
            return notificationBadgeStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationBadge");
        throw null;
    }

    @NotNull
    public final NotificationQueue getNotificationQueue() {
        return this.notificationQueue;
    }

    @NotNull
    public final PersistentAccountStorage getPersistentAccountStorage() {
        PersistentAccountStorage persistentAccountStorage = this.persistentAccountStorage;
        if (persistentAccountStorage != null) {
            return persistentAccountStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("persistentAccountStorage");
        throw null;
    }

    @NotNull
    public final PresenceStorage getPresences() {
        PresenceStorage presenceStorage = this.presences;
        if (presenceStorage != null) {
            return presenceStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presences");
        throw null;
    }

    @NotNull
    public final ProfileStorage getProfile() {
        ProfileStorage profileStorage = this.profile;
        if (profileStorage != null) {
            return profileStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profile");
        throw null;
    }

    public final SecurityApiClient getSecurityApi() {
        return this.securityApi;
    }

    @NotNull
    public final SharedAccountStorage getSharedAccountStorage() {
        SharedAccountStorage sharedAccountStorage = this.sharedAccountStorage;
        if (sharedAccountStorage != null) {
            return sharedAccountStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedAccountStorage");
        throw null;
    }

    /**
     * Returns an empty list when SSO is disabled in remote configuration. Otherwise it builds a
     * new list without accounts whose id is in the global state's hidden set; for example, stored
     * A, B, C with B hidden gives A, C.
     */
    @NotNull
    public final List<IdAccount> getSharedAccounts() {
        List<IdAccount> accounts;
        List<IdAccount> sharedAccounts = getSharedAccountStorage().getSharedAccounts();
        if (!SupercellId.INSTANCE.getRemoteConfigurationBoolean$supercellId_release(RemoteConfigurationKey.REMOTE_CONF_KEY_SSO_ENABLED)) {
            sharedAccounts = null;
        }
        if (sharedAccounts == null) {
            return Collections.emptyList();
        }
        GlobalState state = getGlobalState().getState();
        Set hiddenSharedAccounts = state != null ? state.getHiddenSharedAccounts() : null;
        if (hiddenSharedAccounts == null) {
            hiddenSharedAccounts = Collections.emptySet();
        }
        accounts = new ArrayList<>();
        for (IdAccount account : sharedAccounts) {
            if (!hiddenSharedAccounts.contains(account.getAccountId$supercellId_release())) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    @NotNull
    public final ShopStorage getShop() {
        ShopStorage shopStorage = this.shop;
        if (shopStorage != null) {
            return shopStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shop");
        throw null;
    }

    public final SocialApiClient getSocialApi() {
        return this.socialApi;
    }

    @NotNull
    public final TemporaryAssetCache getTemporaryAssetCache() {
        return this.temporaryAssetCache;
    }

    /**
     * Reads friends and client state from the shared services instance, not from this one. Returns
     * 0 when the friends state is missing or not a left value, or when client state is absent.
     * Otherwise it counts in-game friends that are neither marked seen nor already a friend or
     * request. For example, three in-game friends, one seen and one already requested, give 1.
     */
    public final int getUnseenInGameFriendsCount() {
        Either friendsState = (Either) SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().getState();
        IdFriends idFriends = friendsState != null ? (IdFriends) friendsState.getLeft() : null;
        if (idFriends == null) {
            return 0;
        }
        ClientState clientState = SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState().getState();
        if (clientState == null) {
            return 0;
        }
        IdIngameFriend[] ingameFriends = SupercellId.INSTANCE.getIngameFriends();
        Set<String> set = clientState.getSeenInGameFriends();
        int length = ingameFriends.length;
        int i = 0;
        int unseenCount = 0;
        while (i < length) {
            IdIngameFriend idIngameFriend = ingameFriends[i];
            i++;
            if (!set.contains(idIngameFriend.getAppAccount()) && !idFriends.getAlreadyFriendsOrSent().contains(idIngameFriend.getAccount())) {
                unseenCount++;
            }
        }
        return unseenCount;
    }

    @NotNull
    public final Deferred getValidatedGameAccountNickname() {
        // Trimming makes "  Bob " and "Bob" share one cache entry.
        String nickname = StringsKt.trim((CharSequence) this.configuration.getGameAccountNickname()).toString();
        Pair<String, Deferred> cached = this.validatedGameAccountNickname;
        if (Intrinsics.areEqual(cached != null ? cached.getFirst() : null, nickname)) {
            // A cached Deferred is returned even if it already failed, so an unchanged invalid
            // nickname is not validated again.
            return cached.getSecond();
        }
        ApiError validationError = ProfileUtil.INSTANCE.validationErrorForProfileName(nickname);
        Deferred validation;
        // A local validation error yields an already-failed Deferred without any network call.
        // Valid names go to the shared instance's social client.
        if (validationError != null) {
            CompletableDeferred completed = CompletableDeferredKt.CompletableDeferred((Job) null);
            validation = completed;
            completed.completeExceptionally(validationError);
        } else {
            validation = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.validateProfile(nickname);
        }
        this.validatedGameAccountNickname = new Pair<>(nickname, validation);
        return validation;
    }

    @NotNull
    public final WebSocketClient getWebSocket() {
        return this.webSocket;
    }

    public final WebSsoApiClient getWebSsoApi() {
        return this.webSsoApi;
    }

    /**
     * Does nothing when SSO is disabled in remote configuration.
     */
    public final void loadSharedAccounts() {
        if (SupercellId.INSTANCE.getRemoteConfigurationBoolean$supercellId_release(RemoteConfigurationKey.REMOTE_CONF_KEY_SSO_ENABLED)) {
            getSharedAccountStorage().loadSharedAccounts();
        }
    }

    /**
     * With session tokens enabled, the shared instance's security client invalidates the rejected
     * pair and this instance asks for a new session token, so the account stays logged in.
     * Otherwise the rejection is treated like a rejected scid token, which may log the account
     * out.
     */
    public final void onUnauthorizedSessionToken$supercellId_release(String scidToken, String sessionToken) {
        if (this.configuration.getUseSessionToken()) {
            IdServices sharedServices$supercellId_release = SupercellId.INSTANCE.getSharedServices$supercellId_release();
            sharedServices$supercellId_release.securityApi.invalidate(scidToken, sessionToken);
            this.securityApi.getSessionToken(scidToken);
            return;
        }
        onUnauthorizedScidToken(scidToken);
    }

    public final void update(@NotNull IdConfiguration config, IdAccount account) {
        String scidTokenOrNull = null;
        // Computed before the fields are overwritten, and it compares ids only. A refreshed token
        // for the same account therefore updates the clients without rebuilding the storages.
        boolean accountChanged = !Intrinsics.areEqual(this.currentAccount != null ? this.currentAccount.getSupercellId() : null, account != null ? account.getSupercellId() : null);
        this.configuration = config;
        this.currentAccount = account;
        this.apiUrls = new ApiUrls(config.getProductionScidEnabled());
        // Also runs on the first call, when the field is null.
        if (this.sharedAccountStorage == null || !Intrinsics.areEqual(config.getEnvironment(), getSharedAccountStorage().getEnvironment())) {
            this.sharedAccountStorage = new SharedAccountStorage(this.context, config.getEnvironment());
            SupercellId supercellId = SupercellId.INSTANCE;
            if (!supercellId.getUseInternalAccountStorage$supercellId_release()) {
                // Only remember-me accounts are written to the shared storage, and only when the
                // host app keeps the account list itself.
                ArrayList<IdAccount> rememberedAccounts = new ArrayList<>();
                for (IdAccount idAccount : supercellId.getAccounts()) {
                    if (idAccount.getRememberMe()) {
                        rememberedAccounts.add(idAccount);
                    }
                }
                getSharedAccountStorage().saveAccounts(rememberedAccounts);
            }
        }
        if (this.persistentAccountStorage == null || !Intrinsics.areEqual(config.getEnvironment(), getPersistentAccountStorage().getEnvironment())) {
            this.persistentAccountStorage = new PersistentAccountStorage(this.context, config.getEnvironment());
            // With internal account storage, the list is instead loaded from the new persistent
            // storage.
            if (SupercellId.INSTANCE.getUseInternalAccountStorage$supercellId_release()) {
                getPersistentAccountStorage().loadAccounts();
            }
        }
        // A different account, or a switch between none and some, resyncs the remembered accounts
        // and then rebuilds every state storage for the new id.
        if (accountChanged) {
            SupercellId supercellId2 = SupercellId.INSTANCE;
            if (!supercellId2.getUseInternalAccountStorage$supercellId_release()) {
                ArrayList<IdAccount> rememberedAccounts = new ArrayList<>();
                for (IdAccount idAccount : supercellId2.getAccounts()) {
                    if (idAccount.getRememberMe()) {
                        rememberedAccounts.add(idAccount);
                    }
                }
                getSharedAccountStorage().saveAccounts(rememberedAccounts);
            }
            createStateStorages(config, account);
        }
        // The sampling percentage is re-read on each update, so remote configuration changes reach
        // analytics here.
        Long longOrNull$supercellId_release = SupercellId.INSTANCE.getRemoteConfigurationLongOrNull$supercellId_release(RemoteConfigurationKey.REMOTE_CONF_KEY_ANALYTICS_SAMPLING_PERCENTAGE);
        this.analytics.update(this.context, config.getGame(), config.getEnvironment(), config.getLocale(), longOrNull$supercellId_release != null ? longOrNull$supercellId_release.longValue() : 0L, config.getGameAccountPid());
        this.ingameSettingsApi.update(this.apiUrls.getIngameSettingsApiUrl(), account != null ? account.getScidToken() : null);
        this.eventApi.update(this.apiUrls.getEventApiUrl(), config.getGameAccountToken());
        this.socialApi.update(this.apiUrls.getSocialApiUrl(), account != null ? account.getScidToken() : null, config.getGameAccountToken());
        this.inventoryApi.update(this.apiUrls.getInventoryApiUrl(), account != null ? account.getScidToken() : null);
        this.ingameAccountApi.update(this.apiUrls.getIngameAccountApiUrl(), config.getGameAccountToken());
        this.loginAccountApi.update(this.apiUrls.getAccountApiUrl(), config.getGameAccountToken());
        this.accountApi.update(this.apiUrls.getAccountApiUrl(), account != null ? account.getScidToken() : null);
        this.assetApi.update(this.apiUrls.getAssetsUrl(), config.getProductionScidEnabled());
        this.webSsoApi.update(this.apiUrls.getWebSsoApiUrl(), account != null ? account.getScidToken() : null);

        WebSocketClient webSocketClient = this.webSocket;
        String webSocketUrl = this.apiUrls.getWebSocketUrl();
        String gameAccountToken = config.getGameAccountToken();
        String gameAccountTokenOrNull = gameAccountToken.length() <= 0 ? null : gameAccountToken;
        if (account != null) {
            String scidToken = account.getScidToken();
            // Same null handling as in the constructor: a missing account or an empty token sends
            // null to the web socket.
            scidTokenOrNull = (scidToken == null || scidToken.length() <= 0) ? null : scidToken;
        }
        webSocketClient.update(webSocketUrl, gameAccountTokenOrNull, scidTokenOrNull);
        this.securityApi.update(this.apiUrls.getSecurityApiUrl(), this.apiUrls.getSecurityApiFallbackUrls(), config.getUseSessionToken());
        getBotDetection().update(config.getProductionScidEnabled());
        LocalAssets localAssets = this.localAssets;
        String language = config.getLanguage();
        // Lowercasing with Locale.ENGLISH makes "I" always become "i", independent of the device
        // locale.
        Locale locale = Locale.ENGLISH;
        String lowerCase = language.toLowerCase(locale);
        localAssets.languageUpdated(lowerCase);
    }
}
