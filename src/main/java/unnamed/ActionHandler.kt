/*
 * Implements many small callbacks as one function type, picking the behaviour from an integer
 * opcode fixed at construction. The fields first and second hold that behaviour's captured
 * operands, and invoke casts them and its argument to the types that opcode expects. Many branches
 * rebuild a UI rendering: they load a builder from the incoming rendering, swap in a new state or
 * handlers and construct a fresh rendering. Other branches only cause a side effect and return
 * Unit. A mismatched opcode and operand pairing only fails, with a ClassCastException, when invoke
 * runs.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.text.Spanned
import java.io.IOException
import okhttp3.internal.cache.DiskLruCache
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView
import zendesk.ui.android.conversation.form.FieldView
import zendesk.ui.android.conversation.form.FormResponseView
import zendesk.ui.android.conversation.form.FormView
import zendesk.ui.android.conversation.imagecell.ImageCellView
import zendesk.ui.android.conversation.item.ItemGroupView

/**
 * Each instance is immutable, so one object stands for exactly one callback, and the opcode alone
 * decides how first, second and arg are read.
 */
class ActionHandler : (Any?) -> Any? {
    val second: Any?
    val first: Any?
    val opcode: Int

    /**
     * Always selects opcode 25, storing the host as first and the callback as second; owner is not
     * kept.
     */
    constructor(owner: ObserverOwner, host: StateObserverHost, callback: Function1<Any, Any?>) {
        this.opcode = 25
        this.first = host
        this.second = callback
    }

    constructor(opcode: Int, first: Any?, second: Any?) {
        this.opcode = opcode
        this.first = first
        this.second = second
    }

    /**
     * Produces the same layout as the general constructor with the string as first; only the
     * parameter order differs.
     */
    constructor(str: String, opcode: Int, value: Any?) {
        this.opcode = opcode
        this.second = value
        this.first = str
    }

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(arg: Any?): Any? {
        // Copying the fields into locals lets each branch cast them once without reading the
        // properties again.
        val second: Any? = this.second
        val first = this.first
        return when (opcode) {
            0 -> {
                val uriString = first as String
                val palette = second as ColorPalette
                val rendering = arg as ImageRendering
                val builder = ValueHolder(13)
                val state = rendering.state
                builder.value = state
                // The URI is parsed from the captured string on every call, and the image tint
                // comes from the captured palette.
                val uri = Uri.parse(uriString)
                val tint = palette.imageTint
                val crop = ImageCrop.NONE
                builder.value = ImageState.copyWith(state, uri, tint)
                ImageRendering(builder)
            }

            1 -> {
                val event = first as TrackerEvent
                val context = second as Context
                val eventContext = arg as EventContext?
                if (eventContext != null) {
                    event.contexts.add(eventContext)
                }
                val params = HashMap<String, Any?>()
                params["event"] = event
                EventDispatcher.dispatch("SnowplowInstallTracking", params)
                // The install flag is written only after the event has been handed to the
                // dispatcher; the null-safe calls skip the write when no editor is returned.
                val sharedPreferencesEdit = BaseUtils.prefs(context).edit()
                sharedPreferencesEdit?.putString("installed_before", "YES")
                sharedPreferencesEdit?.apply()
                Unit
            }

            2 -> {
                val key = first as String
                val editor = arg as SharedPreferences.Editor
                val value = second
                // A null value removes the key; otherwise only String, Int, Boolean, Float and
                // Long are written, and any other type leaves the editor unchanged. For example, a
                // second of 5L reaches putLong. The editor is not applied here, so the caller must
                // commit or apply it.
                if (value == null) {
                    editor.remove(key)
                } else {
                    if (value is String) {
                        editor.putString(key, value)
                    } else if (value is Int) {
                        editor.putInt(key, value)
                    } else if (value is Boolean) {
                        editor.putBoolean(key, value)
                    } else if (value is Float) {
                        editor.putFloat(key, value)
                    } else if (value is Long) {
                        editor.putLong(key, value)
                    } else {
                        val unsupported = PreferenceTypes.unsupported
                    }
                }
                Unit
            }

            3 -> {
                val current = first as RenderingState?
                val onChanged = second as (Any?) -> Any?
                val updated = arg as RenderingState?
                if (current != updated) {
                    onChanged.invoke(updated)
                }
                Unit
            }

            4 -> {
                val path = first as ShapePath
                val brush = second as PathBrush
                val canvas = arg as ContentCanvas
                // Content is drawn before the path, so the path appears on top of it.
                canvas.drawContent()
                PathDrawing.drawPath(canvas, path, brush, 0.0f, null, 60)
                Unit
            }

            5 -> {
                val shape = first as OutlineShape
                val brush = second as PathBrush
                val canvas = arg as ContentCanvas
                canvas.drawContent()
                // Draws the outline of the captured shape with the same brush and arguments as
                // opcode 4.
                PathDrawing.drawPath(canvas, shape.outline, brush, 0.0f, null, 60)
                Unit
            }

            6 -> {
                val holder = first as ValueHolder
                val callback = second as Callback
                (holder.value as CallbackRegistry).unregister(callback)
                Unit
            }

            7 -> {
                val state = first as ComposerState
                val callbacks = second as ComposerCallbacks
                val rendering = arg as ComposerRendering
                val builder = ComposerBuilder(0)
                // All existing handlers and the state are copied first, then every one is
                // overwritten below, so the result keeps nothing from the incoming rendering
                // except what the builder itself holds.
                builder.onSendClick = rendering.onSendClick
                builder.onAttachClick = rendering.onAttachClick
                builder.onTextChanged = rendering.onTextChanged
                builder.onCameraClick = rendering.onCameraClick
                builder.onFocusChanged = rendering.onFocusChanged
                builder.onTypingStarted = rendering.onTypingStarted
                builder.onTypingStopped = rendering.onTypingStopped
                builder.state = rendering.state
                builder.state = ComposerState.copyWith(state, null, null, null, null, null, false, 0, null, null, 0, 65535)
                // Each composer event gets its own action over the same callbacks object, with the
                // index choosing the event; onFileClick is set only here.
                builder.onSendClick = ComposerAction(callbacks, 0)
                builder.onAttachClick = ComposerAction(callbacks, 1)
                builder.onTextChanged = ComposerInputAction(callbacks, 0)
                builder.onCameraClick = ComposerAction(callbacks, 2)
                builder.onFocusChanged = ComposerInputAction(callbacks, 1)
                builder.onTypingStarted = ComposerAction(callbacks, 3)
                builder.onTypingStopped = ComposerAction(callbacks, 4)
                builder.onFileClick = ComposerAction(callbacks, 5)
                ComposerRendering(builder)
            }

            8 -> {
                val controller = first as ScreenController
                val state = second as ConversationState
                val capabilities = controller.capabilities
                // Camera availability is taken from the device feature list, not from whether a
                // camera app exists.
                val zHasSystemFeature =
                    capabilities.context.getPackageManager().hasSystemFeature("android.hardware.camera.any")
                val context = capabilities.context
                val empty: Boolean
                // From API 33 the query takes a flags object; older versions use the plain int
                // overload with no flags.
                if (Build.VERSION.SDK_INT >= 33) {
                    val flags = ApiOutlines.resolveInfoFlags()
                    empty = context.getPackageManager().queryIntentActivities(capabilities.pickerIntent(), flags).isEmpty()
                } else {
                    empty = context.getPackageManager().queryIntentActivities(capabilities.pickerIntent(), 0).isEmpty()
                }
                // The second boolean is true when at least one activity can handle the picker
                // intent, and the attachments flag comes from the controller's settings.
                ConversationState.copyWith(
                    state,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    !empty,
                    zHasSystemFeature,
                    null,
                    null,
                    null,
                    false,
                    null,
                    false,
                    false,
                    controller.settings.attachmentsEnabled,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    false,
                    null,
                    268303615
                )
            }

            9 -> {
                val view = first as ConversationScreenView
                val text = second as Spanned
                val banner = arg as BannerState
                // The banner is always the failed type, colored with the alert colors from the
                // view's current state and showing the captured text.
                val type = BannerType.FAILED_BANNER
                val state = view.a.state
                val showAction = state.showBannerAction
                val colors = state.colors
                val alertColor = colors.alertColor
                val onAlertColor = colors.onAlertColor
                BannerState.copyWith(
                    banner,
                    type,
                    null,
                    showAction,
                    onAlertColor,
                    null,
                    alertColor,
                    onAlertColor,
                    text,
                    showAction,
                    18
                )
            }

            10 -> {
                val handler = first as ListItemHandler
                val item = second as LoadMoreItem
                val rendering = arg as LoadMoreRendering
                val builder = RenderingBuilder(11)
                builder.state = rendering.state
                // The click handler is another bound callback over the same handler and item, so
                // clicking routes back with this item.
                builder.onClick = BoundCallback(8, handler, item)
                val text = item.text
                val iconColor = item.iconColor
                val textColor = item.textColor
                // Status is mapped by ordinal: 0 becomes LOADING, 1 FAILED and 2 NONE. Any other
                // ordinal reports the unmatched branch and makes invoke return null.
                val status = when (item.status.ordinal) {
                    0 -> LoadMoreStatus.LOADING
                    1 -> LoadMoreStatus.FAILED
                    2 -> LoadMoreStatus.NONE
                    else -> {
                        Errors.noWhenBranchMatched()
                        return null
                    }
                }
                builder.state = LoadMoreState(text, textColor, iconColor, status)
                LoadMoreRendering(builder)
            }

            11 -> {
                val action = first as (Any?) -> Any?
                val lastClick = second as LongState
                // Example: with a last accepted time of 1000, a call at 1300 differs by 300 and is
                // dropped, while a call at 1500 runs and moves the stored time to 1500.
                val now = System.currentTimeMillis()
                // Ignore repeated calls within 500 ms of the last accepted one
                if (now - lastClick.longValue >= 500L) {
                    lastClick.longValue = now
                    action.invoke(arg)
                }
                Unit
            }

            12 -> {
                // Hands the cache, the editor and the incoming exception, in that order, to the
                // editor's static helper and returns whatever it returns.
                DiskLruCache.Editor.a(
                    first as DiskLruCache,
                    second as DiskLruCache.Editor,
                    arg as IOException,
                )
            }

            13 -> {
                // The argument is ignored; text and both colors come only from the captured
                // operands, with border and text sharing the accent color.
                val view = second as FieldView
                val text = first as String
                val textColor = view.e.state().accentColor()
                val borderColor = view.e.state().accentColor()
                val direction = MessageDirection.INBOUND
                FieldResponseRendering(FieldResponseState(text, borderColor, textColor, 36))
            }

            14 -> {
                val action = first as (Any?) -> Any?
                val option = second as OptionItem
                // Passes only the option's value to the action, not the option itself.
                action.invoke(option.value)
                Unit
            }

            15 -> {
                val registry = first as SubscriptionRegistry
                // Cancels the captured pending subscription in the captured registry; the argument
                // is not used.
                registry.cancel(second as PendingSubscription)
                Unit
            }

            16 -> {
                val response = first as FormResponse
                val view = second as FormResponseView
                val rendering = arg as FormResponseRendering
                val builder = StateBuilder(3)
                builder.state = rendering.state
                val label = response.label
                val answer = response.answer
                val textColor = view.a.state.textColor
                // The text color is read from the view when this runs, while the label and answer
                // come from the captured response.
                builder.state = FormResponseState(textColor, label, answer)
                FormResponseRendering(builder)
            }

            17 -> {
                val view = first as FormView
                val submission = second as FormSubmission
                val rendering = arg as FormRendering
                val builder = rendering.toBuilder()
                // Only the submit handler is replaced; the rest of the rendering is carried over
                // through toBuilder.
                builder.onSubmit = BoundCallback(17, view, submission)
                FormRendering(builder)
            }

            18 -> {
                val updater = first as SelectionUpdater
                val rendering = second as SelectRendering
                val selection = arg as List<*>
                // The updater sees the new selection before the rendering's own onSelected handler
                // does, and both receive the same list.
                updater.invoke(selection)
                rendering.onSelected.invoke(selection)
                Unit
            }

            19 -> {
                val renderer = first as MessageListRenderer
                val file = second as LoadedFile
                val rendering = arg as FileMessageRendering
                val builder = rendering.toBuilder()
                val current = builder.state as FileMessageState
                val status = FileStatus.SUCCESS
                // The file counts as having actions when its action list is non-empty.
                val hasActions = !file.actions.isEmpty()
                val uri = Uri.parse(file.uri)
                val name = file.name
                val mimeType = file.mimeType
                val baseUrl = renderer.baseUrl
                // Only the success state builds file info, from the parsed URI, name, MIME type
                // and the renderer's base URL.
                val info = FileInfo(uri, name, mimeType, baseUrl)
                val colors = file.colors
                val surfaceColor = colors.surfaceColor
                val onPrimaryColor = colors.onPrimaryColor
                val outlineColor = colors.outlineColor
                val primaryColor = colors.primaryColor
                val actionTextColor = colors.actionTextColor
                builder.state = FileMessageState.copyWith(
                    current,
                    info,
                    status,
                    surfaceColor,
                    onPrimaryColor,
                    onPrimaryColor,
                    surfaceColor,
                    outlineColor,
                    primaryColor,
                    hasActions,
                    file.details,
                    actionTextColor,
                    onPrimaryColor,
                    24576
                )
                builder.onClick = renderer.onFileClick
                builder.onLongClick = renderer.onFileLongClick
                // Only the success case attaches the loaded handler.
                builder.onLoaded = renderer.onFileLoaded
                FileMessageRendering(builder)
            }

            20 -> {
                val renderer = first as MessageListRenderer
                val file = second as LoadingFile
                val rendering = arg as FileMessageRendering
                val builder = rendering.toBuilder()
                val current = builder.state as FileMessageState
                val status = FileStatus.LOADING
                val hasActions = !file.actions.isEmpty()
                val colors = file.colors
                val surfaceColor = colors.surfaceColor
                val onPrimaryColor = colors.onPrimaryColor
                val secondaryColor = colors.secondaryColor
                // Loading passes null for the file info and details and uses the secondary color
                // where success uses the on-primary color.
                builder.state = FileMessageState.copyWith(
                    current,
                    null,
                    status,
                    surfaceColor,
                    onPrimaryColor,
                    secondaryColor,
                    surfaceColor,
                    colors.outlineColor,
                    colors.primaryColor,
                    hasActions,
                    null,
                    colors.actionTextColor,
                    secondaryColor,
                    25601
                )
                builder.onClick = renderer.onFileClick
                builder.onLongClick = renderer.onFileLongClick
                FileMessageRendering(builder)
            }

            21 -> {
                val renderer = first as MessageListRenderer
                val file = second as FailedFile
                val rendering = arg as FileMessageRendering
                val builder = rendering.toBuilder()
                val current = builder.state as FileMessageState
                val status = FileStatus.FAILED
                val hasActions = !file.actions.isEmpty()
                val colors = file.colors
                val surfaceColor = colors.surfaceColor
                val onPrimaryColor = colors.onPrimaryColor
                val secondaryColor = colors.secondaryColor
                builder.state = FileMessageState.copyWith(
                    current,
                    null,
                    status,
                    surfaceColor,
                    onPrimaryColor,
                    secondaryColor,
                    surfaceColor,
                    colors.outlineColor,
                    colors.primaryColor,
                    hasActions,
                    null,
                    colors.actionTextColor,
                    secondaryColor,
                    25601
                )
                builder.onClick = renderer.onFileClick
                builder.onLongClick = renderer.onFileLongClick
                // The failed case has the same state as loading but with the FAILED status, and it
                // adds the retry handler.
                builder.onRetry = renderer.onFileRetry
                FileMessageRendering(builder)
            }

            22 -> {
                val host = first as DelayedTaskHost
                // Removes the captured task from the host's handler, so a pending run of it does
                // not happen.
                host.handler.removeCallbacks(second as ScheduledTask)
                Unit
            }

            23 -> {
                val start = first as IntHolder
                val end = second as IntHolder
                val match = arg as MatchResult
                // -1 marks that no match has been seen, so start keeps the first match's start
                // while end moves to just past each later match. For example, matches spanning
                // 2..4 and 8..9 leave start 2 and end 10. The caller must set start to -1 before
                // the first match.
                if (start.value == -1) {
                    start.value = match.range.first
                }
                end.value = match.range.last + 1
                ""
            }

            24 -> {
                val view = first as ImageCellView
                val dimensions = second as ImageDimensions
                val rendering = arg as ImageCellRendering
                val builder = ImageCellBuilder(13)
                builder.image = rendering.image
                val state = rendering.state
                builder.state = state
                // The state copied from the rendering is replaced at once by the result of the
                // view's k call for these dimensions.
                builder.state = ImageCellView.k(dimensions, view, state)
                builder.onClick = view.l0.onClick
                val onLongClick: Function2<*, *, *> = view.l0.onLongClick
                builder.onLongClick = onLongClick
                builder.onLoaded = view.l0.onLoaded
                ImageCellRendering(builder)
            }

            25 -> {
                val host = first as StateObserverHost
                val current = host.current
                Unit
            }

            26 -> {
                val uploads = first as UploadManager
                val file = second as PickedFile
                val uri = arg as String
                val type = UploadType.FILE
                val isImage = FileChecks.isImage(file)
                val parser = MediaTypes.parser
                val mimeType = file.mimeType.value
                // The upload type is always FILE; the image flag and parsed media type come from
                // the picked file, and the upload location is the string argument.
                uploads.enqueue(uri, type, isImage, parser.parse(mimeType))
                Unit
            }

            27 -> {
                val host = first as ListenerHost
                val listener = second as HostListener
                // Registers the listener and marks the host active, then returns a DisposeAction
                // over the same host and listener for the caller to keep.
                host.registry.add(listener)
                (host.active as MutableValueState).setValue(true)
                DisposeAction(2, host, listener)
            }

            else -> {
                // Every opcode not listed above, including negative ones, ends up here and builds
                // an item group rendering from the captured group.
                val group = first as ItemGroup
                val view = second as ItemGroupView
                val rendering = arg as ItemGroupRendering
                val builder = StateBuilder(9)
                builder.state = rendering.state
                builder.state = ItemGroupState(group)
                ItemGroupRendering(builder)
            }
        }
    }
}
