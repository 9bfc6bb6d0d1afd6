package unnamed;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.auth.blockstore.StoreBytesData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.zze;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.zzb;
import com.google.android.gms.drive.query.internal.zzd;
import com.google.android.gms.drive.query.internal.zzf;
import com.google.android.gms.drive.query.internal.zzl;
import com.google.android.gms.drive.query.internal.zzn;
import com.google.android.gms.drive.query.internal.zzp;
import com.google.android.gms.drive.query.internal.zzr;
import com.google.android.gms.drive.query.internal.zzt;
import com.google.android.gms.drive.query.internal.zzv;
import com.google.android.gms.drive.query.internal.zzz;
import com.google.android.gms.drive.zzh;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;
import com.google.android.gms.fido.u2f.api.common.KeyHandle;
import com.google.android.gms.fido.u2f.api.common.ProtocolVersion;
import com.google.android.gms.fido.u2f.api.common.RegisterRequest;
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams;
import com.google.android.gms.fido.u2f.api.common.RegisterResponseData;
import com.google.android.gms.fido.u2f.api.common.RegisteredKey;
import com.google.android.gms.fido.u2f.api.common.SignRequestParams;
import com.google.android.gms.games.internal.player.ProfileSettingsEntity;
import com.google.android.gms.games.internal.player.StockProfileImageEntity;
import com.google.android.gms.internal.fido.zzgx;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.recaptchabase.InitRequest;
import com.google.android.gms.recaptchabase.InitResult;

import java.util.ArrayList;

/**
 * Shared creator for several parcelable types; {@link #type} selects which one is read or allocated.
 */
public final class TaggedParcelableCreator implements Parcelable.Creator {
    public final int type;

    public TaggedParcelableCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new ProfileSettingsEntity[i];
            case 1:
                return new StoreBytesData[i];
            case 2:
                return new Status[i];
            case 3:
                return new zzd[i];
            case 4:
                return new AuthenticationExtensionsCredPropsOutputs[i];
            case 5:
                return new StockProfileImageEntity[i];
            case 6:
                return new InitRequest[i];
            case 7:
                return new zze[i];
            case 8:
                return new ProtocolVersion[i];
            case 9:
                return new InitResult[i];
            case 10:
                return new CompletionEvent[i];
            case 11:
                return new zzf[i];
            case 12:
                return new com.google.android.gms.fido.fido2.api.common.zzf[i];
            case 13:
                return new RegisterRequest[i];
            case 14:
                return new BinderWrapper[i];
            case 15:
                return new FilterHolder[i];
            case 16:
                return new RegisterRequestParams[i];
            case 17:
                return new zzh[i];
            case 18:
                return new com.google.android.gms.fido.fido2.api.common.zzh[i];
            case 19:
                return new RegisterResponseData[i];
            case 20:
                return new MetadataBundle[i];
            case 21:
                return new AuthenticatorAssertionResponse[i];
            case 22:
                return new RegisteredKey[i];
            case 23:
                return new zzj[i];
            case 24:
                return new DriveId[i];
            case 25:
                return new AuthenticatorAttestationResponse[i];
            case 26:
                return new SignRequestParams[i];
            case 27:
                return new ActivityRecognitionResult[i];
            case 28:
                return new ConnectionTelemetryConfiguration[i];
            default:
                return new AuthenticatorErrorResponse[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int i = this.type;
        switch (i) {
            case 0: {
                int end = ParcelReader.readHeader(parcel);
                String string2 = null;
                StockProfileImageEntity stockProfileImage = null;
                Status status = null;
                int value9 = 0;
                boolean flag3 = false;
                boolean flag4 = false;
                boolean flag5 = false;
                boolean flag7 = false;
                boolean flag8 = false;
                boolean flag10 = false;
                boolean flag11 = false;
                boolean flag14 = false;
                int value12 = 0;
                int value13 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            status = (Status) ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                            break;
                        case '\u0002':
                            string2 = ParcelReader.readString(header, parcel);
                            break;
                        case '\u0003':
                            flag3 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\u0004':
                            flag4 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\u0005':
                            flag5 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\u0006':
                            stockProfileImage = (StockProfileImageEntity) ParcelReader.readParcelable(parcel, header, StockProfileImageEntity.CREATOR);
                            break;
                        case '\u0007':
                            flag7 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\b':
                            flag8 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\t':
                            value9 = ParcelReader.readInt(header, parcel);
                            break;
                        case '\n':
                            flag10 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case 11:
                            flag11 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\f':
                            value12 = ParcelReader.readInt(header, parcel);
                            break;
                        case '\r':
                            value13 = ParcelReader.readInt(header, parcel);
                            break;
                        case 14:
                            flag14 = ParcelReader.readBoolean(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ProfileSettingsEntity(status, string2, flag3, flag4, flag5, stockProfileImage, flag7, flag8, value9, flag10, flag11, value12, value13, flag14);
            }
            case 1: {
                int end = ParcelReader.readHeader(parcel);
                String key = "com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY";
                boolean flag2 = false;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        bytes = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 2) {
                        flag2 = ParcelReader.readBoolean(header, parcel);
                    } else if (fieldId != 3) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        key = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StoreBytesData(key, flag2, bytes);
            }
            case 2: {
                int end = ParcelReader.readHeader(parcel);
                String statusMessage = null;
                PendingIntent pendingIntent = null;
                ConnectionResult connectionResult = null;
                int statusCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    ParcelReader.skipField(header, parcel);
                                } else {
                                    connectionResult = (ConnectionResult) ParcelReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
                                }
                            } else {
                                pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            statusMessage = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        statusCode = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new Status(statusCode, statusMessage, pendingIntent, connectionResult);
            }
            case 3: {
                int end = ParcelReader.readHeader(parcel);
                MetadataBundle metadataBundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        metadataBundle = (MetadataBundle) ParcelReader.readParcelable(parcel, header, MetadataBundle.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new zzd(metadataBundle);
            }
            case 4: {
                int end = ParcelReader.readHeader(parcel);
                boolean flag1 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        flag1 = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new AuthenticationExtensionsCredPropsOutputs(flag1);
            }
            case 5: {
                int end = ParcelReader.readHeader(parcel);
                Uri uri = null;
                String string1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            uri = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                        }
                    } else {
                        string1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StockProfileImageEntity(uri, string1);
            }
            case 6: {
                int end = ParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < end) {
                    ParcelReader.skipField(parcel.readInt(), parcel);
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new InitRequest();
            }
            case 7: {
                int end = ParcelReader.readHeader(parcel);
                boolean flag3 = false;
                ArrayList spaces = null;
                int value2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        value2 = ParcelReader.readInt(header, parcel);
                    } else if (fieldId == 3) {
                        flag3 = ParcelReader.readBoolean(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new zze(value2, flag3, spaces);
            }
            case 8: {
                String version = parcel.readString();
                Object protocolVersion = null;
                try {
                    // Never taken; keeps the catch clause legal for the checked exception.
                    if (false) {
                        throw (InvalidVersionException) null;
                    }
                    protocolVersion = ProtocolVersion.a(version);
                } catch (InvalidVersionException e) {
                    ErrorReporter.report(e);
                }
                return protocolVersion;
            }
            case 9: {
                int end = ParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < end) {
                    ParcelReader.skipField(parcel.readInt(), parcel);
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new InitResult();
            }
            case 10: {
                int end = ParcelReader.readHeader(parcel);
                String string3 = null;
                ParcelFileDescriptor fileDescriptor4 = null;
                ParcelFileDescriptor fileDescriptor5 = null;
                MetadataBundle metadataBundle = null;
                ArrayList stringList = null;
                IBinder binder = null;
                DriveId driveId = null;
                int value8 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
                            break;
                        case '\u0003':
                            string3 = ParcelReader.readString(header, parcel);
                            break;
                        case '\u0004':
                            fileDescriptor4 = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case '\u0005':
                            fileDescriptor5 = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case '\u0006':
                            metadataBundle = (MetadataBundle) ParcelReader.readParcelable(parcel, header, MetadataBundle.CREATOR);
                            break;
                        case '\u0007':
                            stringList = ParcelReader.readStringList(header, parcel);
                            break;
                        case '\b':
                            value8 = ParcelReader.readInt(header, parcel);
                            break;
                        case '\t':
                            binder = ParcelReader.readBinder(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new CompletionEvent(driveId, string3, fileDescriptor4, fileDescriptor5, metadataBundle, stringList, value8, binder);
            }
            case 11: {
                int end = ParcelReader.readHeader(parcel);
                boolean flag2 = false;
                String string1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        string1 = ParcelReader.readString(header, parcel);
                    } else if (fieldId != 2) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        flag2 = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new zzf(string1, flag2);
            }
            case 12: {
                int end = ParcelReader.readHeader(parcel);
                byte[] bytes2 = null;
                byte[] bytes1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        bytes1 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId != 2) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        bytes2 = ParcelReader.readByteArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new com.google.android.gms.fido.fido2.api.common.zzf(bytes1 == null ? null : zzgx.zzl(bytes1, 0, bytes1.length), bytes2 != null ? zzgx.zzl(bytes2, 0, bytes2.length) : null);
            }
            case 13: {
                int end = ParcelReader.readHeader(parcel);
                String string2 = null;
                String string4 = null;
                byte[] bytes3 = null;
                int value1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        value1 = ParcelReader.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        string2 = ParcelReader.readString(header, parcel);
                    } else if (fieldId == 3) {
                        bytes3 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        string4 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new RegisterRequest(value1, string2, bytes3, string4);
            }
            case 14:
                return new BinderWrapper(parcel);
            case 15: {
                int end = ParcelReader.readHeader(parcel);
                zzb filter1 = null;
                zzd filter2 = null;
                zzr filter3 = null;
                zzv filter4 = null;
                zzp filter5 = null;
                zzt filter6 = null;
                zzn filter7 = null;
                zzl filter8 = null;
                zzz filter9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            filter1 = (zzb) ParcelReader.readParcelable(parcel, header, zzb.CREATOR);
                            break;
                        case '\u0002':
                            filter2 = (zzd) ParcelReader.readParcelable(parcel, header, zzd.CREATOR);
                            break;
                        case '\u0003':
                            filter3 = (zzr) ParcelReader.readParcelable(parcel, header, zzr.CREATOR);
                            break;
                        case '\u0004':
                            filter4 = (zzv) ParcelReader.readParcelable(parcel, header, zzv.CREATOR);
                            break;
                        case '\u0005':
                            filter5 = (zzp) ParcelReader.readParcelable(parcel, header, zzp.CREATOR);
                            break;
                        case '\u0006':
                            filter6 = (zzt) ParcelReader.readParcelable(parcel, header, zzt.CREATOR);
                            break;
                        case '\u0007':
                            filter7 = (zzn) ParcelReader.readParcelable(parcel, header, zzn.CREATOR);
                            break;
                        case '\b':
                            filter8 = (zzl) ParcelReader.readParcelable(parcel, header, zzl.CREATOR);
                            break;
                        case '\t':
                            filter9 = (zzz) ParcelReader.readParcelable(parcel, header, zzz.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new FilterHolder(filter1, filter2, filter3, filter4, filter5, filter6, filter7, filter8, filter9);
            }
            case 16: {
                int end = ParcelReader.readHeader(parcel);
                Double double3 = null;
                Uri uri = null;
                ArrayList registerRequests = null;
                ArrayList registeredKeys = null;
                ChannelIdValue channelIdValue = null;
                String string8 = null;
                Integer value2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            value2 = ParcelReader.readIntegerObject(header, parcel);
                            break;
                        case '\u0003':
                            double3 = ParcelReader.readDoubleObject(header, parcel);
                            break;
                        case '\u0004':
                            uri = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\u0005':
                            registerRequests = ParcelReader.readTypedList(parcel, header, RegisterRequest.CREATOR);
                            break;
                        case '\u0006':
                            registeredKeys = ParcelReader.readTypedList(parcel, header, RegisteredKey.CREATOR);
                            break;
                        case '\u0007':
                            channelIdValue = (ChannelIdValue) ParcelReader.readParcelable(parcel, header, ChannelIdValue.CREATOR);
                            break;
                        case '\b':
                            string8 = ParcelReader.readString(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new RegisterRequestParams(value2, double3, uri, registerRequests, registeredKeys, channelIdValue, string8);
            }
            case 17: {
                int end = ParcelReader.readHeader(parcel);
                long long3 = 0L;
                long long2 = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        long2 = ParcelReader.readLong(header, parcel);
                    } else if (fieldId != 3) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        long3 = ParcelReader.readLong(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new zzh(long2, long3);
            }
            case 18: {
                int end = ParcelReader.readHeader(parcel);
                byte[] bytes2 = null;
                boolean flag1 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        flag1 = ParcelReader.readBoolean(header, parcel);
                    } else if (fieldId != 2) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        bytes2 = ParcelReader.readByteArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new com.google.android.gms.fido.fido2.api.common.zzh(flag1, bytes2 == null ? null : zzgx.zzl(bytes2, 0, bytes2.length));
            }
            case 19: {
                int end = ParcelReader.readHeader(parcel);
                byte[] bytes2 = null;
                String string4 = null;
                String string3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        bytes2 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 3) {
                        string3 = ParcelReader.readString(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        string4 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new RegisterResponseData(bytes2, string3, string4);
            }
            case 20: {
                int end = ParcelReader.readHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 2) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        bundle = ParcelReader.readBundle(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new MetadataBundle(bundle);
            }
            case 21: {
                int end = ParcelReader.readHeader(parcel);
                byte[] bytes2 = null;
                byte[] bytes3 = null;
                byte[] bytes4 = null;
                byte[] bytes5 = null;
                byte[] bytes6 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        bytes2 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 3) {
                        bytes3 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 4) {
                        bytes4 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 5) {
                        bytes5 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId != 6) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        bytes6 = ParcelReader.readByteArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new AuthenticatorAssertionResponse(bytes2, bytes3, bytes4, bytes5, bytes6);
            }
            case 22: {
                int end = ParcelReader.readHeader(parcel);
                String string4 = null;
                String string3 = null;
                KeyHandle keyHandle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        keyHandle = (KeyHandle) ParcelReader.readParcelable(parcel, header, KeyHandle.CREATOR);
                    } else if (fieldId == 3) {
                        string3 = ParcelReader.readString(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        string4 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new RegisteredKey(keyHandle, string3, string4);
            }
            case 23: {
                int end = ParcelReader.readHeader(parcel);
                ConnectionTelemetryConfiguration telemetryConfiguration = null;
                Bundle bundle = null;
                Feature[] features = null;
                int value3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        bundle = ParcelReader.readBundle(header, parcel);
                    } else if (fieldId == 2) {
                        features = (Feature[]) ParcelReader.readTypedArray(parcel, header, Feature.CREATOR);
                    } else if (fieldId == 3) {
                        value3 = ParcelReader.readInt(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        telemetryConfiguration = (ConnectionTelemetryConfiguration) ParcelReader.readParcelable(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                zzj connectionInfo = new zzj();
                connectionInfo.a = bundle;
                connectionInfo.b = features;
                connectionInfo.c = value3;
                connectionInfo.d = telemetryConfiguration;
                return connectionInfo;
            }
            case 24: {
                int end = ParcelReader.readHeader(parcel);
                String string2 = null;
                long long3 = 0;
                long long4 = 0;
                int value5 = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        string2 = ParcelReader.readString(header, parcel);
                    } else if (fieldId == 3) {
                        long3 = ParcelReader.readLong(header, parcel);
                    } else if (fieldId == 4) {
                        long4 = ParcelReader.readLong(header, parcel);
                    } else if (fieldId != 5) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value5 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new DriveId(value5, long3, long4, string2);
            }
            case 25: {
                int end = ParcelReader.readHeader(parcel);
                String[] strings5 = null;
                byte[] bytes3 = null;
                byte[] bytes2 = null;
                byte[] bytes4 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        bytes2 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 3) {
                        bytes3 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId == 4) {
                        bytes4 = ParcelReader.readByteArray(header, parcel);
                    } else if (fieldId != 5) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        strings5 = ParcelReader.readStringArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new AuthenticatorAttestationResponse(bytes2, bytes3, bytes4, strings5);
            }
            case 26: {
                int end = ParcelReader.readHeader(parcel);
                ArrayList registeredKeys = null;
                byte[] bytes5 = null;
                Uri uri = null;
                Integer value2 = null;
                Double double3 = null;
                String string8 = null;
                ChannelIdValue channelIdValue = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            value2 = ParcelReader.readIntegerObject(header, parcel);
                            break;
                        case '\u0003':
                            double3 = ParcelReader.readDoubleObject(header, parcel);
                            break;
                        case '\u0004':
                            uri = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\u0005':
                            bytes5 = ParcelReader.readByteArray(header, parcel);
                            break;
                        case '\u0006':
                            registeredKeys = ParcelReader.readTypedList(parcel, header, RegisteredKey.CREATOR);
                            break;
                        case '\u0007':
                            channelIdValue = (ChannelIdValue) ParcelReader.readParcelable(parcel, header, ChannelIdValue.CREATOR);
                            break;
                        case '\b':
                            string8 = ParcelReader.readString(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new SignRequestParams(value2, double3, uri, bytes5, registeredKeys, channelIdValue, string8);
            }
            case 27: {
                int end = ParcelReader.readHeader(parcel);
                Bundle bundle = null;
                ArrayList activities = null;
                long time2 = 0;
                long time3 = 0;
                int value4 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        activities = ParcelReader.readTypedList(parcel, header, DetectedActivity.CREATOR);
                    } else if (fieldId == 2) {
                        time2 = ParcelReader.readLong(header, parcel);
                    } else if (fieldId == 3) {
                        time3 = ParcelReader.readLong(header, parcel);
                    } else if (fieldId == 4) {
                        value4 = ParcelReader.readInt(header, parcel);
                    } else if (fieldId != 5) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        bundle = ParcelReader.readBundle(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                ActivityRecognitionResult activityRecognitionResult = new ActivityRecognitionResult();
                Checks.checkArgument("Must have at least 1 detected activity", activities != null && activities.size() > 0);
                boolean timesSet = true;
                if (time2 <= 0 || time3 <= 0) {
                    timesSet = false;
                }
                Checks.checkArgument("Must set times", timesSet);
                activityRecognitionResult.a = activities;
                activityRecognitionResult.b = time2;
                activityRecognitionResult.c = time3;
                activityRecognitionResult.d = value4;
                activityRecognitionResult.e = bundle;
                return activityRecognitionResult;
            }
            case 28: {
                int end = ParcelReader.readHeader(parcel);
                RootTelemetryConfiguration rootConfiguration = null;
                boolean flag2 = false;
                boolean flag3 = false;
                int[] ints4 = null;
                int value5 = 0;
                int[] ints6 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            rootConfiguration = (RootTelemetryConfiguration) ParcelReader.readParcelable(parcel, header, RootTelemetryConfiguration.CREATOR);
                            break;
                        case '\u0002':
                            flag2 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\u0003':
                            flag3 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case '\u0004':
                            ints4 = ParcelReader.readIntArray(header, parcel);
                            break;
                        case '\u0005':
                            value5 = ParcelReader.readInt(header, parcel);
                            break;
                        case '\u0006':
                            ints6 = ParcelReader.readIntArray(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ConnectionTelemetryConfiguration(rootConfiguration, flag2, flag3, ints4, value5, ints6);
            }
            default: {
                int end = ParcelReader.readHeader(parcel);
                String string3 = null;
                int value2 = 0;
                int value4 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        value2 = ParcelReader.readInt(header, parcel);
                    } else if (fieldId == 3) {
                        string3 = ParcelReader.readString(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value4 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new AuthenticatorErrorResponse(value2, string3, value4);
            }
        }
    }
}
