/*
 * Shows a searchable list of regions in a dialog and keeps its host as a RegionListener.
 * onCreateDialog picks the dialog form and onCreateView inflates the shared layout. onViewCreated
 * wires the list, RegionAdapter, fast scroller, sticky section header and search filter, and
 * onActivityCreated then sizes the window and plays the entry animation. Options travel in the
 * arguments bundle built by newInstance: the current and selected region plus a width and height.
 * Taps on the dimmer and the back key go through dismissWithAnimation, while the search field and
 * a touch interceptor keep the soft keyboard out of the way.
 */
package com.sellerex.id.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.dp
import kotlin.math.roundToInt
import com.sellerex.id.view.FastScroll
import com.sellerex.id.view.TouchInterceptingFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Lists regions for picking: an animated overlay in mobile landscape, otherwise an
 * BottomSheetDialog bottom sheet. The host must implement RegionListener.
 */
internal class RegionListDialogFragment : AppCompatDialogFragment() {

    /**
     * Callback the host implements; onAttach casts the parent fragment, or else the context, to
     * this type.
     */
    interface RegionListener {
        fun onRegionSelected(region: String)
    }

    /**
     * Non-null only between onAttach and onDetach; onDetach clears it so the fragment keeps no
     * reference to a detached host.
     */
    internal var listener: RegionListener? = null

    /**
     * Looks the adapter up from the current view each time; yields null if the list's adapter is
     * not a RegionAdapter, and requireView throws when no view exists.
     */
    private fun getRegionAdapter(): RegionAdapter? {
        return requireView().findViewById<RecyclerView>(R.id.list)!!.adapter as? RegionAdapter
    }

    /**
     * Does nothing once the view is gone; it hides the keyboard by the view's window token rather
     * than by a particular focused child.
     */
    private fun hideKeyboard() {
        val view = view ?: return
        val context = view.context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Keeps a separate TextView above the list showing the title of the section being scrolled
     * through. lastHeaderPos lives in the closure and persists across scroll callbacks, so the
     * text is rewritten only when the section or its title changes.
     */
    private fun setupStickyHeader(adapter: RegionAdapter) {
        val stickyHeader = requireView().findViewById<View>(R.id.region_header_title_sticky) as TextView
        var lastHeaderPos = -1
        requireView().findViewById<RecyclerView>(R.id.list)!!
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Child 0 is the topmost laid-out row; an empty list has none, so the sticky
                    // header is hidden.
                    val firstVisibleView = recyclerView.getChildAt(0)
                    if (firstVisibleView == null) {
                        stickyHeader.visibility = View.INVISIBLE
                        return
                    }

                    var firstVisibleViewPosition =
                        recyclerView.getChildViewHolder(firstVisibleView)?.absoluteAdapterPosition ?: -1
                    // -1 means the row has no adapter position, so no section can be found for it.
                    if (firstVisibleViewPosition == -1) {
                        stickyHeader.visibility = View.INVISIBLE
                        return
                    }

                    // Walk back to the header of the section the first visible item belongs to
                    var headerPos = -1
                    // View type 0 is what this code treats as a section header. Example: row 0 is
                    // a header, rows 1 to 5 are regions, and row 3 is first visible; the loop
                    // checks 3, 2, 1, 0 and stops at 0.
                    while (adapter.getItemViewType(firstVisibleViewPosition) != 0) {
                        firstVisibleViewPosition -= 1
                        if (firstVisibleViewPosition < 0) break
                    }
                    if (firstVisibleViewPosition >= 0) {
                        headerPos = firstVisibleViewPosition
                    }

                    // Rows that come before any type-0 row get no sticky title.
                    if (headerPos < 0) {
                        stickyHeader.visibility = View.INVISIBLE
                        return
                    }

                    // A type-0 row that is not a RegionHeaderItem yields a null title instead of a
                    // cast failure.
                    val headerItem = adapter.getItem(headerPos) as? RegionHeaderItem
                    val headerTitle = headerItem?.title?.toString()
                    if (headerPos != lastHeaderPos || stickyHeader.text.toString() != headerTitle) {
                        lastHeaderPos = headerPos
                        stickyHeader.text = headerItem?.title
                    }

                    val stickyViewBottom = stickyHeader.bottom
                    val stickyViewHeight = stickyHeader.height

                    // Push the sticky header up while the next section header passes under it
                    var nextHeaderDy = 0f
                    currentHeader@ for (i in 0 until recyclerView.childCount) {
                        val itemView = recyclerView.getChildAt(i)
                        val itemPos = recyclerView.getChildViewHolder(itemView)?.absoluteAdapterPosition ?: -1

                        // y is the row's bottom. When the row starts below the list's top edge, y
                        // becomes top + sticky height, the point where a header drawn at this row
                        // would end.
                        var y = itemView.bottom
                        if (itemView.top > 0) y += stickyViewHeight - itemView.height

                        // Matches a header row that overlaps the sticky band: its top has reached
                        // the sticky bottom, but its end from above still lies below it.
                        if ((adapter.getItemViewType(itemPos) == 0 && y > stickyViewBottom && itemView.top <= stickyViewBottom)) {
                            // The overlapping header is the current section's own row, still
                            // visible in place, so the sticky copy is hidden to avoid drawing it
                            // twice.
                            if (itemPos == lastHeaderPos) {
                                stickyHeader.visibility = View.INVISIBLE
                                return
                            }

                            // Example: sticky height 40, sticky bottom 40, next header top 25: y =
                            // 25 + 40 = 65 > 40 and 25 ≤ 40, so translationY = 25 − 40 = −15,
                            // which lifts the sticky header 15px.
                            nextHeaderDy = (itemView.top - stickyViewHeight).toFloat()
                            break@currentHeader
                        }
                    }

                    // With no overlapping header, nextHeaderDy stays 0 and the sticky header rests
                    // in place.
                    stickyHeader.visibility = View.VISIBLE
                    stickyHeader.translationY = nextHeaderDy
                }
            })
    }

    /**
     * With a dimmer, the dimmer fades over 150 ms and the dialog is dismissed when that fade ends,
     * which leaves time for the 100 ms slide-out of the container to finish first.
     * dismissAllowingStateLoss avoids an exception if state was already saved. Without a dimmer,
     * the dialog is dismissed at once.
     */
    fun dismissWithAnimation() {
        val dimmer = requireView().findViewById<View?>(R.id.dimmer)
        if (dimmer != null) {
            dimmer.animate().setDuration(150)
                .setInterpolator(BezierCurveKt.getBezierEaseOut())
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dismissAllowingStateLoss()
                    }
                })
                .start()
        } else {
            super.dismiss()
        }

        // The container is reset to its resting pose, then slides down by its own measured height
        // while fading to half opacity.
        requireView().findViewById<LinearLayout?>(R.id.container)?.also { v ->
            v.afterLaidOut {
                v.translationY = 0f
                v.translationX = 0f
                v.alpha = 1f

                v.animate()
                    .setDuration(100)
                    .setInterpolator(BezierCurveKt.getBezierEaseOut())
                    .translationY(v.measuredHeight.toFloat())
                    .alpha(0.5f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // ViewPropertyAnimator keeps its listener for later animations on the
                            // same view, so the listener is cleared once this one ends.
                            v.animate().setListener(null)
                        }
                    })
                    .start()
            }
        }
    }

    /**
     * The hard-coded RIGHT keeps the tablet sheet on the physical right even in right-to-left
     * layouts.
     */
    @SuppressLint("RtlHardcoded")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after the dialog and view exist, so both forms can be sized here and the overlay
        // can be animated in.
        super.onActivityCreated(savedInstanceState)

        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            // If the arguments bundle is missing, the root view keeps the height it was inflated
            // with.
            val height = arguments?.getInt(HEIGHT)
            if (height != null) {
                view?.layoutParams?.height = height
            }

            val bottomSheet = dialog as BottomSheetDialog
            val fragLayout = bottomSheet.findViewById<FrameLayout>(com.google.android.material.R.id.container)
            // Turning off fitsSystemWindows on the sheet's container and coordinator stops them
            // from adding padding for system bar insets.
            fragLayout?.setFitsSystemWindows(false)
            val coordinator = bottomSheet.findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)
            coordinator?.setFitsSystemWindows(false)

            val resources = resources
            // On screens where isSortOfATablet holds, the sheet takes the width passed in and is
            // pinned to the top-right of the coordinator.
            val isTablet = resources.isSortOfATablet
            if (isTablet) {
                val selectionBottomSheet =
                    bottomSheet.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                if (selectionBottomSheet != null) {

                    val w = arguments?.getInt(WIDTH)
                    if (w != null) {
                        selectionBottomSheet.layoutParams?.width = w
                    }
                    val selectionBottomSheetParams = selectionBottomSheet.layoutParams
                    // Gravity can only be set through CoordinatorLayout params, hence the type
                    // check.
                    if (selectionBottomSheetParams is CoordinatorLayout.LayoutParams) {
                        selectionBottomSheetParams.gravity =
                            Gravity.RIGHT or Gravity.TOP
                    }
                }
            }
        } else {
            // In the overlay form the width argument is capped by a dimension resource: width 1200
            // with a max of 900 gives 900, and width 600 gives 600.
            val width = arguments?.getInt(WIDTH)
            if (width != null) {
                val maxWidth = resources.getDimensionPixelSize(R.dimen.region_code_dialog_max_width)
                requireView().findViewById<LinearLayout?>(R.id.container)?.layoutParams?.width =
                    minOf(width, maxWidth)
            }

            val dimmer = requireView().findViewById<View?>(R.id.dimmer)
            if (dimmer != null) {
                // Fades the dimmer in from transparent over 100 ms once it is laid out.
                dimmer.afterLaidOut {
                    dimmer.alpha = 0f

                    dimmer.animate()
                        .setDuration(100)
                        .alpha(1f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                dimmer.animate().setListener(null)
                            }
                        })
                        .start()
                }
            }

            requireView().findViewById<LinearLayout?>(R.id.container)?.also { v ->
                v.afterLaidOut {
                    v.translationY = v.height.toFloat()
                    v.translationX = 0f
                    v.alpha = 0.5f

                    v.animate()
                        .setDuration(200)
                        .setInterpolator(BezierCurveKt.getBezierEaseOut())
                        .translationY(0f)
                        .alpha(1f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // The listener is cleared for the same reason as in
                                // dismissWithAnimation.
                                v.animate().setListener(null)
                            }
                        })
                        .start()
                }
            }
        }


        // Clear the translucent status bar flag on the dialog window.
        dialog?.window?.also {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val activity = activity
            // Both dialog forms share this window setup. FLAG_NOT_TOUCH_MODAL lets touches outside
            // the dialog window pass to the windows behind it.
            if (activity != null && activity.isFullscreen()) {
                // keep the dialog fullscreen when the activity is
                it.addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers a parent fragment over the activity context. The cast throws ClassCastException
        // at attach when the chosen host does not implement RegionListener, even if the other one
        // does.
        listener = parentFragment?.let { it as RegionListener } ?: run { context as RegionListener }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Plays the cancel effect before the default cancel handling, for any cancel the dialog
        // reports.
        SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.CANCEL_BUTTON_01)
        super.onCancel(dialog)
    }

    /**
     * Picks the dialog form from the screen configuration. setStyle runs before each dialog is
     * built, so the theme property returns the style just chosen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val resources = resources
        if (resources.isMobileLandscape) {
            setStyle(STYLE_NO_TITLE, R.style.SupercellIdTheme)
            // A back press in the overlay plays the cancel sound and animates out, instead of the
            // default immediate cancel.
            return object : Dialog(requireContext(), theme) {
                override fun onBackPressed() {
                    SupercellId.sharedServices.audioPlayer
                        .playAudioEffect(AudioPlayer.Effect.CANCEL_BUTTON_01)
                    dismissWithAnimation()
                }
            }
        }

        setStyle(STYLE_NO_TITLE, R.style.SupercellIdBottomSheetDialogTheme)
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // The sheet view exists only once the dialog is shown, so its behavior is set in the show
        // listener. It opens fully expanded, and with skipCollapsed and isHideable set, a downward
        // drag hides it rather than stopping at a peek height.
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.also {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.from(it).skipCollapsed = true
                BottomSheetBehavior.from(it).isHideable = true
            }
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated with attachToRoot false; the dialog fragment places the view into its dialog
        // itself.
        return inflater.inflate(R.layout.fragment_region_list_dialog, container, false)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Wires dismissal, keyboard handling, the list with its adapter, fast scroller and sticky
     * header, and then the search field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View?>(R.id.dimmer)?.setOnClickListener {
            SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.CANCEL_BUTTON_01)
            dismissWithAnimation()
        }

        // The click listener plays the cancel effect itself, so the system click sound is turned
        // off to avoid playing two sounds.
        requireView().findViewById<View?>(R.id.dimmer)?.setSoundEffectsEnabled(false)

        requireView().findViewById<TouchInterceptingFrameLayout>(R.id.touchInterceptor)!!
            .setTouchInterceptor {
                hideKeyboard()
            }

        requireView().findViewById<RecyclerView>(R.id.list)!!.setHasFixedSize(true)

        val currentRegion = arguments?.getString(CURRENT_REGION)
        // currentRegion may be absent and then stays null; the selected region falls back to "us"
        // when no argument was stored.
        val selectedRegion = arguments?.getString(SELECTED_REGION) ?: "us"

        // The adapter must exist before setupStickyHeader runs, because the scroll listener reads
        // item types and items from it.
        val adapter = RegionAdapter(this, currentRegion, selectedRegion)
        requireView().findViewById<RecyclerView>(R.id.list)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list)!!.adapter = adapter

        requireView().findViewById<FastScroll>(R.id.fastscroll)!!.setRecyclerView(
            requireView().findViewById<RecyclerView>(R.id.list)!!
        )
        setupStickyHeader(adapter)

        val drawable = context?.let {
            PathDrawable.Companion.newMagnifyingGlass(it)
        }
        if (drawable != null) {
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are fixed
            // here to a 16dp square rounded to whole pixels.
            val size = 16.dp
            drawable.bounds = Rect(
                0,
                0,
                size.roundToInt(),
                size.roundToInt()
            )
        }

        requireView().findViewById<EditText>(R.id.searchField)!!
            .afterLaidOut {
                requireView().findViewById<EditText>(R.id.searchField)!!
                    .setCompoundDrawablesRelative(drawable, null, null, null)
            }

        requireView().findViewById<EditText>(R.id.searchField)!!
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Every edit passes the whole text to the adapter's filter and rebinds the entire
                // list. The adapter is looked up fresh each time, and the handler returns early if
                // the list's adapter is not a RegionAdapter.
                override fun afterTextChanged(editable: Editable?) {
                    val text = editable.toString()

                    val adapter = getRegionAdapter() ?: return
                    adapter.filter = text
                    adapter.notifyDataSetChanged()
                }
            })

        // The keyboard is dismissed whenever the search field loses focus.
        requireView().findViewById<EditText>(R.id.searchField)!!.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboard()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Argument keys shared by newInstance and the lifecycle methods that read them back.
     */
    companion object {
        internal const val CURRENT_REGION = "currentRegion"
        internal const val SELECTED_REGION = "selectedRegion"
        internal const val WIDTH = "width"
        internal const val HEIGHT = "height"

        /**
         * Stores every option in the arguments bundle, which the framework restores when it
         * recreates the fragment. currentRegion may be null. Width and height are pixel sizes that
         * onActivityCreated applies to layout params.
         */
        fun newInstance(
            currentRegion: String?,
            selectedRegion: String,
            sheetWidth: Int,
            sheetHeight: Int
        ): RegionListDialogFragment {
            val fragment = RegionListDialogFragment()
            val arguments = Bundle()
            arguments.putString(CURRENT_REGION, currentRegion)
            arguments.putString(SELECTED_REGION, selectedRegion)
            arguments.putInt(WIDTH, sheetWidth)
            arguments.putInt(HEIGHT, sheetHeight)
            fragment.arguments = arguments
            return fragment
        }
    }
}
