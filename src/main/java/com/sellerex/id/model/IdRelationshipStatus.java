/*
 * Models how the user relates to another account as one of four states: a shared stranger
 * singleton, or one of three acquaintance states that each carry a timestamp. A state is written
 * to a parcel as its enum name followed, for acquaintances only, by the timestamp in epoch
 * milliseconds. A state is read back by createFromParcel, or built from JSON by parseJson. Both
 * decoders turn the name into a RelationshipStatusType and branch on its ordinal, so the enum's
 * declaration order must match the numbered branches in createFromParcel and parseJson.
 */
package com.sellerex.id.model;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import kotlin.NoWhenBranchMatchedException;

import com.sellerex.id.util.KParcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class IdRelationshipStatus implements KParcelable {
    public static final Companion Companion = new Companion(null);
    /**
     * Reads the fields in the order writeToParcel writes them: the name first, then a long only
     * for the three acquaintance states. A null name fails with ParcelFormatException, while a
     * name that is not an enum constant makes valueOf throw an uncaught IllegalArgumentException.
     * For example, "FRIENDS" followed by 1000 gives ordinal 3 and Friends(new Date(1000)).
     */
    public static final Parcelable.Creator<IdRelationshipStatus> CREATOR = new Parcelable.Creator<IdRelationshipStatus>() {
        @Override // android.os.Parcelable.Creator
        public IdRelationshipStatus createFromParcel(Parcel parcel) {
            RelationshipStatusType relationshipStatusType;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String readString = parcel.readString();
            if (readString != null) {
                // Upper-casing with a fixed English locale lets lower-case names match the
                // constants whatever the device locale is.
                String upperCase = readString.toUpperCase(Locale.ENGLISH);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                relationshipStatusType = RelationshipStatusType.valueOf(upperCase);
            } else {
                relationshipStatusType = null;
            }
            if (relationshipStatusType != null) {
                int ordinal = relationshipStatusType.ordinal();
                if (ordinal == 0) {
                    return IdRelationshipStatus.Strangers.INSTANCE;
                }
                if (ordinal == 1) {
                    return new IdRelationshipStatus.Acquaintance.RequestSent(new Date(parcel.readLong()));
                }
                if (ordinal == 2) {
                    return new IdRelationshipStatus.Acquaintance.RequestReceived(new Date(parcel.readLong()));
                }
                if (ordinal == 3) {
                    return new IdRelationshipStatus.Acquaintance.Friends(new Date(parcel.readLong()));
                }
                throw new NoWhenBranchMatchedException();
            }
            throw new ParcelFormatException("Invalid parcel");
        }

        @Override // android.os.Parcelable.Creator
        public IdRelationshipStatus[] newArray(int size) {
            return new IdRelationshipStatus[size];
        }
    };

    private IdRelationshipStatus() {
    }

    /** The JSON and parcel names of the states, in the order the decoders number them. */
    private enum RelationshipStatusType {
        STRANGERS(Strangers.class), REQUEST_SENT(Acquaintance.RequestSent.class),
        REQUEST_RECEIVED(Acquaintance.RequestReceived.class), FRIENDS(Acquaintance.Friends.class);

        /**
         * The concrete class each constant stands for. writeToParcel matches it against getClass()
         * by exact equality, so a subclass of one of these classes would not be found.
         */
        final Class<? extends IdRelationshipStatus> statusClass;

        RelationshipStatusType(Class<? extends IdRelationshipStatus> statusClass) {
            this.statusClass = statusClass;
        }
    }

    public IdRelationshipStatus(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    @Override // com.sellerex.id.util.KParcelable, android.os.Parcelable
    public int describeContents() {
        return KParcelable.DefaultImpls.describeContents(this);
    }

    @Override // com.sellerex.id.util.KParcelable, android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Object found;
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Linear search for the constant whose class is exactly this object's class; that
        // constant's name is what createFromParcel later reads back.
        RelationshipStatusType[] values = RelationshipStatusType.values();
        int length = values.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                found = null;
                break;
            }
            found = values[index];
            if (Intrinsics.areEqual(((RelationshipStatusType) found).statusClass, getClass())) {
                break;
            } else {
                index++;
            }
        }
        RelationshipStatusType it = (RelationshipStatusType) found;
        if (it != null) {
            dest.writeString(it.name());
            // Only acquaintance states add the timestamp as epoch milliseconds. A Strangers parcel
            // holds the name alone, so the reader must not read a long for it.
            if (this instanceof Acquaintance) {
                dest.writeLong(((Acquaintance) this).getTimestamp().getTime());
                return;
            }
            return;
        }
        // Reached when this object's class is none of the four classes listed in the enum.
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static IdRelationshipStatus parseJson(JSONObject jsonObject) {
            try {
                IdRelationshipStatus acquaintance;
                Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
                // The optional timestamp is accepted only as an Integer or a Long; an Integer is
                // widened, so 5 becomes Date(5). JSON null, a missing key or any other type, such
                // as a Double or a String, leaves date null.
                Object opt = jsonObject.opt("timestamp");
                if (Intrinsics.areEqual(opt, JSONObject.NULL)) {
                    opt = null;
                }
                Number number;
                if (opt instanceof Integer) {
                    number = Long.valueOf(((Number) opt).intValue());
                } else if (opt instanceof Long) {
                    number = (Long) opt;
                } else {
                    number = null;
                }
                Date date = number != null ? new Date(number.longValue()) : null;
                // The status key is required, so getString throws JSONException when it is
                // missing. An unknown name such as "blocked" is turned from
                // IllegalArgumentException into JSONException.
                String upperCase = jsonObject.getString("status").toUpperCase(Locale.ENGLISH);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                int ordinal;
                try {
                    ordinal = RelationshipStatusType.valueOf(upperCase).ordinal();
                } catch (IllegalArgumentException e) {
                    throw new JSONException("Invalid JSON");
                }
                // Strangers ignores any timestamp, while the three acquaintance states reject a
                // missing one; for example, {"status":"request_sent","timestamp":5} yields
                // RequestSent(new Date(5)).
                if (ordinal == 0) {
                    acquaintance = Strangers.INSTANCE;
                } else if (ordinal == 1) {
                    if (date == null) {
                        throw new JSONException("Invalid JSON");
                    }
                    acquaintance = new Acquaintance.RequestSent(date);
                } else if (ordinal == 2) {
                    if (date == null) {
                        throw new JSONException("Invalid JSON");
                    }
                    acquaintance = new Acquaintance.RequestReceived(date);
                } else if (ordinal == 3) {
                    if (date == null) {
                        throw new JSONException("Invalid JSON");
                    }
                    acquaintance = new Acquaintance.Friends(date);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return acquaintance;
            } catch (Throwable thrown) {
                // Every failure, including the checked JSONException, leaves this method without
                // being declared, so callers are not forced to catch it.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class Strangers extends IdRelationshipStatus {
        /**
         * The single shared instance. Both decoders return it instead of building new objects, so
         * identity comparison works for this state.
         */
        public static final Strangers INSTANCE = new Strangers();

        private Strangers() {
            super(null);
        }
    }

    public static abstract class Acquaintance extends IdRelationshipStatus {
        /**
         * The time attached to the relationship state, stored as given. Parcels carry it as epoch
         * milliseconds, and JSON supplies it as an integer number of milliseconds.
         */
        private final Date timestamp;

        private Acquaintance(Date date) {
            super(null);
            this.timestamp = date;
        }

        public Acquaintance(Date date, DefaultConstructorMarker defaultConstructorMarker) {
            this(date);
        }

        public final Date getTimestamp() {
            return this.timestamp;
        }

        /**
         * Each concrete acquaintance constructor rejects a null timestamp through its parameter
         * check.
         */
        public static final class RequestSent extends Acquaintance {
            public RequestSent(Date timestamp) {
                super(timestamp, null);
                Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            }
        }

        public static final class RequestReceived extends Acquaintance {
            public RequestReceived(Date timestamp) {
                super(timestamp, null);
                Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            }
        }

        public static final class Friends extends Acquaintance {
            public Friends(Date timestamp) {
                super(timestamp, null);
                Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            }
        }
    }
}
