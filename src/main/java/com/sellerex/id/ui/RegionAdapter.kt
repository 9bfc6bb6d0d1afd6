package com.sellerex.id.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.PhoneNumberUtil
import com.sellerex.id.util.Region
import java.util.Locale

/** A row of the region list: a section header (view type 0) or a region. */
internal abstract class RegionListItem

/**
 * The regions the SMS service covers, named in the player's language and sorted by name under
 * one header per first letter; the player's own region (if covered) heads the list. [filter]
 * keeps the regions whose name or dialling code contains it. A tap picks the region for the
 * dialog's host and closes the dialog.
 */
internal class RegionAdapter(
    private val fragment: RegionListDialogFragment,
    currentRegion: String?,
    private val selectedRegion: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val regions: List<Region> = PhoneNumberUtil.INSTANCE.regions.map { code ->
        val locale = SupercellId.sharedServices.configuration.locale
        Region(Locale("", code).getDisplayCountry(locale), code,
            com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(code))
    }.sortedWith(RegionNameComparator(SupercellId.sharedServices.configuration.collator::compare))

    private val current: Region? = regions.firstOrNull { it.code.equals(currentRegion, ignoreCase = true) }

    var filter: String = ""

    private val items: List<RegionListItem>
        get() {
            val shown = regions.filter {
                filter.isBlank() || it.name.contains(filter.trim(), ignoreCase = true) || "+${it.countryCode}".contains(filter.trim())
            }
            val list = mutableListOf<RegionListItem>()
            if (current != null && current in shown) {
                // The player's own region sits apart above the lettered sections.
                list += CurrentRegionHeaderItem("")
                list += CurrentRegionItem(current)
            }
            shown.groupBy { it.index }.forEach { (index, group) ->
                list += RegionHeaderItem(index)
                group.forEach { list += RegionItem(it) }
            }
            return list
        }

    private var shownItems: List<RegionListItem> = items

    fun getItem(position: Int): RegionListItem = shownItems[position]

    override fun getItemCount(): Int {
        shownItems = items
        return shownItems.size
    }

    override fun getItemViewType(position: Int): Int = if (shownItems[position] is RegionHeaderItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.list_item_region_header else R.layout.list_item_region
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = shownItems[position]) {
            is RegionHeaderItem -> view.findViewById<TextView>(R.id.region_header_title)!!.text = item.title
            is RegionItem -> {
                view.findViewById<TextView>(R.id.region_name)!!.text = item.region.name
                view.findViewById<TextView>(R.id.region_country_code)!!.text = "+${item.region.countryCode}"
                view.isSelected = item.region.code.equals(selectedRegion, ignoreCase = true)
                view.setOnClickListener { _: View ->
                    fragment.listener?.onRegionSelected(item.region.code)
                    fragment.dismissWithAnimation()
                }
            }
        }
    }
}
