/*
 * Feeds a list of Row items to a RecyclerView, using each row's layout resource as its view type
 * and filling the divider, header, message and error layouts in the holder's bind. A holder whose
 * onUpdate is set during binding is registered with a shared observable, so the adapter's
 * notifyObservers runs the callbacks of all such registered holders. Recycling or rebinding a
 * holder clears its callback and unregisters it. Subclasses add per-row work through the
 * three-argument onBindViewHolder.
 */
package com.sellerex.id.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.drawable.OuterShadow
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Observable
import java.util.Observer

internal open class RowAdapter(var data: List<Row> = emptyList()): RecyclerView.Adapter<RowAdapter.RowViewHolder>() {
    override fun getItemCount(): Int = data.count()
    /**
     * Because the view type is the layout id, onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int): Int = data[position].layoutResId
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder
            = RowViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    final override fun onViewRecycled(holder: RowViewHolder) {
        holder.onUpdate = null
        rowsChanged.deleteObserver(holder)
    }
    final override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = data[position]

        // A rebound holder drops its old row's registration, as a recycled one does.
        onViewRecycled(holder)
        holder.bind(item)
        onBindViewHolder(holder, position, item)
        // Only holders given a callback by the subclass hook are registered, so onUpdate must be
        // assigned inside the three-argument onBindViewHolder.
        if (holder.onUpdate != null) {
            rowsChanged.addObserver(holder)
        }
    }

    /**
     * Runs after bind has filled the standard views, so a subclass sees the holder already
     * populated.
     */
    open fun onBindViewHolder(holder: RowViewHolder, position: Int, item: Row) {}
    /**
     * Each holder remembers the row it last showed and acts as an observer that forwards
     * notifications to onUpdate.
     */
    class RowViewHolder internal constructor(val containerView: View) : RecyclerView.ViewHolder(containerView), Observer {
        override fun update(o: Observable?, arg: Any?) {
            onUpdate?.invoke(o, arg)
        }

        fun bind(item: Row) {
            this.item = item

            when (item) {
                is DividerRow -> containerView.findViewById<View>(R.id.listDivider)!!.addDropShadow(shape = OuterShadow.Shape.MIDDLE)
                is SectionHeaderRow -> containerView.findViewById<TextView>(R.id.title)!!.setTextKey(item.titleKey)
                is MessageRow -> containerView.findViewById<TextView>(R.id.message_text)!!.setTextKey(item.messageKey)
                is ErrorRow -> {
                    containerView.findViewById<TextView>(R.id.errorTitleTextView)!!.setTextKey(item.error.titleKey)
                    containerView.findViewById<TextView>(R.id.errorTextTextView)!!.setTextKey(item.error.textKey, replacements = MapsKt.mapOfNotNull(item.error.textReplacement))
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setTextKey("account_friend_api_error_server_btn_retry")
                }
            }
        }
        var onUpdate: ((Observable?, Any?) -> Unit)? = null
        /**
         * Only bind sets this, so it always matches the row most recently bound.
         */
        var item: Row? = null; private set
    }
    // Marks itself changed so that every notification reaches the observers
    private val rowsChanged = object : Observable() {
        override fun notifyObservers() {
            setChanged()
            super.notifyObservers()
        }
    }
    /**
     * Runs the onUpdate of every currently registered holder.
     */
    fun notifyObservers() { rowsChanged.notifyObservers() }
}
