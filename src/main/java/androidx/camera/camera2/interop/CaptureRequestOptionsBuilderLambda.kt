/*
 * Bundles many small callback implementations into one class that carries two captured values,
 * first and second, plus a classId that picks a branch where one interface method serves several
 * callers. Most overrides cast first and second to the types their branch expects and forward to
 * camera, event-store, Firebase, billing, Sentry or plugin code, so a mismatched pair fails with a
 * ClassCastException when the method runs. The methods keep no state of their own beyond the three
 * constructor values. The longest paths load a batch of persisted events with their metadata from
 * SQLite, and fill a Sentry baggage from the current scope.
 */
package androidx.camera.camera2.interop

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.SystemClock
import android.os.Trace

import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl
import androidx.camera.camera2.internal.`SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda1`
import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.camera.core.CameraX
import androidx.camera.core.`CameraX$$ExternalSyntheticLambda1`
import androidx.camera.core.Preview.SurfaceProvider
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.FutureChain
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.impl.utils.futures.ImmediateFuture.ImmediateFailedFuture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.collection.ArrayMap
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import androidx.core.provider.FontRequest

import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.zzcl
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.AutoValue_TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Metadata
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.messaging.RequestDeduplicator
import com.google.firebase.platforminfo.AutoValue_LibraryVersion
import com.helpshift.`Helpshift$16`
import com.helpshift.log.HSLogger
import com.sellerex.id.scid_plugin.MobileScanner
import com.sellerex.id.scid_plugin.PlayStoreCountryCallback
import com.sellerex.id.scid_plugin.PlayStoreCountryObserver
import com.usercentrics.sdk.`UsercentricsInternal$isReady$1`

import fman.ge.smart_auth.SmartAuthPlugin

import io.flutter.plugin.common.MethodChannel
import io.sentry.Baggage
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.JsonObjectDeserializer.NextValue
import io.sentry.JsonObjectReader
import io.sentry.Scope.IWithPropagationContext
import io.sentry.Scope.IWithTransaction
import io.sentry.ScopeCallback
import io.sentry.`SentryClient$$ExternalSyntheticLambda1`
import io.sentry.SentryOptions
import io.sentry.SentryTracer
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.protocol.SentryId
import io.sentry.util.IntegrationUtils
import io.sentry.util.LazyEvaluator.Evaluator
import io.sentry.vendor.gson.stream.JsonReader

import java.util.concurrent.Executor

import kotlinx.coroutines.DeferredCoroutine
import kotlinx.coroutines.JobSupport

import unnamed.ConsentManager

/**
 * classId selects the branch only in attachCompleter, create, execute, onComplete and
 * accept(ITransaction); every other override ignores it.
 */
class CaptureRequestOptionsBuilderLambda(
    val classId: Int,
    val first: Any?,
    val second: Any?
) : AsyncFunction<Any?, Any?>,
    Resolver<Any?>,
    OnImageAvailableListener,
    CriticalSection<Any?>,
    Function<SQLiteDatabase, Any?>,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    ComponentFactory<Any?>,
    SurfaceProvider,
    NextValue<Any?>,
    IWithTransaction,
    ScopeCallback,
    Evaluator<Any?>,
    IWithPropagationContext {

    /**
     * Creates a baggage on the context when it has none, built with the options' logger, so the
     * writes below have a target.
     */
    override fun accept(context: ConsentManager) {
        var baggage = context.baggage as Baggage?
        val options = first as SentryOptions
        if (baggage == null) {
            baggage = Baggage(options.logger)
            context.baggage = baggage
        }
        // Only a still mutable baggage is filled from the scope.
        if (baggage.mutable) {
            val scope = second as IScope
            val scopeContext = scope.propagationContext
            val replayId = scope.replayId
            // Trace id, DSN public key, release and environment are copied from the scope and the
            // options.
            baggage.set("sentry-trace_id", (scopeContext.traceId as SentryId).toString())
            baggage.set("sentry-public_key", options.retrieveParsedDsn().publicKey)
            baggage.set("sentry-release", options.release)
            baggage.set("sentry-environment", options.environment)
            if (SentryId.EMPTY_ID != replayId) {
                baggage.set("sentry-replay_id", replayId.toString())
            }
            // Transaction, sample rate and sampled are set to null, so any values a mutable
            // baggage already held for those keys are overwritten.
            baggage.set("sentry-transaction", null)
            baggage.set("sentry-sample_rate", null)
            baggage.set("sentry-sampled", null)
            // Freezing the baggage makes later calls skip this whole block, so the scope values
            // are written at most once per baggage.
            baggage.mutable = false
        }
    }

    /**
     * Loads up to loadBatchSize events for the given context, then tops the batch up with other
     * priorities; e.g. a batch size of 100 with 60 hits leaves 40 for the next priority, and the
     * loop stops once the remainder reaches 0.
     */
    override fun apply(database: SQLiteDatabase): Any? {
        val store = first as SQLiteEventStore
        val config = store.config
        val loadBatchSize = config.loadBatchSize
        val context = second as AutoValue_TransportContext
        val list = store.loadEvents(database, context, loadBatchSize)
        // Fill the rest of the batch with events of the other priorities.
        for (priority in Priority.values()) {
            if (priority != context.priority) {
                val size = list.size
                val remaining = config.loadBatchSize - size
                if (remaining <= 0) {
                    break
                }
                // Each extra query reuses the backend name and extras and changes only the
                // priority, so events of other backends are not mixed in.
                val handle = AutoValue_TransportContext.builder()
                handle.setBackendName(context.backendName)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                handle.annotations = priority
                handle.entries = context.extras
                list.addAll(store.loadEvents(database, handle.build_3(), remaining))
            }
        }
        // Builds one IN clause over all loaded ids, e.g. ids 3, 7 and 9 give event_id IN (3,7,9),
        // so a single query fetches metadata for the whole batch.
        val map = HashMap<Long, MutableSet<Metadata>>()
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append((list[i] as AutoValue_PersistedEvent).id)
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val builder1 = builder.append(')')
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), builder1.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Metadata rows are grouped per event id in a set created on first sight of that
                // id.
                var set = map[eventId]
                if (set == null) {
                    set = HashSet()
                    map[eventId] = set
                }
                set.add(Metadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close()
        }
        // Events without metadata are left as they are; the others are rebuilt with their metadata
        // added and replaced in place through the list iterator, which keeps the batch order.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as AutoValue_PersistedEvent
            if (!map.containsKey(event.id)) {
                continue
            }
            val rpc = event.event.toBuilder()
            val id = event.id
            for (metadata in map[id]!!) {
                rpc.addMetadata(metadata.key, metadata.value)
            }
            val eventInternal = rpc.build()
            iterator.set(AutoValue_PersistedEvent(id, event.transportContext, eventInternal))
        }
        return list
    }

    /**
     * Returns a tag string for the completer, while the work that completes it runs later on an
     * executor or a listener.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any? {
        when (classId) {
            2 -> {
                val cameraX = first as CameraX
                val mCameraExecutor = cameraX.mCameraExecutor
                // The start time is taken before the task is queued and handed to the init task.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                mCameraExecutor.execute(
                    `CameraX$$ExternalSyntheticLambda1`(
                        cameraX, second as Context, mCameraExecutor,
                        completer, elapsedRealtime, 0
                    )
                )
                return "CameraX initInternal"
            }
            4 -> {
                val provider = first as ProcessCameraProvider
                val cameraX = second as CameraX
                // The init chain is built while holding provider.mLock, so it does not interleave
                // with other code that synchronizes on that lock.
                synchronized(provider.mLock) {
                    val chain = FutureChain.from(ImmediateFailedFuture.NULL_FUTURE)
                    val transform = `SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda1`(cameraX, 12)
                    val executor = IntegrationUtils.directExecutor()
                    val chain1 = Futures.transformAsync(chain, transform, executor)
                    val callback = zzcl(completer, cameraX, 15, false)
                    val executor1 = IntegrationUtils.directExecutor()
                    chain1.addListener(`Helpshift$16`(1, chain1, callback), executor1)
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
            else -> {
                // The completer is resolved from a completion handler on the deferred job; second
                // is returned unchanged as the tag.
                val support: JobSupport = first as DeferredCoroutine<*>
                support.invokeOnCompletion(`UsercentricsInternal$isReady$1`(1, completer, support))
                return second
            }
        }
    }

    override fun create(container: ComponentContainer): Any? {
        when (classId) {
            // Builds a library version entry whose name is first and whose value is derived from
            // the application by the variant of second.
            11 -> {
                val context = (container as FontRequest).get(Context::class.java) as Context
                val version: String
                // The variant picks the value: target SDK, min SDK, device form factor, or
                // installer package; a missing applicationInfo or installer gives an empty string.
                when ((second as `ZslControlImpl$$ExternalSyntheticLambda0`).`$r8$classId`) {
                    22 -> {
                        val applicationInfo = context.applicationInfo
                        version = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    23 -> {
                        val applicationInfo = context.applicationInfo
                        version = if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    24 -> {
                        // Checks run in order, so a device reporting several features gets the
                        // first match; the embedded feature is only tested on API 26 or later.
                        val sdkInt = Build.VERSION.SDK_INT
                        version = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkInt >= 26 &&
                            context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        version = if (installerPackageName != null)
                            FirebaseCommonRegistrar.safeValue(installerPackageName) else ""
                    }
                }
                return AutoValue_LibraryVersion(first as String, version)
            }
            else -> {
                // Wraps the component's own factory in a trace section named by first; the finally
                // block ends the section even when the factory throws.
                val sectionName = first as String
                val component = second as Component<*>
                try {
                    Trace.beginSection(sectionName)
                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Removes every dash from the id in second, e.g. ab12-cd34 becomes ab12cd34; one fixed short
     * id is first replaced by a longer literal before stripping.
     */
    override fun evaluate(): Any? {
        val id = second as String
        return (if (id == "0000-0000") "00000000-0000-0000-0000-000000000000" else id).replace("-", "")
    }

    override fun execute(): Any? {
        when (classId) {
            6 -> {
                // Deletes all given events in one statement; an empty iterable skips the
                // statement, so no empty id list is built.
                val eventStore = (first as Uploader).eventStore as SQLiteEventStore
                val events = second as Iterable<AutoValue_PersistedEvent>
                if (events.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + SQLiteEventStore.toIdList(events)
                    eventStore.db.compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                // Records one dropped-event count per map entry, keyed by the entry's string and
                // always with the invalid-payload reason; the Int count is widened to Long.
                val uploader = first as Uploader
                for (entry in (second as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = Reason.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.clientHealthMetricsStore as SQLiteEventStore).recordLogEventDropped(count, reason, key)
                }
                return null
            }
        }
    }

    override fun nextValue(): Any? {
        val reader = second as JsonObjectReader
        // Try the narrowest numeric type first.
        return try {
            (reader.jsonReader as JsonReader).nextInt()
        } catch (e: Exception) {
            // When nextInt fails a double is tried, and a long only when both fail; an exception
            // from nextLong reaches the caller.
            try {
                (reader.jsonReader as JsonReader).nextDouble()
            } catch (e1: Exception) {
                (reader.jsonReader as JsonReader).nextLong()
            }
        }
    }

    /**
     * Forwards the billing result and config, with the captured callback and observer, to the
     * observer's handler.
     */
    fun onBillingConfigResponse(
        billingResult: BillingResult,
        billingConfig: BillingConfig
    ) {
        PlayStoreCountryObserver.`$r8$lambda$HTFxdLmdEmFqLgNzThnY5PAkh2I`(
            first as PlayStoreCountryCallback,
            second as PlayStoreCountryObserver, billingResult, billingConfig
        )
    }

    override fun onComplete(task: Task<Any?>) {
        when (classId) {
            // Tells the service that the work for the captured intent is finished once the task
            // completes, whatever its outcome.
            9 -> {
                (first as EnhancedIntentService).finishTask(second as Intent)
            }
            else -> {
                val result = first as MethodChannel.Result
                val plugin = second as SmartAuthPlugin
                // A successful task answers the channel with true.
                if (task.isSuccessful) {
                    result.success(true)
                } else {
                    val exception = task.exception
                    // Only a resolvable exception with status code 6, and a plugin that has an
                    // activity, lead to a resolution attempt; every other failure answers false.
                    if (exception is ResolvableApiException && exception.statusCode == 6) {
                        val mActivity = plugin.mActivity
                        if (mActivity != null) {
                            try {
                                // The result is stored on the plugin before launching, so the
                                // activity result can answer it later.
                                plugin.pendingResult = result
                                val pendingIntent = exception.status.zzd_2
                                if (pendingIntent != null) {
                                    mActivity.startIntentSenderForResult(
                                        pendingIntent.intentSender, 11102, null, 0, 0, 0
                                    )
                                }
                                return
                            } catch (e: IntentSender.SendIntentException) {
                                // Reported as a failure below.
                            }
                        }
                    }
                    result.success(false)
                }
            }
        }
    }

    /**
     * Ignores the reader passed in and forwards the captured safe-close reader to the wrapped
     * listener.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val safeCloseReader = first as SafeCloseImageReaderProxy
        (second as OnImageAvailableListener).onImageAvailable(safeCloseReader)
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        // Hands each surface request to the scanner together with the captured executor.
        MobileScanner.`$r8$lambda$ku68P1euLn5mo83TDzFuJfKf_AM`(first as MobileScanner, second as Executor, request)
    }

    /**
     * Passes the listener, the scope and the captured transaction to a callback that the scope
     * runs with its current transaction.
     */
    override fun run(scope: IScope) {
        val listener = first as SentryGestureListener
        scope.withTransaction(
            `SentryClient$$ExternalSyntheticLambda1`(listener, scope, second as ITransaction?, 9)
        )
    }

    override fun then(task: Task<Any?>): Any? {
        val deduplicator = first as RequestDeduplicator
        val key = second as String
        // The entry for the key is removed under the deduplicator's lock, and the task is passed
        // through unchanged.
        synchronized(deduplicator) {
            (deduplicator.getTokenRequests as ArrayMap<String, *>).remove(key)
            return task
        }
    }

    /**
     * Clears the scope's transaction only when the current one is the same object as the captured
     * tracer, the captured transaction or the listener's active transaction; identity is compared,
     * so in the last two branches a null current transaction clears only when the compared value
     * is null too.
     */
    override fun accept(transaction: ITransaction?) {
        when (classId) {
            17 -> {
                val tracer = first as SentryTracer
                if (transaction === tracer) {
                    (second as IScope).clearTransaction()
                }
            }
            18 -> {
                if (transaction === first as ITransaction?) {
                    (second as IScope).clearTransaction()
                }
            }
            else -> {
                if (transaction === (first as SentryGestureListener).activeTransaction) {
                    (second as IScope).clearTransaction()
                }
            }
        }
    }

    /**
     * A null entry means that surface closed, so the failure names the DeferrableSurface at the
     * same index in second; e.g. [s0, null] reports second[1].
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        val surfaces = input as List<*>
        (first as SynchronizedCaptureSessionBaseImpl).toString()
        HSLogger.truncateTag("SyncCaptureSessionBase")
        val future: ListenableFuture<Any?>
        if (surfaces.contains(null)) {
            val indexOf = surfaces.indexOf(null)
            val surface = (second as ArrayList<*>)[indexOf] as DeferrableSurface
            val exception = SurfaceClosedException("Surface closed", surface)
            future = ImmediateFailedFuture(exception, 0)
        } else if (surfaces.isEmpty()) {
            val exception = IllegalArgumentException("Unable to open capture session without surfaces")
            future = ImmediateFailedFuture(exception, 0)
        } else {
            future = Futures.immediateFuture(surfaces)
        }
        return future
    }
}
