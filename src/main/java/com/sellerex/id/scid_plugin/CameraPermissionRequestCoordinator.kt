/*
 * Coordinates one in-flight camera permission request that many callers can join, and gives every
 * queued callback the same outcome once. A request answers at once when a decision is already
 * known. Otherwise it queues the callback, schedules a timeout for when no system UI appears and
 * an upper-bound timeout, then launches the request. Pause and focus-loss events record that
 * system UI appeared. Resume and focus-gain either complete when permission is granted or restart
 * a focused timeout. Generation counters turn scheduled tasks from a finished or restarted request
 * into no-ops.
 */
package com.sellerex.id.scid_plugin

class CameraPermissionRequestCoordinator(
    private val permissionDecision: () -> Boolean?,
    private val launchPermissionRequest: () -> Unit,
    private val scheduleNoSystemUiTransitionTimeout: (() -> Unit) -> ScheduledCameraPermissionTask,
    private val scheduleFocusedTimeout: (() -> Unit) -> ScheduledCameraPermissionTask,
    private val scheduleUpperBoundTimeout: (() -> Unit) -> ScheduledCameraPermissionTask
) {
    private val callbacks = mutableListOf<(Boolean) -> Unit>()
    private var noSystemUiTransitionTask: ScheduledCameraPermissionTask? = null
    private var upperBoundTask: ScheduledCameraPermissionTask? = null
    private var focusedTimeoutTask: ScheduledCameraPermissionTask? = null
    /**
     * Increased once per new request flow; each scheduled closure captures it, so a task left over
     * from an earlier request cannot complete a later one.
     */
    private var requestGeneration = 0L
    /**
     * Increased on every pause, so a focused-timeout closure that runs after its task was
     * cancelled does nothing.
     */
    private var focusedTimeoutGeneration = 0L
    private var sawSystemUiTransition = false

    val isPending: Boolean
        get() = callbacks.isNotEmpty()

    fun request(callback: (Boolean) -> Unit) {
        // A non-null decision answers the caller directly, without queuing or launching UI; null
        // means undecided and starts or joins the flow.
        permissionDecision()?.let { granted ->
            callback(granted)
            return
        }

        callbacks += callback
        // Only the first queued caller starts the timeouts and the launch; later callers wait for
        // that same completion.
        if (callbacks.size > 1) return

        val generation = requestGeneration + 1
        requestGeneration = generation
        sawSystemUiTransition = false
        noSystemUiTransitionTask =
            scheduleNoSystemUiTransitionTimeout {
                if (isPending &&
                    requestGeneration == generation &&
                    !sawSystemUiTransition
                ) {
                    // Runs only when no pause or focus loss was seen after launching; a null
                    // decision counts as denied.
                    complete(permissionDecision() == true)
                }
            }
        upperBoundTask =
            scheduleUpperBoundTimeout {
                if (isPending && requestGeneration == generation) {
                    complete(permissionDecision() == true)
                }
            }
        try {
            launchPermissionRequest()
        } catch (e: RuntimeException) {
            // A failed launch completes every queued callback with false, including the one just
            // added.
            complete(false)
        }
    }

    fun onPermissionResult(granted: Boolean) {
        if (!isPending) return
        complete(granted)
    }

    fun onActivityPaused() {
        if (!isPending) return
        recordSystemUiTransition()
    }

    fun onActivityResumed() {
        if (!isPending) return
        handleHostReturn()
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!isPending) return

        if (!hasFocus) {
            recordSystemUiTransition()
        } else {
            handleHostReturn()
        }
    }

    fun onDetachedForConfigChanges() {
        // Only the focused timeout stops here; the other timeouts keep running.
        pauseFocusedTimeout()
    }

    fun cancel() {
        if (isPending) complete(false)
    }

    private fun handleHostReturn() {
        // After a return without an earlier transition, nothing restarts, and the no-system-UI
        // timeout stays armed.
        if (permissionDecision() == true) {
            complete(true)
        } else if (sawSystemUiTransition) {
            restartFocusedTimeout()
        }
    }

    private fun recordSystemUiTransition() {
        sawSystemUiTransition = true
        noSystemUiTransitionTask?.cancel()
        noSystemUiTransitionTask = null
        pauseFocusedTimeout()
    }

    private fun restartFocusedTimeout() {
        pauseFocusedTimeout()
        val generation = requestGeneration
        val timeoutGeneration = focusedTimeoutGeneration
        focusedTimeoutTask =
            scheduleFocusedTimeout {
                if (isPending &&
                    requestGeneration == generation &&
                    focusedTimeoutGeneration == timeoutGeneration
                ) {
                    complete(permissionDecision() == true)
                }
            }
    }

    private fun pauseFocusedTimeout() {
        focusedTimeoutGeneration += 1
        focusedTimeoutTask?.cancel()
        focusedTimeoutTask = null
    }

    private fun complete(granted: Boolean) {
        pauseFocusedTimeout()
        noSystemUiTransitionTask?.cancel()
        noSystemUiTransitionTask = null
        upperBoundTask?.cancel()
        upperBoundTask = null
        // Callbacks are snapshotted and cleared before they run, so a callback that calls
        // request() starts a fresh flow instead of joining this finished one.
        val callbacksSnapshot = callbacks.toList()
        callbacks.clear()
        sawSystemUiTransition = false

        callbacksSnapshot.forEach { it(granted) }
    }
}
