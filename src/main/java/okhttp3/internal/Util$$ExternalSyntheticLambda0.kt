/*
 * Routes callbacks from several interfaces through one object that holds an untyped target and an
 * integer selector. Each interface method casts target to the type it needs, so the creator must
 * pair the target with the method that will later be called on it, or a ClassCastException
 * follows. The scope run method switches on classId: cases 2 to 6 move replay ids or session start
 * data between scope and target, or hand the scope's transaction to a gesture listener. Any other
 * value runs the session-capture branch, which tracks the current screen and reports changes
 * either inline or through a persisting executor whose name is built once and cached.
 */
package okhttp3.internal

import android.view.View
import androidx.camera.camera2.interop.`CaptureRequestOptions$Builder$$ExternalSyntheticLambda0`
import com.helpshift.user.`UserManager$2`
import com.usercentrics.sdk.`UsercentricsSDKImpl$clearUserSession$3$1`
import io.flutter.util.ViewUtils
import io.sentry.IScope
import io.sentry.Scope.IWithPropagationContext
import io.sentry.ScopeCallback
import io.sentry.android.core.LifecycleWatcher
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.BaseCaptureStrategy
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.cache.EnvelopeCache
import io.sentry.protocol.SentryId
import io.sentry.util.LazyEvaluator.Evaluator
import io.sentry.util.Objects
import java.util.Date
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.EventListener
import unnamed.ConsentManager

// Shared callback object; classId selects which scope callback body runs.
class `Util$$ExternalSyntheticLambda0`(
    val target: Any?,
    val classId: Int
) : ViewUtils.ViewVisitor, ScopeCallback, Evaluator, IWithPropagationContext, EventListener.Factory {
    override fun accept(context: ConsentManager) {
        // The incoming context is never read; the value set on the target scope is built from the
        // fixed argument 26 on every call.
        val propagationContext = ConsentManager(26)
        (target as IScope).setPropagationContext(propagationContext)
    }

    override fun create(call: Call): EventListener {
        // Delegates to a static helper in Util, passing the target as the wrapped listener
        // together with the call.
        return Util.`$r8$lambda$axE76qkBaw0kHFTAwPF_6zUWBjE`(target as EventListener, call)
    }

    override fun evaluate(): Any? {
        // Reads the serializer at evaluation time, so it reflects the cache's options when
        // evaluated rather than when this object was created.
        return (target as EnvelopeCache).options.serializer
    }

    override fun run(scope: IScope) {
        when (classId) {
            2 -> {
                // Case 2 copies the scope's replay id into the target reference, overwriting
                // whatever it held before.
                val replayId = scope.replayId
                (target as AtomicReference<SentryId?>).set(replayId)
            }

            3 -> {
                val watcher = target as LifecycleWatcher
                val atomic = watcher.lastUpdatedSession
                // Case 3 records a start time only while the stored value is still 0. For example,
                // if it holds 0 and the session started at 1000 ms, it becomes 1000 and
                // isFreshSession turns true; a later call sees 1000 and does nothing.
                if (atomic.get() == 0L) {
                    val session = scope.session
                    if (session != null) {
                        val started = session.started
                        // The start date is cloned twice, once for the test and once for the
                        // stored copy. The non-null assertion holds because started is a local
                        // read only once.
                        if (started?.clone() as Date? != null) {
                            val copied: Date? = started?.clone() as Date?
                            atomic.set(copied!!.time)
                            watcher.isFreshSession.set(true)
                        }
                    }
                }
            }

            4 -> {
                // Case 4 sets the flag only when the scope has a session with a start date, and it
                // never resets the flag to false.
                val session = scope.session
                if (session != null) {
                    val started = session.started
                    if (started?.clone() as Date? != null) {
                        (target as AtomicBoolean).set(true)
                    }
                }
            }

            5 -> {
                val listener = target as SentryGestureListener
                // Case 5 passes the selector 22, the listener and the scope to the transaction
                // callback; which body runs is decided by that class.
                scope.withTransaction(`CaptureRequestOptions$Builder$$ExternalSyntheticLambda0`(22, listener, scope))
            }

            6 -> {
                val strategy: BaseCaptureStrategy = target as BufferCaptureStrategy
                // Case 6 pushes the buffer strategy's current replay id onto the scope.
                scope.replayId = strategy.currentReplayId
            }

            else -> {
                val strategy: BaseCaptureStrategy = target as SessionCaptureStrategy
                scope.replayId = strategy.currentReplayId
                // Keeps only the text after the last dot, so a.b.MainActivity gives MainActivity;
                // a name without a dot stays whole, and a missing screen stays null.
                val screenAtStart: String? =
                    scope.screen?.substringAfterLast('.')
                val inlineOwner = strategy.`screenAtStart$delegate`
                val atomic = inlineOwner.value
                // getAndSet swaps in the new screen atomically and returns the previous one, so
                // concurrent callers each compare against a distinct old value.
                val oldValue = atomic.getAndSet(screenAtStart)
                // The comparison uses equals, so setting the same screen again, including null
                // after null, triggers nothing.
                if (oldValue != screenAtStart) {
                    val onChange = `UsercentricsSDKImpl$clearUserSession$3$1`(
                        oldValue,
                        screenAtStart,
                        inlineOwner.`this$0`,
                        8
                    )
                    val owner = inlineOwner.`this$0$inline_fun`
                    // On the main thread the change is persisted in the background.
                    if (owner.options.threadChecker.`isMainThread$1`()) {
                        val service: ScheduledExecutorService =
                            BaseCaptureStrategy.`_access$getPersistingExecutor`(owner)
                        val task = `UserManager$2`(onChange, 9)
                        // The name is built lazily on first use, then reused from the companion
                        // field.
                        var name = executorName
                        if (name == null) {
                            name = String(executorNameChars((91 - 624886341) xor 0xfbbf4933.toInt())).intern()
                            executorName = name
                        }
                        Objects.submitSafely(service, owner.options, name, task)
                    } else {
                        // Off the main thread, the change callback runs synchronously on the
                        // caller's thread.
                        onChange.invoke()
                    }
                }
            }
        }
    }

    override fun run(view: View): Boolean {
        // Delegates to a ViewUtils helper with the target cast to an array of classes, and returns
        // that helper's Boolean.
        return ViewUtils.`$r8$lambda$tbk5wwc5VJcm5PNvqtVljbZK_oE`(target as Array<Class<*>>, view)
    }

    private fun executorNameChars(seed: Int): CharArray {
        // Each entry after the first is derived by XOR from an entry filled earlier, so the
        // assignment order matters: moving a line above the one it reads from would make it read
        // an unset zero char.
        val chars = CharArray(31)
        // Only this entry depends on seed; every other character follows from it through the
        // chain.
        chars[12] = (0xffffb740.toInt() xor seed).toChar()
        chars[25] = (chars[12].code xor 2).toChar()
        chars[21] = (chars[25].code xor 0x25).toChar()
        chars[6] = (chars[25].code xor 2).toChar()
        chars[7] = (chars[21].code xor 0x11).toChar()
        chars[9] = (chars[6].code xor 0x17).toChar()
        chars[23] = (chars[21].code xor 0x21).toChar()
        chars[20] = (chars[21].code xor 0x2c).toChar()
        chars[5] = (chars[6].code xor 0x17).toChar()
        chars[15] = (chars[21].code xor 0x6c).toChar()
        chars[24] = (chars[7].code xor 0x38).toChar()
        chars[17] = (chars[12].code xor 0x10).toChar()
        chars[8] = (chars[24].code xor 0x1f).toChar()
        chars[16] = (chars[20].code xor 0x1c).toChar()
        chars[22] = (chars[17].code xor 0x14).toChar()
        chars[3] = (chars[21].code xor 0x36).toChar()
        chars[28] = (chars[15].code xor 0x5b).toChar()
        chars[11] = (chars[15].code xor 0x5a).toChar()
        chars[4] = (chars[28].code xor 0).toChar()
        chars[14] = (chars[17].code xor 0xc).toChar()
        chars[13] = (chars[24].code xor 0xc).toChar()
        chars[30] = (chars[21].code xor 0x26).toChar()
        chars[19] = (chars[6].code xor 0x2c).toChar()
        chars[27] = (chars[5].code xor 0x1d).toChar()
        chars[10] = (chars[16].code xor 0x13).toChar()
        chars[18] = (chars[22].code xor 0xf).toChar()
        chars[29] = (chars[3].code xor 0x1a).toChar()
        chars[2] = (chars[10].code xor 0x11).toChar()
        chars[0] = (chars[2].code xor 0x33).toChar()
        chars[1] = (chars[9].code xor 0x13).toChar()
        chars[26] = (chars[18].code xor 0x1c).toChar()
        return chars
    }

    companion object {
        /**
         * Cached builder result shared by all instances; null means it has not been built yet.
         */
        private var executorName: String? = null
            set(value) {
                field = value
            }
    }
}
