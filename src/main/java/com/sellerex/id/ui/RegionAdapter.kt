package com.sellerex.id.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.PhoneNumberUtil
import com.sellerex.id.util.Region
import java.util.Locale

/**
 * The region list of RegionListDialogFragment: the player's current region first, then the SMS
 * regions by name under their index letter, narrowed by [filter] (name or dialling code). Headers
 * are view type 0.
 */
internal class RegionAdapter(
    private val fragment: RegionListDialogFragment,
    currentRegion: String?,
    private val selectedRegion: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val regions: List<Region> = run {
        val configuration = SupercellId.sharedServices.configuration
        val phoneNumbers = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
        PhoneNumberUtil.INSTANCE.regions
            .map { Region(Locale("", it).getDisplayCountry(configuration.locale), it, phoneNumbers.getCountryCodeForRegion(it)) }
            .sortedWith(RegionNameComparator(Comparator<String>(configuration.collator::compare)))
    }

    private val currentRegion: Region? = regions.firstOrNull { it.code == currentRegion }

    var filter: String = ""
        set(value) {
            field = value
            items = buildItems()
        }

    private var items: List<RegionListItem> = buildItems()

    private fun buildItems(): List<RegionListItem> {
        val query = filter.trim()
        val matching = regions.filter {
            query.isEmpty() || it.name.contains(query, ignoreCase = true) || "+${it.countryCode}".startsWith(query)
        }
        val rows = mutableListOf<RegionListItem>()
        currentRegion?.takeIf { it in matching }?.let {
            rows += CurrentRegionHeaderItem(SupercellId.sharedServices.localAssets.instantString("region_list_current_region") ?: "")
            rows += CurrentRegionItem(it)
        }
        matching.groupBy { it.index }.forEach { (index, group) ->
            rows += RegionHeaderItem(index)
            group.mapTo(rows) { RegionItem(it) }
        }
        return rows
    }

    fun getItem(position: Int): RegionListItem = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is RegionHeaderItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.list_item_region_header else R.layout.list_item_region
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is RegionHeaderItem -> holder.itemView.findViewById<TextView>(R.id.region_header_title)!!.text = item.title
            is RegionItem -> {
                holder.itemView.findViewById<TextView>(R.id.region_name)!!.text = item.region.name
                holder.itemView.findViewById<TextView>(R.id.region_country_code)!!.text = "+${item.region.countryCode}"
                holder.itemView.isSelected = item.region.code == selectedRegion
                holder.itemView.setOnClickListener { fragment.regionSelected(item.region) }
            }
        }
    }
}
