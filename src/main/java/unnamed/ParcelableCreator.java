/*
 * Rebuilds many different parcelable value types from a Parcel, and allocates typed arrays of
 * them, through one Parcelable.Creator whose integer kind picks the target type. createFromParcel
 * and newArray branch on the same kind values, so kind 0 reads and allocates one type, kind 1
 * another, and so on up to 28, and every other value falls through to GameEntity in both methods.
 * Most read branches follow one pattern: ParcelReader.readHeader yields an end position, a loop
 * reads one int header per field and takes its low 16 bits as the field id, unknown ids go to
 * ParcelReader.skipField, and ParcelReader.ensureAtEnd gets that end once the loop stops. Kinds 8
 * and 17 to 20 instead read raw values in a fixed order with no header.
 */
package unnamed;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.DowngradeableSafeParcel;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.events.zze;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.zzc;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.internal.zzf;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsClientOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.UvmEntries;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzak;
import com.google.android.gms.fido.fido2.api.common.zzaw;
import com.google.android.gms.fido.fido2.api.common.zzh;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.android.gms.fido.u2f.api.common.ErrorCode;
import com.google.android.gms.fido.u2f.api.common.ErrorResponseData;
import com.google.android.gms.fido.u2f.api.common.KeyHandle;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.internal.game.ScreenshotEntity;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.location.SleepClassifyEvent;
import com.google.android.gms.location.SleepSegmentEvent;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.location.zzbo;
import com.google.android.gms.location.zzbq;
import com.google.android.gms.location.zzbx;
import com.google.android.gms.recaptchabase.ExecuteResult;
import com.google.android.libraries.play.games.internal.zzcl;
import com.google.android.libraries.play.games.internal.zzcn;
import com.google.android.libraries.play.games.internal.zzcs;
import com.google.android.libraries.play.games.internal.zzcv;

import java.util.ArrayList;

/**
 * Creator shared by several parcelable types; {@code kind} selects which type is read or allocated.
 * Local names such as {@code field3} hold the value read from parcel field id 3.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * The selector is fixed at construction, and both createFromParcel and newArray branch on it,
     * so one instance reads and allocates the same type every time. Values 0 to 28 each have their
     * own branch. Any other value, negatives included, takes the final GameEntity branch in both
     * methods.
     */
    public final int kind;

    /**
     * Stores the selector without a range check, so an out-of-range value is not rejected and
     * simply lands in the fallback branch of each method.
     */
    public ParcelableCreator(int i10) {
        this.kind = i10;
    }

    /**
     * Dispatches on kind to a per-type reader. In the header-based branches each id overwrites its
     * local, so an id that appears twice keeps the later value. An id that never appears leaves
     * the local at its initial value, and that value reaches the constructor. The initial values
     * therefore act as the defaults for missing fields.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Read into a local once, so every comparison in the chain tests the same value.
        int i10 = this.kind;
        if (i10 == 0) {
            // The returned end position bounds the field loop below. Every branch inside the loop
            // must consume its field's bytes, or the position would not advance and the loop would
            // not finish.
            int end = ParcelReader.readHeader(parcel);
            // These starting values become the result when a field is absent. Fields 3 and 4
            // become -1 and fields 1 and 2 become 1, unlike most other branches, which start at
            // zero or null.
            long field3 = -1L;
            long field4 = -1L;
            int field1 = 1;
            int field2 = 1;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The mask keeps the low 16 bits as the field id. For example, a header of 131075
                // is 2·65536 + 3, so the id is 3. The whole header, upper bits included, is still
                // passed to the ParcelReader call that reads the payload.
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    field1 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 2) {
                    field2 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 3) {
                    field3 = ParcelReader.readLong(header, parcel);
                } else if (fieldId != 4) {
                    // An unrecognised id is handed to skipField with its header rather than
                    // treated as an error, so a parcel carrying extra fields still reads and the
                    // position moves past the payload.
                    ParcelReader.skipField(header, parcel);
                } else {
                    field4 = ParcelReader.readLong(header, parcel);
                }
            }
            // Receives the same end that bounded the loop, after every field up to it has been
            // consumed.
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow field-id order 1 to 4.
            return new zzbo(field1, field2, field3, field4);
        } else if (i10 == 1) {
            int end = ParcelReader.readHeader(parcel);
            PendingIntent pendingIntent = null;
            ArrayList list = null;
            // Field 3 starts as an empty string rather than null, so a parcel without field 3
            // still passes a non-null string to the constructor.
            String str = "";
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    list = ParcelReader.readStringList(header, parcel);
                } else if (fieldId == 2) {
                    // A nested parcelable is read through the CREATOR of its declared class, with
                    // the field header passed along. The result is cast back because the reader
                    // returns a general type.
                    pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                } else if (fieldId != 3) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    str = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow id order: string list, PendingIntent, then string. Either of the
            // first two stays null when absent.
            return new zzbq(list, pendingIntent, str);
        } else if (i10 == 2) {
            int end = ParcelReader.readHeader(parcel);
            int field1 = 0;
            int field2 = 0;
            int field3 = 0;
            int field4 = 0;
            int field5 = 0;
            int field6 = 0;
            int field7 = 0;
            // Field 8 is the only boolean among the nine fields and defaults to false. The other
            // eight are ints that default to zero.
            boolean field8 = false;
            int field9 = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // A switch replaces the if-chain for the nine known ids. Any id outside 1 to 9
                // reaches default and is skipped.
                switch (65535 & header) {
                    case 1:
                        field1 = ParcelReader.readInt(header, parcel);
                        break;
                    case 2:
                        field2 = ParcelReader.readInt(header, parcel);
                        break;
                    case 3:
                        field3 = ParcelReader.readInt(header, parcel);
                        break;
                    case 4:
                        field4 = ParcelReader.readInt(header, parcel);
                        break;
                    case 5:
                        field5 = ParcelReader.readInt(header, parcel);
                        break;
                    case 6:
                        field6 = ParcelReader.readInt(header, parcel);
                        break;
                    case 7:
                        field7 = ParcelReader.readInt(header, parcel);
                        break;
                    case 8:
                        field8 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 9:
                        field9 = ParcelReader.readInt(header, parcel);
                        break;
                    default:
                        ParcelReader.skipField(header, parcel);
                        break;
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow id order 1 to 9 exactly.
            return new SleepClassifyEvent(field1, field2, field3, field4, field5, field6, field7, field8, field9);
        } else if (i10 == 3) {
            int end = ParcelReader.readHeader(parcel);
            // Fields 1 and 2 are longs and fields 3 to 5 are ints. The types matter because each
            // ParcelReader call consumes a different payload width.
            long field1 = 0L;
            long field2 = 0L;
            int field3 = 0;
            int field4 = 0;
            int field5 = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    field1 = ParcelReader.readLong(header, parcel);
                } else if (fieldId == 2) {
                    field2 = ParcelReader.readLong(header, parcel);
                } else if (fieldId == 3) {
                    field3 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 4) {
                    field4 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 5) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    field5 = ParcelReader.readInt(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Constructor order differs from id order: the three ints from fields 3, 4 and 5 come
            // first, then the longs from fields 1 and 2. For example, field1 = 100, field2 = 200
            // and field3 = 7 give SleepSegmentEvent(7, field4, field5, 100, 200).
            return new SleepSegmentEvent(field3, field4, field5, field1, field2);
        } else if (i10 == 4) {
            int end = ParcelReader.readHeader(parcel);
            ArrayList list = null;
            int field2 = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    // Field 1 is a list whose elements are read with zzbx.CREATOR, the same type
                    // that kind 5 builds. It stays null when the field is absent.
                    list = ParcelReader.readTypedList(parcel, header, zzbx.CREATOR);
                } else if (fieldId != 2) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    field2 = ParcelReader.readInt(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // The int from field 2 is passed before the list from field 1, the reverse of id
            // order.
            return new SleepSegmentRequest(field2, list);
        } else if (i10 == 5) {
            int end = ParcelReader.readHeader(parcel);
            int field1 = 0;
            int field2 = 0;
            int field3 = 0;
            int field4 = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    field1 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 2) {
                    field2 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 3) {
                    field3 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 4) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    field4 = ParcelReader.readInt(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Four int fields, passed in id order 1 to 4, each zero when absent.
            return new zzbx(field1, field2, field3, field4);
        } else if (i10 == 6) {
            int end = ParcelReader.readHeader(parcel);
            ArrayList list = null;
            boolean flag = false;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    // List elements use the zzf imported from the drive query package, not the
                    // fido zzf used by kind 7.
                    list = ParcelReader.readTypedList(parcel, header, zzf.CREATOR);
                } else if (fieldId != 2) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    flag = ParcelReader.readBoolean(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // The list stays null when field 1 is missing, and the flag stays false when field 2
            // is missing.
            return new SortOrder(list, flag);
        } else if (i10 == 7) {
            int end = ParcelReader.readHeader(parcel);
            UvmEntries uvmEntries = null;
            // This zzf is written fully qualified because the bare name zzf already refers to the
            // drive query class imported for kind 6.
            com.google.android.gms.fido.fido2.api.common.zzf field2 = null;
            AuthenticationExtensionsCredPropsOutputs authenticationExtensionsCredPropsOutputs = null;
            zzh field4 = null;
            String str2 = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    uvmEntries = (UvmEntries) ParcelReader.readParcelable(parcel, header, UvmEntries.CREATOR);
                } else if (fieldId == 2) {
                    field2 = (com.google.android.gms.fido.fido2.api.common.zzf) ParcelReader.readParcelable(parcel, header,
                            com.google.android.gms.fido.fido2.api.common.zzf.CREATOR);
                } else if (fieldId == 3) {
                    authenticationExtensionsCredPropsOutputs = (AuthenticationExtensionsCredPropsOutputs) ParcelReader.readParcelable(parcel, header, AuthenticationExtensionsCredPropsOutputs.CREATOR);
                } else if (fieldId == 4) {
                    field4 = (zzh) ParcelReader.readParcelable(parcel, header, zzh.CREATOR);
                } else if (fieldId != 5) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    str2 = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Five fields in id order 1 to 5. Any absent one reaches the constructor as null.
            return new AuthenticationExtensionsClientOutputs(uvmEntries, field2, authenticationExtensionsCredPropsOutputs, field4, str2);
        } else if (i10 == 8) {
            // No header or field loop here: the whole payload is one raw int, matched against the
            // enum's constants.
            int code = parcel.readInt();
            // Linear scan over values(). The first constant whose a equals the read int is
            // returned.
            for (ErrorCode errorCode : ErrorCode.values()) {
                if (code == errorCode.a) {
                    return errorCode;
                }
            }
            // An int that matches no constant becomes OTHER_ERROR rather than an exception, so
            // unrecognised codes still produce a value.
            return ErrorCode.OTHER_ERROR;
        } else if (i10 == 9) {
            // These two static calls run before any byte is read, in the same order as in the
            // final branch.
            DowngradeableSafeParcel.G1();
            DowngradeableSafeParcel.F1();
            int end = ParcelReader.readHeader(parcel);
            // Every field is skipped whatever its id, so no parcel content reaches the result. The
            // loop is still needed so the position reaches end before ensureAtEnd.
            while (parcel.dataPosition() < end) {
                ParcelReader.skipField(parcel.readInt(), parcel);
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Built with no arguments, since nothing read from the parcel is kept.
            return new RoomEntity();
        } else if (i10 == 10) {
            int end = ParcelReader.readHeader(parcel);
            String str3 = null;
            // Boxed Long is used so an absent field 2 or 6 stays null instead of becoming zero.
            Long l = null;
            BitmapTeleporter teleporter = null;
            Uri uri = null;
            Long l2 = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // Id 3 has no branch, so it is skipped like any unknown id. The recognised ids are
                // 1, 2, 4, 5 and 6.
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    str3 = ParcelReader.readString(header, parcel);
                } else if (fieldId == 2) {
                    l = ParcelReader.readLongObject(header, parcel);
                } else if (fieldId == 4) {
                    uri = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                } else if (fieldId == 5) {
                    teleporter = (BitmapTeleporter) ParcelReader.readParcelable(parcel, header, BitmapTeleporter.CREATOR);
                } else if (fieldId != 6) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    l2 = ParcelReader.readLongObject(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Constructor order puts the teleporter from field 5 before the Uri from field 4, so
            // the two are swapped relative to id order.
            return new SnapshotMetadataChangeEntity(str3, l, teleporter, uri, l2);
        } else if (i10 == 11) {
            int end = ParcelReader.readHeader(parcel);
            ArrayList list = null;
            boolean flag = false;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    // Field 1 is read as a string list and stays null when absent.
                    list = ParcelReader.readStringList(header, parcel);
                } else if (fieldId != 2) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    flag = ParcelReader.readBoolean(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // List from field 1, then flag from field 2, which defaults to false.
            return new RetrieveBytesRequest(list, flag);
        } else if (i10 == 12) {
            int end = ParcelReader.readHeader(parcel);
            int field1 = 0;
            int field2 = 0;
            int field3 = 0;
            // Field 4 defaults to true when absent, the opposite of the boolean defaults in every
            // other branch.
            boolean field4 = true;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    field1 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 2) {
                    field2 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 3) {
                    field3 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 4) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    field4 = ParcelReader.readBoolean(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow id order 1 to 4.
            return new ComplianceOptions(field1, field2, field3, field4);
        } else if (i10 == 13) {
            int end = ParcelReader.readHeader(parcel);
            int field3 = 0;
            int field4 = 0;
            String str4 = null;
            DriveId driveId = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            boolean field7 = false;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                // The recognised ids are 2, 3, 4, 5, 7 and 8. Ids 1 and 6 fall to skipField with
                // the rest.
                if (fieldId == 2) {
                    parcelFileDescriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                } else if (fieldId == 3) {
                    field3 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 4) {
                    field4 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 5) {
                    driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
                } else if (fieldId == 7) {
                    field7 = ParcelReader.readBoolean(header, parcel);
                } else if (fieldId != 8) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    str4 = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Constructor order: descriptor from field 2, ints from fields 3 and 4, DriveId from
            // field 5, flag from field 7, and the string from field 8 last.
            return new Contents(parcelFileDescriptor, field3, field4, driveId, field7, str4);
        } else if (i10 == 14) {
            int end = ParcelReader.readHeader(parcel);
            zze event = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // Only field 3 is read. Every other id, including 1 and 2, is skipped.
                if ((header & 65535) != 3) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    event = (zze) ParcelReader.readParcelable(parcel, header, zze.CREATOR);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Written fully qualified because this zzb is not imported. The wrapped event is null
            // when field 3 is absent.
            return new com.google.android.gms.drive.events.zzb(event);
        } else if (i10 == 15) {
            int end = ParcelReader.readHeader(parcel);
            String name = null;
            int field3 = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                // Ids 2 and 3 are read and id 1 is skipped. The name stays null when field 2 is
                // missing.
                if (fieldId == 2) {
                    name = ParcelReader.readString(header, parcel);
                } else if (fieldId != 3) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    field3 = ParcelReader.readInt(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Name from field 2, then the int from field 3, which defaults to zero.
            return new CustomPropertyKey(name, field3);
        } else if (i10 == 16) {
            int end = ParcelReader.readHeader(parcel);
            int field1 = 0;
            ArrayList list = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    field1 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 2) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    // Field 2 is a list of AccountChangeEvent read through that class's CREATOR,
                    // and it stays null when absent.
                    list = ParcelReader.readTypedList(parcel, header, AccountChangeEvent.CREATOR);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // The int from field 1 comes before the list, matching id order.
            return new AccountChangeEventsResponse(field1, list);
        } else if (i10 == 17) {
            // No header here: two length-prefixed byte arrays follow one another, each sized from
            // the int read just before it. A negative length makes this allocation throw
            // NegativeArraySizeException.
            byte[] bArr = new byte[parcel.readInt()];
            // Parcel.readByteArray reads its own length and fills the array only when that length
            // matches the array's size, otherwise it throws. So the parcel must carry each length
            // twice, once for this readInt and once for readByteArray.
            parcel.readByteArray(bArr);
            byte[] bArr2 = new byte[parcel.readInt()];
            parcel.readByteArray(bArr2);
            GlobalDimensionMessage globalDimensionMessage;
            SecondaryDimensionMessage secondaryDimensionMessage;
            try {
                // Both arrays are parsed with the same extension registry obtained from
                // ExtensionRegistryProvider.
                globalDimensionMessage = GlobalDimensionMessage.parseFrom(bArr, ExtensionRegistryProvider.get());
                secondaryDimensionMessage = SecondaryDimensionMessage.parseFrom(bArr2, ExtensionRegistryProvider.get());
            } catch (ProtoParseException e) {
                // Unreadable bytes are logged and replaced by empty messages.
                ((LogRecordBuilder) ((LogRecordBuilder) zzcl.c.begin().withCause(e))
                        .withLogSite(56,
                        "com/google/android/libraries/play/logging/ulex/common/play/logsystem/PlayGlobalDimensionData$1",
                        "createFromParcel", "PlayGlobalDimensionData.java")).log();
                // Both messages are reset inside the catch, so when only the second array fails to
                // parse, the successfully parsed first message is discarded too.
                globalDimensionMessage = GlobalDimensionMessage.getDefaultInstance();
                secondaryDimensionMessage = SecondaryDimensionMessage.getDefaultInstance();
            }
            // Always built from two non-null messages, either parsed or defaults.
            return new zzcl(globalDimensionMessage, secondaryDimensionMessage);
        } else if (i10 == 18) {
            // The whole payload is a single long.
            return new zzcn(parcel.readLong());
        } else if (i10 == 19) {
            // This long is read first but passed fourth. Java evaluates constructor arguments left
            // to right, so the calls that take the parcel read in the order written: the int,
            // zzcv.a, zzcv.b, zzcv.d, a long, a zzcl, then a long. Reordering the arguments would
            // change which bytes each one receives.
            long readLong = parcel.readLong();
            // The stored int is negated before use. For example, a stored -3 gives count 3, which
            // is passed to both zzcv.a and zzcv.d.
            int count = -parcel.readInt();
            // The zzcl, the same type that kind 17 builds, is read with the class loader of zzcl
            // and may be null. The two trailing readLong calls run after it because of
            // left-to-right evaluation.
            return new zzcs(zzcv.a(count, parcel), zzcv.b(parcel), zzcv.d(count, parcel), readLong, parcel.readLong(), (zzcl) parcel.readParcelable(zzcl.class.getClassLoader()), parcel.readLong());
        } else if (i10 == 20) {
            // Same prefix layout as kind 19: a long, a negated int, then the zzcv.a, zzcv.b and
            // zzcv.d reads in that order. The trailing long, parcelable and long are absent.
            long readLong2 = parcel.readLong();
            int count = -parcel.readInt();
            // The long read first is passed last, so left-to-right evaluation leaves the parcel
            // order unchanged.
            return new zzcv(zzcv.a(count, parcel), zzcv.b(parcel), zzcv.d(count, parcel), readLong2);
        } else if (i10 == 21) {
            int end = ParcelReader.readHeader(parcel);
            GameEntity gameEntity = null;
            PlayerEntity playerEntity = null;
            String field3 = null;
            Uri uri2 = null;
            String field6 = null;
            String field7 = null;
            String field8 = null;
            String field12 = null;
            String field15 = null;
            long field9 = 0;
            long field10 = 0;
            long field14 = 0;
            // Field 11 is the only float among the fields.
            float f = 0.0f;
            boolean field13 = false;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch (65535 & header) {
                    case 1:
                        gameEntity = (GameEntity) ParcelReader.readParcelable(parcel, header, GameEntity.CREATOR);
                        break;
                    case 2:
                        playerEntity = (PlayerEntity) ParcelReader.readParcelable(parcel, header, PlayerEntity.CREATOR);
                        break;
                    case 3:
                        field3 = ParcelReader.readString(header, parcel);
                        break;
                    case 4:
                    // Id 4 shares the default branch, so field 4 is skipped exactly like an
                    // unknown id.
                    default:
                        ParcelReader.skipField(header, parcel);
                        break;
                    case 5:
                        uri2 = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                        break;
                    case 6:
                        field6 = ParcelReader.readString(header, parcel);
                        break;
                    case 7:
                        field7 = ParcelReader.readString(header, parcel);
                        break;
                    case 8:
                        field8 = ParcelReader.readString(header, parcel);
                        break;
                    case 9:
                        field9 = ParcelReader.readLong(header, parcel);
                        break;
                    case 10:
                        field10 = ParcelReader.readLong(header, parcel);
                        break;
                    case 11:
                        f = ParcelReader.readFloat(header, parcel);
                        break;
                    case 12:
                        field12 = ParcelReader.readString(header, parcel);
                        break;
                    case 13:
                        field13 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 14:
                        field14 = ParcelReader.readLong(header, parcel);
                        break;
                    case 15:
                        field15 = ParcelReader.readString(header, parcel);
                        break;
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow id order 1 to 15 with id 4 left out. Strings and objects are null
            // and numbers are zero when absent.
            return new SnapshotMetadataEntity(gameEntity, playerEntity, field3, uri2, field6, field7, field8, field9, field10, f, field12, field13, field14, field15);
        } else if (i10 == 22) {
            int end = ParcelReader.readHeader(parcel);
            String str7 = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((65535 & header) != 1) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    // Only field 1 is read, and every other id is skipped.
                    str7 = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Built with no arguments, then its a member is set from field 1 and stays null when
            // that field is absent.
            ExecuteResult executeResult = new ExecuteResult();
            executeResult.a = str7;
            return executeResult;
        } else if (i10 == 23) {
            int end = ParcelReader.readHeader(parcel);
            int field1 = 0;
            String str = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    // Field 1 is an int, zero when absent, and field 2 is a string, null when
                    // absent.
                    field1 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 2) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    str = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Int from field 1, then the string from field 2.
            return new Scope(field1, str);
        } else if (i10 == 24) {
            int end = ParcelReader.readHeader(parcel);
            CustomPropertyKey propertyKey = null;
            String str5 = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                // Ids 2 and 3 are read and id 1 is skipped. The key is read through
                // CustomPropertyKey.CREATOR, the same type kind 15 builds.
                if (fieldId == 2) {
                    propertyKey = (CustomPropertyKey) ParcelReader.readParcelable(parcel, header, CustomPropertyKey.CREATOR);
                } else if (fieldId != 3) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    str5 = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Key from field 2, then the string from field 3.
            return new zzc(propertyKey, str5);
        } else if (i10 == 25) {
            int end = ParcelReader.readHeader(parcel);
            FidoAppIdExtension appIdExtension = null;
            zzs field3 = null;
            UserVerificationMethodExtension verificationExtension = null;
            zzz field5 = null;
            zzab field6 = null;
            zzad field7 = null;
            zzu field8 = null;
            zzag field9 = null;
            GoogleThirdPartyPaymentExtension paymentExtension = null;
            zzak field11 = null;
            zzaw field12 = null;
            zzai field13 = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // Ids 2 to 13 are recognised. Id 1 and anything above 13 go to default and are
                // skipped.
                switch (65535 & header) {
                    case 2:
                        appIdExtension = (FidoAppIdExtension) ParcelReader.readParcelable(parcel, header, FidoAppIdExtension.CREATOR);
                        break;
                    case 3:
                        field3 = (zzs) ParcelReader.readParcelable(parcel, header, zzs.CREATOR);
                        break;
                    case 4:
                        verificationExtension = (UserVerificationMethodExtension) ParcelReader.readParcelable(parcel, header,
                                UserVerificationMethodExtension.CREATOR);
                        break;
                    case 5:
                        field5 = (zzz) ParcelReader.readParcelable(parcel, header, zzz.CREATOR);
                        break;
                    case 6:
                        field6 = (zzab) ParcelReader.readParcelable(parcel, header, zzab.CREATOR);
                        break;
                    case 7:
                        field7 = (zzad) ParcelReader.readParcelable(parcel, header, zzad.CREATOR);
                        break;
                    case 8:
                        field8 = (zzu) ParcelReader.readParcelable(parcel, header, zzu.CREATOR);
                        break;
                    case 9:
                        field9 = (zzag) ParcelReader.readParcelable(parcel, header, zzag.CREATOR);
                        break;
                    case 10:
                        paymentExtension = (GoogleThirdPartyPaymentExtension) ParcelReader.readParcelable(parcel, header,
                                GoogleThirdPartyPaymentExtension.CREATOR);
                        break;
                    case 11:
                        field11 = (zzak) ParcelReader.readParcelable(parcel, header, zzak.CREATOR);
                        break;
                    case 12:
                        field12 = (zzaw) ParcelReader.readParcelable(parcel, header, zzaw.CREATOR);
                        break;
                    case 13:
                        field13 = (zzai) ParcelReader.readParcelable(parcel, header, zzai.CREATOR);
                        break;
                    default:
                        ParcelReader.skipField(header, parcel);
                        break;
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Twelve arguments in id order 2 to 13. Each is null when its field is absent.
            return new AuthenticationExtensions(appIdExtension, field3, verificationExtension, field5, field6, field7, field8, field9,
                    paymentExtension, field11, field12, field13);
        } else if (i10 == 26) {
            int end = ParcelReader.readHeader(parcel);
            int field2 = 0;
            String str = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                // Ids 2 and 3 are read and id 1 is skipped. The int defaults to zero and the
                // string to null.
                if (fieldId == 2) {
                    field2 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 3) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    str = ParcelReader.readString(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ErrorResponseData(field2, str);
        } else if (i10 == 27) {
            int end = ParcelReader.readHeader(parcel);
            Uri uri = null;
            int field2 = 0;
            int field3 = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    // Uri from field 1, followed by two ints from fields 2 and 3, each zero when
                    // absent.
                    uri = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                } else if (fieldId == 2) {
                    field2 = ParcelReader.readInt(header, parcel);
                } else if (fieldId != 3) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    field3 = ParcelReader.readInt(header, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow id order 1 to 3.
            return new ScreenshotEntity(uri, field2, field3);
        } else if (i10 == 28) {
            int end = ParcelReader.readHeader(parcel);
            int field1 = 0;
            byte[] bytes = null;
            String str = null;
            ArrayList transports = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int fieldId = 65535 & header;
                if (fieldId == 1) {
                    field1 = ParcelReader.readInt(header, parcel);
                } else if (fieldId == 2) {
                    // Field 2 is a raw byte array, null when absent.
                    bytes = ParcelReader.readByteArray(header, parcel);
                } else if (fieldId == 3) {
                    str = ParcelReader.readString(header, parcel);
                } else if (fieldId != 4) {
                    ParcelReader.skipField(header, parcel);
                } else {
                    // Field 4 is a list of Transport values read through that type's CREATOR.
                    transports = ParcelReader.readTypedList(parcel, header, Transport.CREATOR);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Arguments follow id order 1 to 4.
            return new KeyHandle(field1, bytes, str, transports);
        } else {
            // Reached for every kind outside 0 to 28, not only the next value. The same two static
            // calls as kind 9 run before the header is read.
            DowngradeableSafeParcel.G1();
            DowngradeableSafeParcel.F1();
            int end = ParcelReader.readHeader(parcel);
            String field1 = null;
            String field2 = null;
            String field3 = null;
            String field4 = null;
            String field5 = null;
            String field6 = null;
            String field12 = null;
            boolean field10 = false;
            boolean field11 = false;
            int field13 = 0;
            int field14 = 0;
            int field15 = 0;
            boolean field16 = false;
            boolean field17 = false;
            boolean field21 = false;
            boolean field22 = false;
            boolean field23 = false;
            boolean field25 = false;
            Uri uri7 = null;
            Uri uri8 = null;
            Uri uri9 = null;
            String field18 = null;
            String field19 = null;
            String field20 = null;
            String field24 = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The known ids are 1 to 25. Anything else goes to default and is skipped.
                switch (65535 & header) {
                    case 1:
                        field1 = ParcelReader.readString(header, parcel);
                        break;
                    case 2:
                        field2 = ParcelReader.readString(header, parcel);
                        break;
                    case 3:
                        field3 = ParcelReader.readString(header, parcel);
                        break;
                    case 4:
                        field4 = ParcelReader.readString(header, parcel);
                        break;
                    case 5:
                        field5 = ParcelReader.readString(header, parcel);
                        break;
                    case 6:
                        field6 = ParcelReader.readString(header, parcel);
                        break;
                    case 7:
                        // Ids 7, 8 and 9 carry Uris, sitting between the string fields 1 to 6 and
                        // the boolean fields 10 and 11.
                        uri7 = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                        break;
                    case 8:
                        uri8 = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                        break;
                    case 9:
                        uri9 = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                        break;
                    case 10:
                        field10 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 11:
                        field11 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 12:
                        field12 = ParcelReader.readString(header, parcel);
                        break;
                    case 13:
                        field13 = ParcelReader.readInt(header, parcel);
                        break;
                    case 14:
                        field14 = ParcelReader.readInt(header, parcel);
                        break;
                    case 15:
                        field15 = ParcelReader.readInt(header, parcel);
                        break;
                    case 16:
                        field16 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 17:
                        field17 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 18:
                        field18 = ParcelReader.readString(header, parcel);
                        break;
                    case 19:
                        field19 = ParcelReader.readString(header, parcel);
                        break;
                    case 20:
                        field20 = ParcelReader.readString(header, parcel);
                        break;
                    case 21:
                        field21 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 22:
                        field22 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 23:
                        field23 = ParcelReader.readBoolean(header, parcel);
                        break;
                    case 24:
                        field24 = ParcelReader.readString(header, parcel);
                        break;
                    case 25:
                        field25 = ParcelReader.readBoolean(header, parcel);
                        break;
                    default:
                        ParcelReader.skipField(header, parcel);
                        break;
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            // Twenty-five arguments in id order 1 to 25 exactly, with the Uris in positions 7 to
            // 9. Strings and Uris are null, ints zero and booleans false when absent.
            return new GameEntity(field1, field2, field3, field4, field5, field6, uri7, uri8, uri9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19, field20, field21, field22, field23, field24, field25);
        }
    }

    /**
     * Mirrors the branch table of createFromParcel, so each kind allocates arrays of the same
     * element type it reads. A negative size throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        // Read once, like in createFromParcel, so every check tests the same value.
        int i10 = this.kind;
        if (i10 == 0) {
            return new zzbo[size];
        }
        if (i10 == 1) {
            return new zzbq[size];
        }
        if (i10 == 2) {
            return new SleepClassifyEvent[size];
        }
        if (i10 == 3) {
            return new SleepSegmentEvent[size];
        }
        if (i10 == 4) {
            return new SleepSegmentRequest[size];
        }
        if (i10 == 5) {
            return new zzbx[size];
        }
        if (i10 == 6) {
            return new SortOrder[size];
        }
        if (i10 == 7) {
            return new AuthenticationExtensionsClientOutputs[size];
        }
        if (i10 == 8) {
            return new ErrorCode[size];
        }
        if (i10 == 9) {
            return new RoomEntity[size];
        }
        if (i10 == 10) {
            return new SnapshotMetadataChangeEntity[size];
        }
        if (i10 == 11) {
            return new RetrieveBytesRequest[size];
        }
        if (i10 == 12) {
            return new ComplianceOptions[size];
        }
        if (i10 == 13) {
            return new Contents[size];
        }
        if (i10 == 14) {
            // Fully qualified to match the unimported zzb that kind 14 constructs.
            return new com.google.android.gms.drive.events.zzb[size];
        }
        if (i10 == 15) {
            return new CustomPropertyKey[size];
        }
        if (i10 == 16) {
            return new AccountChangeEventsResponse[size];
        }
        if (i10 == 17) {
            // Kind 17 reads raw byte arrays, but its arrays still use the zzcl element type it
            // returns.
            return new zzcl[size];
        }
        if (i10 == 18) {
            return new zzcn[size];
        }
        if (i10 == 19) {
            return new zzcs[size];
        }
        if (i10 == 20) {
            return new zzcv[size];
        }
        if (i10 == 21) {
            return new SnapshotMetadataEntity[size];
        }
        if (i10 == 22) {
            return new ExecuteResult[size];
        }
        if (i10 == 23) {
            return new Scope[size];
        }
        if (i10 == 24) {
            return new zzc[size];
        }
        if (i10 == 25) {
            return new AuthenticationExtensions[size];
        }
        if (i10 == 26) {
            return new ErrorResponseData[size];
        }
        if (i10 == 27) {
            return new ScreenshotEntity[size];
        }
        if (i10 == 28) {
            return new KeyHandle[size];
        }
        // The fallback matches the final branch of createFromParcel, so an out-of-range kind reads
        // and allocates GameEntity consistently.
        return new GameEntity[size];
    }
}
