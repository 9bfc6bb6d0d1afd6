/*
 * Holds a user's profile and converts it between three forms: a server-style JSON object, the
 * typed fields, and an Android Parcel. The JSON constructor reads nested objects such as "name"
 * and "imageURL" and fills defaults for optional keys. toJSONObject writes back the same key
 * layout that constructor reads. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Derived properties pick the image to show, decide whether changes are
 * allowed and build the games list from the stored fields.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.ui.onboarding.Onboarding
import com.sellerex.id.util.KParcelable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

data class IdProfile(
    val account: IdSocialAccount,
    val name: String?,
    val nameChangeAllowed: Date,
    val avatarImage: String?,
    val imageURL: String?,
    val imageId: String?,
    val imageChangeAllowed: Date,
    val underReviewImageURL: String?,
    val underReviewImageId: String?,
    val qrCodeURL: String?,
    val universalLink: String,
    val forcedOfflineStatus: Boolean,
    val blockIncomingFriendRequests: Boolean,
    val availableSystems: List<IdSystem>,
    val connectedSystems: List<IdConnectedSystem>,
    val supportTier: Int,
    val hasYoungPlayerAccountsConnected: Boolean,
    val email: String?,
    val accountProtection: IdAccountProtection?,
    val conf: JSONObject?,
) : KParcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, and any reordering on one side
     * shifts every later field. Booleans arrive as 0/1 ints, and conf arrives as text that is
     * parsed again. The !! on account, universalLink and both lists throws if the parcel holds
     * null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<IdSocialAccount>(IdSocialAccount::class.java.classLoader)!!,
        parcel.readString(),
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.createTypedArrayList(IdSystem.CREATOR)!!,
        parcel.createTypedArrayList(IdConnectedSystem.CREATOR)!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readParcelable(IdAccountProtection::class.java.classLoader),
        parcel.readString()?.let { JSONObject(it) },
    )

    /**
     * Computed on first access and then cached for this instance, always filtered to the same five
     * platforms.
     */
    val games: List<IdGame> by lazy {
        IdGame.parse(
            availableSystems,
            connectedSystems,
            setOf(
                SupportedDevPlatform.Android,
                SupportedDevPlatform.iOS,
                SupportedDevPlatform.Web,
                SupportedDevPlatform.Facebook,
                SupportedDevPlatform.Windows,
            )
        )
    }

    /**
     * True once the current time reaches imageChangeAllowed. When the JSON had no usable
     * changeAllowed, that date defaulted to construction time, so a change is allowed at once.
     */
    val allowImageChange: Boolean
        get() = Date().compareTo(imageChangeAllowed) >= 0

    val allowNicknameChange: Boolean
        get() = Date().compareTo(nameChangeAllowed) >= 0

    /**
     * Precedence is under-review image, then approved image, then avatar, then Empty. Each image
     * case needs both URL and id, so a URL with a null id falls through to the next case.
     */
    val image: MyProfileImage
        get() = if (underReviewImageId != null && underReviewImageURL != null) {
            MyProfileImage.UnderReviewImage(
                underReviewImageURL,
                underReviewImageId,
            )
        } else if (imageURL != null && imageId != null) {
            MyProfileImage.Image(
                imageURL,
                imageId,
            )
        } else if (avatarImage != null) {
            MyProfileImage.Avatar(
                avatarImage,
            )
        } else {
            MyProfileImage.Empty
        }

    val needsOnboarding: Boolean
        get() {
            // Re-evaluated on every read rather than cached, passing the account and the raw name
            // and image fields.
            return Onboarding.INSTANCE.needsOnboarding(account, name, avatarImage, imageURL, underReviewImageURL)
        }

    /**
     * universalLink, forcedOfflineStatus and both system arrays use get* calls and throw
     * JSONException when missing or mistyped. Every other key is optional. A wrongly typed
     * optional value becomes null or its default: blockIncomingFriendRequests and
     * hasYoungPlayerAccountsConnected default to false, and supportTier becomes 1 unless the value
     * is an Int. The email is read from identifier.value.
     */
    constructor(data: JSONObject) : this(
        account = IdSocialAccount.parse(data),
        name = data.optJSONObject("name")?.opt("name")?.let { it as? String },
        nameChangeAllowed = (data.optJSONObject("name")?.opt("changeAllowed")?.let {
            // Accepts epoch milliseconds as Int or Long only. Any other type, such as a Double,
            // yields null, so the date falls back to the current time.
            when (it) {
                is Int -> it.toLong()
                is Long -> it
                else -> null
            }
        })?.let { Date(it) } ?: Date(),
        avatarImage = data.optJSONObject("avatarImage")?.opt("image")?.let { it as? String },
        imageURL = data.optJSONObject("imageURL")?.opt("URL")?.let { it as? String },
        imageId = data.optJSONObject("imageURL")?.opt("imageId")?.let { it as? String },
        imageChangeAllowed = (data.optJSONObject("imageURL")?.opt("changeAllowed")?.let {
            // Uses the same Int/Long conversion and current-time fallback as the name date.
            when (it) {
                is Int -> it.toLong()
                is Long -> it
                else -> null
            }
        })?.let { Date(it) } ?: Date(),
        underReviewImageURL = data.optJSONObject("underReviewImageURL")?.opt("URL")?.let { it as? String },
        underReviewImageId = data.optJSONObject("underReviewImageURL")?.opt("imageId")?.let { it as? String },
        qrCodeURL = data.opt("qrCodeURL")?.let { it as? String },
        universalLink = data.getString("universalLink"),
        forcedOfflineStatus = data.getBoolean("forcedOfflineStatus"),
        blockIncomingFriendRequests = data.opt("blockIncomingFriendRequests")?.let { it as? Boolean } ?: false,
        availableSystems = IdSystem.parse(data.getJSONArray("availableSystems")),
        connectedSystems = IdConnectedSystem.parse(data.getJSONArray("connectedSystems")),
        supportTier = data.opt("supportTier")?.let { it as? Int } ?: 1,
        hasYoungPlayerAccountsConnected = data.opt("hasYoungPlayerAccountsConnected")?.let { it as? Boolean } ?: false,
        email = data.optJSONObject("identifier")?.opt("value")?.let { it as? String },
        accountProtection = data.optJSONObject("accountProtection")?.let { IdAccountProtection(it) },
        conf = data.optJSONObject("conf"),
    )

    /**
     * Mirrors the key layout the JSON constructor reads, so the output can be parsed back by it.
     */
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            // The account fields are written flat at the top level, each only when present.
            account.scid?.let { put("scid", it) }
            account.appAccount?.let {
                put("app", it.app.app)
                put("appAccount", it.account)
            }
            // nameChangeAllowed is written only alongside a non-null name. Without a name,
            // reparsing resets that date to the current time.
            name?.let {
                put("name", JSONObject().apply {
                    put("name", it)
                    put("changeAllowed", nameChangeAllowed.time)
                })
            }
            avatarImage?.let {
                put("avatarImage", JSONObject().apply {
                    put("image", it)
                })
            }
            // imageId and changeAllowed are written only inside this block, so a null imageURL
            // drops them as well.
            imageURL?.let {
                put("imageURL", JSONObject().apply {
                    put("URL", it)
                    put("imageId", imageId)
                    put("changeAllowed", imageChangeAllowed.time)
                })
            }
            underReviewImageURL?.let {
                put("underReviewImageURL", JSONObject().apply {
                    put("URL", it)
                    put("imageId", underReviewImageId)
                })
            }
            // putOpt skips null values, so optional keys are simply absent instead of being
            // written as JSON null.
            putOpt("qrCodeURL", qrCodeURL)
            // universalLink is non-null, so this always writes the key that the JSON constructor
            // requires.
            putOpt("universalLink", universalLink)
            put("forcedOfflineStatus", forcedOfflineStatus)
            put("blockIncomingFriendRequests", blockIncomingFriendRequests)
            // Each system serializes itself, and the resulting arrays are what IdSystem.parse and
            // IdConnectedSystem.parse read back.
            put(
                "availableSystems",
                JSONArray().apply {
                    for (it in availableSystems) {
                        put(it.toJSONObject())
                    }
                }
            )
            put(
                "connectedSystems",
                JSONArray().apply {
                    for (it in connectedSystems) {
                        put(it.toJSONObject())
                    }
                }
            )
            put("supportTier", supportTier)
            put("hasYoungPlayerAccountsConnected", hasYoungPlayerAccountsConnected)
            // Nested under identifier.value, matching where the JSON constructor looks for the
            // email.
            putOpt("identifier", email?.let {
                JSONObject().apply {
                    put("value", it)
                }
            })
            putOpt("accountProtection", accountProtection?.toJSONObject())
            putOpt("conf", conf)
        }
    }

    /**
     * The order here is the wire format, so any field added here needs the matching read at the
     * same position in the Parcel constructor. Booleans become 1 or 0, and conf is written as its
     * string form or null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeParcelable(account, flags)
        writeString(name)
        writeLong(nameChangeAllowed.time)
        writeString(avatarImage)
        writeString(imageURL)
        writeString(imageId)
        writeLong(imageChangeAllowed.time)
        writeString(underReviewImageURL)
        writeString(underReviewImageId)
        writeString(qrCodeURL)
        writeString(universalLink)
        writeInt(if (forcedOfflineStatus) 1 else 0)
        writeInt(if (blockIncomingFriendRequests) 1 else 0)
        writeTypedList(availableSystems)
        writeTypedList(connectedSystems)
        writeInt(supportTier)
        writeInt(if (hasYoungPlayerAccountsConnected) 1 else 0)
        writeString(email)
        writeParcelable(accountProtection, flags)
        writeString(conf?.toString())
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdProfile> {
            override fun createFromParcel(parcel: Parcel): IdProfile {
                return IdProfile(parcel)
            }

            // Returns a null-filled array of the requested size for the platform to fill.
            override fun newArray(size: Int): Array<IdProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
