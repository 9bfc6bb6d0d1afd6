/*
 * Packs many unrelated one-argument callbacks into one Function1 whose integer kind selects a
 * branch in invoke, with first and second supplying the two captured objects that the branch casts
 * to its own types. The branches cover consent saving retries, storage session errors, frame
 * callback cleanup, popup positioning, text input session teardown, component callback
 * registration, consent payload building, SDK initialisation results, channel draining, insets
 * rulers, focus search and future completion. Most branches post or launch a task on a dispatcher
 * reached through first and return Unit, while a few return a value. Each kind must be paired with
 * first and second of the types its branch casts to, or invoke throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.usercentrics.sdk.UpdatedConsentPayload;
import com.usercentrics.sdk.UsercentricsReadyStatus;
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry;
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry;
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName;
import com.usercentrics.sdk.services.tcf.interfaces.TCFData;
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData;
import com.usercentrics.sdk.v2.settings.data.CCPASettings;
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DispatchingLambda extends ArityLambda implements Function1
{
    /**
     * Selects the branch in invoke: the values 0 to 28 each have their own case, and any other
     * value takes the default SDK-initialisation branch.
     */
    public final int kind;
    /**
     * first and second are untyped captures that each branch casts, so their runtime types must
     * match what the chosen kind expects.
     */
    public final Object first;
    public final Object second;
    
    public DispatchingLambda(final int kind, final Object first, final Object second) {
        // Passes arity 1 to the superclass, matching the single argument that invoke takes.
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    /**
     * Java tries every case label before default, even though default is written mid-switch, so
     * the default branch only runs for kinds outside 0 to 28.
     */
    public final Object invoke(final Object o) {
        // result is only assigned in case 16, where it holds the view found by the focus search.
        Object result = null;
        final int kind = this.kind;
        boolean matched = false;
        switch (kind) {
            case 10: {
                final Throwable error = (Throwable)o;
                // getClass() serves as a null check, so a null error throws NullPointerException
                // before anything is logged or launched.
                error.getClass();
                final ConsentsSaver saver = (ConsentsSaver)this.first;
                saver.logger.error("Failed while replaying buffered consents (timestampInSeconds=" + ((ConsentsBufferEntry)this.second).a + ")", error);
                final ConsentsBufferEntry entry = (ConsentsBufferEntry)this.second;
                // The retry entry copies a, b and c and adds one to d; for example, an entry
                // replayed with d = 2 is requeued with d = 3.
                final ConsentsBufferEntry retryEntry = new ConsentsBufferEntry(entry.a, entry.b, entry.c, entry.d + 1);
                // Two tasks are launched on saver.dispatcher: one for the retry entry itself, and
                // one saving the entry's b payload, both with last argument 2.
                saver.dispatcher.launch(new BufferedConsentsTask(saver, retryEntry, null, 2));
                saver.dispatcher.launch(new SaveConsentsTask(saver, retryEntry.b, null, 2));
                return Unit.INSTANCE;
            }
            case 9: {
                final Throwable error = (Throwable)o;
                error.getClass();
                final ConsentsSaver saver = (ConsentsSaver)this.first;
                saver.logger.error("Failed while trying to save consents", error);
                // Relaunches a save of the same data with last argument 0, unlike the 2 used when
                // replaying buffered entries in case 10.
                saver.dispatcher.launch(new SaveConsentsTask(saver, (SaveConsentsData)this.second, null, 0));
                return Unit.INSTANCE;
            }
            case 8: {
                // Copies the ValueNode's value into the receiver under the given key; case 19 does
                // the same with a StateNode's state.
                PropertyReceiver.set((PropertyReceiver)o, (PropertyKey)this.first, ((ValueNode)this.second).value);
                return Unit.INSTANCE;
            }
            case 7: {
                final Throwable error = (Throwable)o;
                error.getClass();
                final StorageSessionWriter writer = (StorageSessionWriter)this.first;
                // The error is passed into the SessionTask together with the entry instead of
                // being logged here.
                writer.dispatcher.launch(new SessionTask(writer, (StorageSessionEntry)this.second, error, null, 1));
                return Unit.INSTANCE;
            }
            case 6: {
                final Throwable cause = (Throwable)o;
                ((ChoreographerClock)this.first).choreographer.removeFrameCallback((FrameAwaiter)this.second);
                return Unit.INSTANCE;
            }
            case 5: {
                final Throwable cause = (Throwable)o;
                final FrameCallbackRegistry registry = (FrameCallbackRegistry)this.first;
                final FrameAwaiter awaiter = (FrameAwaiter)this.second;
                // Removal happens under registry.lock, so it cannot interleave with other code
                // that touches awaiters while holding the same lock.
                synchronized (registry.lock) {
                    registry.awaiters.remove(awaiter);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                final EffectScope scope = (EffectScope)o;
                final PopupHostView popup = (PopupHostView)this.first;
                popup.setPositionProvider((PopupPositioner)this.second);
                // The positioner is set before updatePosition, so the recomputed position already
                // uses it; a SimpleDisposable is then returned for the effect.
                popup.updatePosition();
                return new SimpleDisposable(0);
            }
            case 3: {
                final Throwable cause = (Throwable)o;
                final TextInputSession session = (TextInputSession)this.first;
                synchronized (session.lock) {
                    // disposed is set and every connection is closed while session.lock is held,
                    // so code checking disposed under that lock never finds it true with
                    // connections still listed.
                    session.disposed = true;
                    final RefVector connections = session.connections;
                    final Object[] content = connections.content;
                    final int size = connections.size;
                    for (int i = 0; i < size; ++i) {
                        // Entries are references whose get() may return null; those entries, and
                        // connections whose delegate is already null, are skipped.
                        final RecordingConnection connection = (RecordingConnection)((ConnectionRef)content[i]).get();
                        if (connection != null) {
                            final ConnectionDelegate delegate = connection.delegate;
                            if (delegate != null) {
                                delegate.closeConnection();
                                // Clearing delegate after closeConnection means a later pass over
                                // the same connection will not close it again.
                                connection.delegate = null;
                            }
                        }
                    }
                    session.connections.clear();
                }
                // The adapter's state is reset after the lock is released: active is set to null
                // and the tracker is reset.
                final SessionState state = ((InputServiceAdapter)this.second).state;
                state.active.set(null);
                state.tracker.reset();
                return Unit.INSTANCE;
            }
            case 2: {
                final RememberScope scope = (RememberScope)o;
                // Creates a TextInputSession for the host, giving it a SingleArgTask that wraps
                // the adapter; case 3 tears down a session paired with such an adapter.
                return new TextInputSession((InputHost)this.first, new SingleArgTask((InputServiceAdapter)this.second, 1));
            }
            case 1: {
                final EffectScope scope = (EffectScope)o;
                // The observer is registered on the application context, not on the given context;
                // the returned CallbacksRegistration keeps the original context and observer, with
                // tag 1 here and 0 in case 0.
                final Context applicationContext = ((Context)this.first).getApplicationContext();
                final ResourceObserver observer = (ResourceObserver)this.second;
                applicationContext.registerComponentCallbacks(observer);
                return new CallbacksRegistration(1, (Context)this.first, (ResourceObserver)this.second);
            }
            case 0: {
                final EffectScope scope = (EffectScope)o;
                final Context applicationContext = ((Context)this.first).getApplicationContext();
                final ConfigurationObserver observer = (ConfigurationObserver)this.second;
                applicationContext.registerComponentCallbacks(observer);
                return new CallbacksRegistration(0, (Context)this.first, (ConfigurationObserver)this.second);
            }
            case 27: {
                final String fallback = "";
                final TCFData tcfData = (TCFData)o;
                final SdkFacade facade = (SdkFacade)this.first;
                final ServiceLocator locator = facade.locator;
                final ArrayList list = (ArrayList)this.second;
                String tcString;
                // tcString falls back to "" when tcfData is null or its g field is null.
                if (tcfData == null || (tcString = tcfData.g) == null) {
                    tcString = "";
                }
                String acString;
                // The AC string is only read when tcfData exists. It becomes "" when tcfData is
                // null, when the stored value is null, when StringsKt.F holds for it, or when
                // providerIds is null or empty.
                if (tcfData != null) {
                    final AcStringState state = (AcStringState)locator.acState.getValue();
                    final String value = state.acString;
                    AcStringResult acResult;
                    if (value != null && !StringsKt.F(value)) {
                        final List providerIds = state.providerIds;
                        if (providerIds != null && !providerIds.isEmpty()) {
                            acResult = new AcStringResult(value, providerIds);
                        }
                        else {
                            acResult = new AcStringResult("", EmptyLists.instance);
                        }
                    }
                    else {
                        acResult = new AcStringResult("", EmptyLists.instance);
                    }
                    acString = acResult.value;
                }
                else {
                    acString = "";
                }
                // When StringsKt.F holds for the facade's controllerId, settings.e from the
                // current settings state is used instead.
                String controllerId = facade.controllerId;
                if (StringsKt.F(controllerId)) {
                    controllerId = ((SettingsState)locator.settingsState.getValue()).settings.e;
                }
                boolean ccpaEnabled = false;
                // The USP string is only built when CCPA settings exist and their h flag is true;
                // otherwise the empty fallback is placed in the payload.
                final CCPASettings ccpaSettings = ((SettingsState)locator.settingsState.getValue()).settings.d;
                if (ccpaSettings != null) {
                    ccpaEnabled = ccpaSettings.h;
                }
                final UpdatedConsentPayload updatedConsentPayload = new UpdatedConsentPayload(list, controllerId, tcString, ccpaEnabled ? ((CcpaService)locator.ccpaState.getValue()).data().toUspString() : fallback, acString);
                // The finished payload is wrapped in CallbackTask mode 3 and posted to the
                // locator's dispatcher instead of being delivered directly here.
                locator.dispatcher().post(new CallbackTask(updatedConsentPayload, 3));
                return Unit.INSTANCE;
            }
            case 28: {
                ((TCFData)o).getClass();
                final SdkFacade facade = (SdkFacade)this.first;
                // Null-checks the TCF data, then posts it together with the caller's Function1 as
                // PairTask 25.
                facade.locator.dispatcher().post(new PairTask(25, (Function1)this.second, (TCFData)o));
                return Unit.INSTANCE;
            }
            default: {
                final InitState initState = (InitState)o;
                // Builds InitParams from the holder's instance, options, key and its two services,
                // then gives the callback an InitResult. The InitResult carries the state, those
                // params and a RequestLambda for the same holder wrapped with code 29.
                initState.getClass();
                final ResultCallback callback = (ResultCallback)this.first;
                final RequestHolder holder = (RequestHolder)this.second;
                final SdkInstance instance = (SdkInstance)holder.instance;
                final InitOptions options = (InitOptions)holder.options;
                final String key = (String)holder.key;
                final ServicePair services = new ServicePair((PrimaryService)holder.primary, (SecondaryService)holder.secondary);
                final InitParams params = new InitParams();
                params.instance = instance;
                params.options = options;
                params.key = key;
                params.services = services;
                final RequestLambda requestLambda = new RequestLambda(holder, 1);
                final WrappedLambda wrappedLambda = new WrappedLambda(requestLambda, 29);
                callback.invoke(new InitResult(initState, params, wrappedLambda));
                return Unit.INSTANCE;
            }
            case 24: {
                final Throwable error = (Throwable)o;
                error.getClass();
                final SdkFacade facade = (SdkFacade)this.first;
                final ServiceLocator locator = facade.locator;
                MapUtil.mapOf(new Pair<String, String>("operation", "changeLanguage")).getClass();
                // The change-language error and its callback are posted together as PairTask 23.
                facade.locator.dispatcher().post(new PairTask(23, (ChangeLanguageCallback)this.second, error));
                return Unit.INSTANCE;
            }
            case 23: {
                final Object value = ((PlayStoreCountryResult)o).value;
                ((SdkFacade)this.first).locator.dispatcher().post(new CallbackTask((PairTask)this.second, 0));
                return Unit.INSTANCE;
            }
            case 22: {
                // value is either an SdkInstance or a PlayStoreCountryFailure. For an instance,
                // readyStatus is called and any Throwable it throws becomes a failure. A status
                // goes to onSuccess, while a failure goes to onFailure as an SdkException whose
                // message is "" when the cause has none.
                final Object value = ((PlayStoreCountryResult)o).value;
                final Function1 onSuccess = (Function1)this.first;
                final Function1 onFailure = (Function1)this.second;
                final PlayStoreCountryCompanion companion = PlayStoreCountryResult.companion;
                if (!(value instanceof PlayStoreCountryFailure)) {
                    final SdkInstance instance = (SdkInstance)value;
                    Object status;
                    try {
                        status = instance.readyStatus();
                    }
                    catch (final Throwable e) {
                        final PlayStoreCountryCompanion failureCompanion = PlayStoreCountryResult.companion;
                        status = new PlayStoreCountryFailure(e);
                    }
                    if (!(status instanceof PlayStoreCountryFailure)) {
                        onSuccess.invoke((UsercentricsReadyStatus)status);
                    }
                    final Throwable statusError = PlayStoreCountryResult.exceptionOrNull(status);
                    if (statusError != null) {
                        String message;
                        if ((message = statusError.getMessage()) == null) {
                            message = "";
                        }
                        onFailure.invoke(new FailureEvent(new SdkException(message, statusError)));
                    }
                }
                // A failure held in value itself goes straight to onFailure, and its exception
                // must already be an SdkException or the cast throws.
                final Throwable valueError = PlayStoreCountryResult.exceptionOrNull(value);
                if (valueError != null) {
                    onFailure.invoke(new FailureEvent((SdkException)valueError));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 21: {
                final boolean enabled = (boolean)o;
                final ItemStore store = ((ToggleHandler)this.first).store;
                final List items = (List)this.second;
                store.getClass();
                items.getClass();
                // Stores the negation of the incoming flag, so an argument of true is stored as
                // EnabledFlag(false) for the listed items.
                store.update(items, new EnabledFlag(!enabled));
                return Unit.INSTANCE;
            }
            case 20: {
                final IdAndName idAndName = (IdAndName)o;
                idAndName.getClass();
                final RetentionPeriod retentionPeriod = (RetentionPeriod)this.first;
                // days stays null when retentionPeriod is null, when its map is null, or when the
                // map has no entry for idAndName.a.
                Integer days = null;
                if (retentionPeriod != null) {
                    final Map periods = retentionPeriod.a;
                    if (periods != null) {
                        days = (Integer)periods.get(idAndName.a);
                    }
                }
                final String name = idAndName.b;
                // With days = 30 the text is a bullet, then the name passed through StringsKt.Y,
                // then " (", labels().C, ": 30)". Without days, only the bullet and the name are
                // returned.
                if (days != null) {
                    return "\u2022 " + StringsKt.Y(name).toString() + " (" + ((LabelsProvider)this.second).labels().C + ": " + days + ")";
                }
                return "\u2022 " + StringsKt.Y(name).toString();
            }
            case 19: {
                PropertyReceiver.set((PropertyReceiver)o, (PropertyKey)this.first, ((StateNode)this.second).state);
                return Unit.INSTANCE;
            }
            case 18: {
                final Throwable cause = (Throwable)o;
                ((CompletionHandler)this.first).invoke(cause);
                final UpdateChannel channel = (UpdateChannel)((ActorScope)this.second).channel;
                channel.close(false, cause);
                Unit drained;
                // Drains every message left in the closed channel and fails each one's deferred
                // with cause, or with a CancellationException when cause is null. The loop stops
                // once tryReceive yields no message.
                do {
                    final Object message = ChannelResults.getOrNull(channel.tryReceive());
                    if (message != null) {
                        ((UpdateMessage)message).deferred.completeExceptionally(cause == null ? new CancellationException("DataStore scope was cancelled before updateData could complete") : cause);
                        drained = Unit.INSTANCE;
                    }
                    else {
                        drained = null;
                    }
                } while (drained != null);
                return Unit.INSTANCE;
            }
            case 17: {
                final RulerScope scope = (RulerScope)o;
                final InsetsRulerNode rulerNode = (InsetsRulerNode)this.first;
                // Rulers are only provided when the insets have at least one source; otherwise the
                // scope is left untouched.
                if (rulerNode.insets.sources.count() > 0) {
                    scope.used = true;
                    final LayoutNodeHandle layoutNode = scope.node;
                    final NodeCoordinates coordinates = layoutNode.coordinates();
                    // Position and size are captured from the coordinates only while
                    // scope.position still equals this packed constant, and are reused on later
                    // passes.
                    if (PackedValues.equal(scope.position, 9223372034707292159L)) {
                        scope.position = GeometryUtil.roundToOffset(coordinates.toWindow(0L));
                        scope.size = coordinates.size();
                    }
                    layoutNode.owner().snapshotObserver.invalidate();
                    final long size = coordinates.size();
                    final RulerMap rulerValues = ((InsetsRulerConfig)this.second).rulerValues;
                    // The packed size keeps width in its high 32 bits and height in its low 32
                    // bits; for example, 0x0000043800000780 gives width 1080 and height 1920.
                    final int width = (int)(size >> 32);
                    final int height = (int)(size & 0xFFFFFFFFL);
                    for (final InsetsRuler ruler : androidx.compose.ui.layout.b_2.b) {
                        final Object value = rulerValues.get(ruler);
                        value.getClass();
                        final InsetsValues insetsValues = (InsetsValues)value;
                        androidx.compose.ui.layout.b_2.a(scope, ((InsetsRulerImpl)ruler).current, insetsValues.currentValue, width, height);
                        // Source and target rulers are only written while the animating state is
                        // true; the current and maximum rulers are written on every pass.
                        if ((Boolean)((ObservableState)insetsValues.animating).getValue()) {
                            androidx.compose.ui.layout.b_2.a(scope, insetsValues.sourceRuler, insetsValues.sourceValue, width, height);
                            androidx.compose.ui.layout.b_2.a(scope, insetsValues.targetRuler, insetsValues.targetValue, width, height);
                        }
                        androidx.compose.ui.layout.b_2.a(scope, ((InsetsRulerImpl)ruler).maximum, insetsValues.maximumValue, width, height);
                    }
                    if (rulerNode.insets.rectStates.isNotEmpty()) {
                        final ObjectList rectStates = rulerNode.insets.rectStates;
                        final Object[] content = rectStates.content;
                        final int count = rectStates.size;
                        // rectStates and rectRulers are read at the same index i, so the two lists
                        // must stay in step and be of matching length.
                        for (int i = 0; i < count; ++i) {
                            final ValueState state = (MutableValueState)content[i];
                            final RectRulers rulers = (RectRulers)rulerNode.insets.rectRulers.get(i);
                            final Rect rect = (Rect)state.getValue();
                            scope.provide(rulers.left(), rect.left);
                            scope.provide(rulers.top(), rect.top);
                            scope.provide(rulers.right(), rect.right);
                            scope.provide(rulers.bottom(), rect.bottom);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 16: {
                View view = (View)o;
                final View root = (View)this.first;
                // Looks for a view whose id equals this view's next-focus-forward id. The search
                // starts in the view's own subtree and then climbs through each parent, passing
                // the child just left as skipped.
                final FocusIdPredicate predicate = new FocusIdPredicate(view.getNextFocusForwardId(), 1);
                View skipped = null;
                // walk up from the view until a match is found or the root is reached
                while (true) {
                    final View found = ViewUtils.findDescendant(view, predicate, skipped);
                    // Climbing stops at root, or when the parent is missing or is not a View; in
                    // both cases result stays null.
                    if (found == null && view != root) {
                        final ViewParent parent = view.getParent();
                        if (parent != null && parent instanceof View) {
                            skipped = view;
                            view = (View)parent;
                            continue;
                        }
                    }
                    else {
                        result = found;
                    }
                    // Compares the found view, or null, by identity with the view held in second.
                    return result == (View)this.second || matched;
                }
            }
            case 15: {
                final Throwable cause = (Throwable)o;
                final FutureCompleter completer = (FutureCompleter)this.first;
                // A null cause completes the completer with the deferred's value. A
                // CancellationException marks it cancelled and, if the delegate future accepts
                // cancel(true), clears tag, future and cancellationFuture. Any other cause is set
                // as its exception.
                if (cause != null) {
                    if (cause instanceof CancellationException) {
                        completer.cancelled = true;
                        final CompleterFuture future = completer.future;
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    }
                    else {
                        completer.setException(cause);
                    }
                }
                else {
                    completer.set(((DeferredValue)this.second).getCompleted());
                }
                return Unit.INSTANCE;
            }
            // Cases 11 to 14 null-check the argument and then post the callback from second to the
            // bridge dispatcher: lists go in PairTask 7 or 8, errors in SingleArgTask 4 or 5.
            case 14: {
                ((Throwable)o).getClass();
                ((CallbackBridge)this.first).dispatcher.post(new SingleArgTask((FailureCallback)this.second, 5));
                return Unit.INSTANCE;
            }
            case 13: {
                final List list = (List)o;
                list.getClass();
                ((CallbackBridge)this.first).dispatcher.post(new PairTask(8, (ListCallback)this.second, list));
                return Unit.INSTANCE;
            }
            case 12: {
                ((Throwable)o).getClass();
                ((CallbackBridge)this.first).dispatcher.post(new SingleArgTask((ErrorCallback)this.second, 4));
                return Unit.INSTANCE;
            }
            case 11: {
                final List list = (List)o;
                list.getClass();
                ((CallbackBridge)this.first).dispatcher.post(new PairTask(7, (ListCallback)this.second, list));
                return Unit.INSTANCE;
            }
            case 26: {
                final Throwable error = (Throwable)o;
                error.getClass();
                final SdkFacade facade = (SdkFacade)this.first;
                MapUtil.mapOf(new Pair<String, String>("operation", "clearUserSession")).getClass();
                // The clear-session error, the facade and the callback are posted together; case
                // 25 handles the success path by posting the facade and callback in a
                // CallbackTask.
                facade.locator.dispatcher().post(new PairTask(error, facade, (ClearSessionCallback)this.second));
                return Unit.INSTANCE;
            }
            case 25: {
                ((Unit)o).getClass();
                final SdkFacade facade = (SdkFacade)this.first;
                facade.locator.dispatcher().post(new CallbackTask(facade, (ClearSessionCallback)this.second));
                return Unit.INSTANCE;
            }
        }
    }
}
