/*
 * Bundles many small callback implementations into one final class. Its instance field $r8$classId
 * is read only by zza, which switches on it to pick a supplier. The callbacks range from object
 * factories and a clock to camera profile lookups and a module-version choice, plus methods that
 * return null or do nothing. Apart from the id set at construction, instances hold no state, so
 * any instance can serve any of the implemented interfaces.
 */
package io.sentry.hints;

import android.content.Context;
import android.media.CamcorderProfile;

import androidx.camera.camera2.internal.CamcorderProfileHelper;
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;
import androidx.camera.core.impl.utils.executor.IoExecutor;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.loader.app.LoaderManagerImpl$LoaderViewModel;
import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.dynamite.DynamiteModule$VersionPolicy;
import com.google.android.gms.dynamite.DynamiteModule$VersionPolicy$IVersions;
import com.google.android.gms.internal.measurement.zzow;
import com.google.android.gms.internal.measurement.zzpj;
import com.google.android.gms.internal.measurement.zzpp;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.internal.measurement.zzqa;
import com.google.android.gms.internal.measurement.zzqy;
import com.google.android.gms.internal.measurement.zzrl;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzfx;
import com.helpshift.poller.ExponentialBackoff;

import io.sentry.SentryValues;

import java.io.Serializable;
import java.util.concurrent.Executors;

public final class SessionStartHint implements CamcorderProfileHelper, ViewModelProvider$Factory, ProfileInstaller$DiagnosticsCallback, Factory, Clock, DynamiteModule$VersionPolicy, zzaj, zzfx {
    public static SessionStartHint DEFAULT;
    public final int $r8$classId;

    /**
     * Stores the id that zza switches on. Ids 20 to 28 pick specific suppliers, and any other id
     * takes the default branch.
     */
    public SessionStartHint(int i) {
        this.$r8$classId = i;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class cls) {
        // The requested class is ignored, and every call returns a fresh
        // LoaderManagerImpl$LoaderViewModel.
        return new LoaderManagerImpl$LoaderViewModel();
    }

    @Override // com.google.android.datatransport.runtime.dagger.internal.Factory
    public final Object get() {
        // Each call creates a new single-thread executor wrapped in IoExecutor, so nothing is
        // reused between calls.
        return new IoExecutor(Executors.newSingleThreadExecutor());
    }

    @Override // com.google.android.datatransport.runtime.time.Clock
    public final long getTime() {
        // Returns wall-clock milliseconds since the epoch, so the value can jump if the system
        // clock is changed.
        return System.currentTimeMillis();
    }

    @Override // androidx.camera.camera2.internal.CamcorderProfileHelper
    public final CamcorderProfile get(int i, int i2) {
        return CamcorderProfile.get(i, i2);
    }

    @Override // androidx.camera.camera2.internal.CamcorderProfileHelper
    public final boolean hasProfile(int i, int i2) {
        return CamcorderProfile.hasProfile(i, i2);
    }

    @Override // androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback
    public final void onResultReceived(int i, Serializable serializable) {
    }

    @Override // com.google.android.gms.dynamite.DynamiteModule.VersionPolicy
    public final ExponentialBackoff selectModule(Context context, String str, DynamiteModule$VersionPolicy$IVersions versions) {
        ExponentialBackoff backoff = new ExponentialBackoff();
        // baseInterval holds the first query's result. It decides whether the second query passes
        // false (when it is nonzero) or true (when it is zero).
        int base = backoff.baseInterval = versions.zza(context, str);
        int selection = 1;
        int comparedBase = 0;
        int max;
        if (base != 0) {
            max = versions.zzb(context, str, false);
            backoff.maxInterval = max;
        } else {
            max = versions.zzb(context, str, true);
            backoff.maxInterval = max;
        }
        int baseInterval = backoff.baseInterval;
        // When both values are zero, the selection is 0. Otherwise the base (or 0) is compared
        // with max. For example, base 3 and max 5 give 1, base 5 and max 5 give -1, and base 0 and
        // max 2 give 1.
        if (baseInterval == 0) {
            if (max == 0) {
                selection = 0;
                backoff.currentInterval = selection;
                return backoff;
            }
        } else {
            comparedBase = baseInterval;
        }
        if (comparedBase >= max) {
            selection = -1;
        }
        backoff.currentInterval = selection;
        return backoff;
    }

    public SessionStartHint(SentryValues sentryValues) {
        // This constructor fixes the id at 2, which sends zza to its default branch. The result of
        // the contains call is not kept.
        this.$r8$classId = 2;
        sentryValues.contains(UseTorchAsFlashQuirk.class);
    }

    @Override // com.google.android.gms.measurement.internal.zzaj
    public final String zza$1(String str, String str2) {
        return null;
    }

    @Override // com.google.android.gms.measurement.internal.zzfx
    public final Object zza() {
        // Id 28 casts the value of zzow.zzaf() to int, so the boxed result is an Integer. The
        // other cases return their supplier's value unchanged.
        switch (this.$r8$classId) {
            case 20:
                return zzrl.zzg();
            case 21:
                return zzrl.zzb();
            case 22:
                return zzpu.zzb();
            case 23:
                return zzpu.zza();
            case 24:
                return zzqy.zzb();
            case 25:
                return zzpp.zzb();
            case 26:
                return zzpj.zzb();
            case 27:
                return zzpj.zza();
            case 28:
                return (int) zzow.zzaf();
            default:
                return zzqa.zzc();
        }
    }
}
