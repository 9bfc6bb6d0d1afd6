/*
 * Holds the systems available to the player and the ids of the connected ones, and converts them
 * to and from JSON and a Parcel. The JSON constructor reads both arrays through private helpers
 * that treat a missing array as empty and skip elements that aren't objects. toJSONObject writes
 * the same keys and element shapes, so its output can be parsed back the same way. The Parcel
 * format writes the available systems, then the connected ids, and reads them in that order.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdInfo(val availableSystems: List<IdSystem>, val connectedSystems: List<String>) : KParcelable {
    companion object {
        @Suppress("unused")
        @JvmField val CREATOR: Parcelable.Creator<IdInfo> = object : Parcelable.Creator<IdInfo> {
            override fun createFromParcel(source: Parcel): IdInfo = IdInfo(source)
            override fun newArray(size: Int): Array<IdInfo?> = arrayOfNulls(size)

        }

        @Throws(JSONException::class)
        private fun parseAvailableSystems(data: JSONObject): List<IdSystem> {
            // optJSONArray gives null both when the key is absent and when the value isn't an
            // array, and either case yields an empty list.
            val systemArray = data.optJSONArray("availableSystems") ?: return emptyList()
            val systems = mutableListOf<IdSystem>()
            for (i in 0 until systemArray.length()) {
                val systemInfo = systemArray.optJSONObject(i)
                    ?.let { jsonObject ->
                        IdSystem(jsonObject)
                    }
                    ?: continue
                systems.add(systemInfo)
            }

            return systems
        }

        @Throws(JSONException::class)
        private fun parseConnectedSystems(data: JSONObject): List<String> {
            val connectedArray = data.optJSONArray("connectedSystems") ?: return emptyList()
            val connectedSystems = mutableListOf<String>()

            for (j in 0 until connectedArray.length()) {
                val systemId = connectedArray.optJSONObject(j)
                    ?.let { jsonObject ->
                        jsonObject.opt("system").takeIf { it != null && it != JSONObject.NULL } as? String
                    }
                    ?: continue

                connectedSystems.add(systemId)
            }
            return connectedSystems
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(IdSystem.CREATOR)!!,
        parcel.createStringArrayList()!!)

    @Throws(JSONException::class)
    constructor(data: JSONObject): this(
        parseAvailableSystems(data),
        parseConnectedSystems(data)
    )

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val parent = JSONObject()

        val availableSystemsArray = JSONArray()
        for (availableSystem in availableSystems) {
            availableSystemsArray.put(availableSystem.toJSONObject())
        }
        parent.put("availableSystems", availableSystemsArray)

        val connectedSystemsArray = JSONArray()
        // The array is attached before it is filled, and the parent keeps the same array instance,
        // so the entries added below still appear in the output.
        parent.put("connectedSystems", connectedSystemsArray)
        for (connectedSystem in connectedSystems) {
            // Each id is wrapped as {"system": id}, the shape parseConnectedSystems reads back.
            val systemArray = JSONObject()
            systemArray.put("system", connectedSystem)
            connectedSystemsArray.put(systemArray)
        }

        return parent
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeTypedList(availableSystems)
        writeStringList(connectedSystems)
    }
}
