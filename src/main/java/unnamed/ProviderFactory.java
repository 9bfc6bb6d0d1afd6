/*
 * Each invoke builds one dependency of a ServiceGraph, chosen by index. The choices are
 * repositories and data sources wired from the graph's services, the config's credentials, a
 * messaging client, a config loader, or versioned preference storage. Case 3 brings that storage
 * to version 8, migrating step by step from the stored storage_version. Any Throwable, checked
 * ones included, is rethrown unchanged through sneakyThrow, because Function0.invoke declares no
 * checked exceptions.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class ProviderFactory extends ArityLambda implements Function0 {

	public final int index;

	public final ServiceGraph owner;

	public ProviderFactory(ServiceGraph graph, int providerIndex) {
		super(0);
		index = providerIndex;
		owner = graph;
	}

	@Override
	public final Object invoke() {
		try {
			int idx = this.index;
			ServiceGraph owner = this.owner;
			switch (idx) {
				case 0:
					return new SettingsRepository((SettingsService) owner.settingsService.getValue(), (SettingsCache) owner.settingsCache.getValue());
				case 1:
					return new GraphAccessor(owner);
				case 2: {
					StorageFactory remoteFactory = new StorageFactory(owner.appContext(), (StorageConfig) owner.storageConfig.getValue(), 2);
					// The remote and local sources share the codec, dispatchers, file store and
					// network monitor, but each gets a different factory.
					RemoteConversationSource remote = new RemoteConversationSource(remoteFactory, owner.codec(), owner.dispatchers(), (FileStore) owner.fileStore.getValue(), (NetworkMonitor) owner.networkMonitor.getValue());
					CacheFactory cacheFactory = new CacheFactory(owner.dispatchers(), (StorageConfig) owner.storageConfig.getValue(), owner.appContext(), 0);
					LocalDataSource local = new LocalDataSource(cacheFactory, owner.codec(), owner.dispatchers(), (FileStore) owner.fileStore.getValue(), (NetworkMonitor) owner.networkMonitor.getValue());
					return new ConversationDataRepository(remote, local, (EventBus) owner.eventBus.getValue());
				}
				case 3: {
					PreferenceStore firstStore = (PreferenceStore) owner.primaryStore.getValue();
					PreferenceStore secondStore = (PreferenceStore) owner.secondaryStore.getValue();
					MigrationLogger logger = (MigrationLogger) owner.migrationLogger.getValue();
					DispatcherSet dispatchers = owner.dispatchers();
					JsonCodec codec = owner.codec();
					// The paired stores are shared by every migration and by the storage itself.
					StorePair stores = new StorePair(16, firstStore, secondStore);
					ArrayList migrations = new ArrayList<>();
					// The list holds eight migrations in order: entries built with the numbers 1
					// to 7, then a codec migration that also receives the logger.
					CollectionUtils.addAll(migrations, new StorageMigration[] {new InitialMigration(1, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new StepMigration(2, 0, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new VersionThreeMigration(3, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new StepMigration(4, 1, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new StepMigration(5, 2, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new StepMigration(6, 3, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new StepMigration(7, 4, stores)});
					CollectionUtils.addAll(migrations, new StorageMigration[] {new CodecMigration(stores, codec, logger)});
					// 8 is the target version, and it is written to storage_version on every
					// successful path below.
					VersionedStorage storage = new VersionedStorage(stores, dispatchers, 8, migrations, codec);
					SharedPreferences preferences = storage.preferenceHolder.preferences;
					int storedVersion = preferences.getInt("storage_version", 0);
					// Version 0 means no version has been stored yet, so the first store is
					// checked for any LegacyStorageKey before deciding.
					if (storedVersion == 0) {
						// A fresh install has none of the legacy keys and needs no migration
						boolean hasLegacyData = false;
						for (LegacyStorageKey legacyKey : LegacyStorageKey.values()) {
							PreferenceStore legacyStore = (PreferenceStore) storage.stores.first;
							if (legacyStore.preferences.contains(legacyKey.key)) {
								hasLegacyData = true;
								break;
							}
						}
						// Legacy data with no stored version falls through and runs every step,
						// from 0 to 1 up to 7 to 8.
						if (!hasLegacyData) {
							preferences.edit().putInt("storage_version", 8).apply();
							return storage;
						}
					} else if (storedVersion >= 8) {
						// A stored version of 8 or above is reset to exactly 8, and no migration
						// runs.
						preferences.edit().putInt("storage_version", 8).apply();
						return storage;
					}
					// For example, a stored 5 gives the range 6..8, so migrate runs for 5 to 6, 6
					// to 7 and 7 to 8.
					Iterator iterator = new IntRange(storedVersion + 1, 8, 1).iterator();
					while (((IntProgressionCursor) iterator).hasNext) {
						int toVersion = ((IntCursor) iterator).nextInt();
						int fromVersion = toVersion - 1;
						try {
							storage.migrate(fromVersion, toVersion);
						} catch (Throwable failure) {
							// A failing step stops the loop. This code writes storage_version only
							// after every step passes.
							throw new StorageMigrationException(StringFormatting.joinInts("Cannot migrate stored data from ", fromVersion, toVersion, " to "), failure);
						}
					}
					preferences.edit().putInt("storage_version", 8).apply();
					return storage;
				}
				case 4: {
					// A new BillingSetupListener wraps the graph's conversation store for each
					// client built.
					BillingSetupListener billingListener = new BillingSetupListener((ConversationStore) owner.conversationStore.getValue());
					RetryPolicy retryPolicy = new RetryPolicy();
					return new MessagingClient(owner.dispatchers(), owner.clock(), (AuthClient) owner.authClient.getValue(), (BillingClient) owner.billing.getValue(), (LocaleProvider) owner.localeProvider.getValue(),
							(Analytics) owner.analytics.getValue(), billingListener, owner.userAgent(), retryPolicy, (GraphAccessor) owner.graphAccessor.getValue());
				}
				case 5: {
					StorageFactory localFactory = new StorageFactory(owner.appContext(), (StorageConfig) owner.storageConfig.getValue(), 3);
					StorageFactory remoteFactory = new StorageFactory(owner.appContext(), (StorageConfig) owner.storageConfig.getValue(), 4);
					return new ConversationStore(new RemoteUserSource(remoteFactory, owner.codec(), owner.dispatchers(), (FileStore) owner.fileStore.getValue(),
							(NetworkMonitor) owner.networkMonitor.getValue()),
							new LocalDataSource(localFactory, owner.codec(), owner.dispatchers(), (FileStore) owner.fileStore.getValue(), (NetworkMonitor) owner.networkMonitor.getValue(), (byte) 0));
				}
				case 6:
					// Returns the credentials object held in the graph's config as is, without
					// building anything.
					return owner.config.credentials;
				case 7: {
					StorageFactory attachmentFactory = new StorageFactory(owner.appContext(), (StorageConfig) owner.storageConfig.getValue(), 5);
					LocalDataSource local = new LocalDataSource(attachmentFactory, owner.codec(), owner.dispatchers(), (FileStore) owner.fileStore.getValue(), (NetworkMonitor) owner.networkMonitor.getValue(), '\0');
					return new AttachmentRepository(local);
				}
				default:
					// Every index above 7, and any negative index, builds a ConfigLoader.
					return new ConfigLoader((RemoteConfig) owner.remoteConfig.getValue(), owner.dispatchers(), owner.config.errorReporter);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows t as an unchecked type through generic erasure and never returns. The
	 * RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {

		throw (T) t;
	}
}
