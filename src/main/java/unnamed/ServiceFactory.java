/*
 * Dependency-injection factory whose get builds one of four objects chosen by variant: an
 * analytics processor, a repository, a proactive messaging manager or a sync coordinator. The same
 * five provider fields serve every variant but hold different dependencies in each, so the field
 * names fit only some of them. Three constructors fix or accept the variant and differ in which
 * parameter fills which field. Several branches cast a provider to a concrete factory type, and
 * the caller must have supplied that type.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import zendesk.analyticskit.android.internal.data.AnalyticsService;
import zendesk.android.internal.proactivemessaging.ProactiveMessagingService;

public final class ServiceFactory implements Factory {
    public final int variant;
    public final Provider sfSystemInfoProvider;
    public final Provider sfOutgoingProvider;
    public final Provider sfProvider;
    public final Provider open_messages;
    public final Provider lastProvider;

    /**
     * Each call fetches from every provider its branch uses and builds a new object.
     */
    @Override
    public final Object get() {
        switch(this.variant) {
            // Variant 0 builds an AnalyticsProcessor field by field. Its job and pending queue are
            // created new for each instance; the other five values come from providers. The
            // dispatcher goes into expirationTime and the retry policy into retryInterval.
            // sfOutgoingProvider and lastProvider must be an OutgoingStoreFactory and a
            // RetryPolicyFactory, or the casts throw ClassCastException.
            case 0: {
                SystemInfoProvider systemInfo = (SystemInfoProvider)this.sfSystemInfoProvider.get();
                AnalyticsService service = (AnalyticsService)this.sfProvider.get();
                OutgoingStore outgoing = (OutgoingStore)((OutgoingStoreFactory)this.sfOutgoingProvider).get();
                Dispatcher dispatcher = (Dispatcher)this.open_messages.get();
                RetryPolicy retryPolicy = (RetryPolicy)((RetryPolicyFactory)this.lastProvider).get();
                Object shared = AnalyticsProcessor.shared;
                AnalyticsProcessor processor = new AnalyticsProcessor();
                processor.systemInfoProvider = systemInfo;
                processor.service = service;
                processor.outgoing = outgoing;
                processor.expirationTime = dispatcher;
                processor.retryInterval = retryPolicy;
                processor.job = CommonUtils.newJob();
                processor.queue = new PendingQueue();
                return processor;
            }
            // The first constructor's parameter types guarantee that the TaskExecutorFactory and
            // ScopeFactory casts succeed. The general constructor given 1 has to be passed the
            // same factory types.
            case 1: {
                Context context = (Context)this.sfSystemInfoProvider.get();
                TaskExecutor executor = (TaskExecutor)((TaskExecutorFactory)this.sfOutgoingProvider).get();
                LocalDatabase database = (LocalDatabase)this.sfProvider.get();
                RemoteService service = (RemoteService)this.open_messages.get();
                CoroutineScopeHolder scope = (CoroutineScopeHolder)((ScopeFactory)this.lastProvider).get();
                Repository repository = new Repository();
                repository.context = context;
                repository.executor = executor;
                repository.database = database;
                repository.service = service;
                repository.scope = scope;
                return repository;
            }
            // The repository comes from sfOutgoingProvider, which must be a
            // ProactiveRepositoryFactory; all five values go straight into the manager's
            // constructor.
            case 2: {
                MessagingSettings settings = (MessagingSettings)this.sfSystemInfoProvider.get();
                ProactiveStorage storage = (ProactiveStorage)this.sfProvider.get();
                ProactiveRepository repository = (ProactiveRepository)((ProactiveRepositoryFactory)this.sfOutgoingProvider).get();
                ProactiveMessagingService service = (ProactiveMessagingService)this.open_messages.get();
                Dispatcher dispatcher = (Dispatcher)this.lastProvider.get();
                return new ProactiveMessagingManager(settings, storage, repository, service, dispatcher);
            }
            // Any other variant, including 3 from the last constructor, builds a SyncCoordinator.
            // Here open_messages supplies the user store and sfOutgoingProvider the connection
            // monitor.
            default: {
                MessagingClient client = (MessagingClient)this.sfSystemInfoProvider.get();
                Dispatcher dispatcher = (Dispatcher)this.sfProvider.get();
                UserStore userStore = (UserStore)this.open_messages.get();
                ConnectionMonitor monitor = (ConnectionMonitor)this.sfOutgoingProvider.get();
                EventLogger logger = (EventLogger)this.lastProvider.get();
                return new SyncCoordinator(client, dispatcher, userStore, monitor, logger);
            }
        }
    }

    /**
     * Fixes variant 1. Parameter names follow the field names, not the values variant 1 reads from
     * them, such as a Context and a local database.
     */
    public ServiceFactory(Factory systemInfoProvider, TaskExecutorFactory outgoingProvider, Factory provider, Provider messagesProvider, ScopeFactory lastProvider) {
        this.variant = 1;
        this.sfSystemInfoProvider = systemInfoProvider;
        this.sfOutgoingProvider = outgoingProvider;
        this.sfProvider = provider;
        this.open_messages = messagesProvider;
        this.lastProvider = lastProvider;
    }

    /**
     * The caller picks the variant, so it must pass providers whose values and concrete types suit
     * that branch of get. The second parameter fills sfProvider and the third fills
     * sfOutgoingProvider.
     */
    public ServiceFactory(Provider systemInfoProvider, Provider provider, Factory outgoingProvider, Provider messagesProvider, Provider lastProvider, int variant) {
        this.variant = variant;
        this.sfSystemInfoProvider = systemInfoProvider;
        this.sfProvider = provider;
        this.sfOutgoingProvider = outgoingProvider;
        this.open_messages = messagesProvider;
        this.lastProvider = lastProvider;
    }

    /**
     * Fixes variant 3, which get handles in its default branch; here the fourth parameter fills
     * sfOutgoingProvider.
     */
    public ServiceFactory(Provider systemInfoProvider, Provider provider, Provider messagesProvider, Provider outgoingProvider, Provider lastProvider) {
        this.variant = 3;
        this.sfSystemInfoProvider = systemInfoProvider;
        this.sfProvider = provider;
        this.open_messages = messagesProvider;
        this.sfOutgoingProvider = outgoingProvider;
        this.lastProvider = lastProvider;
    }
}
