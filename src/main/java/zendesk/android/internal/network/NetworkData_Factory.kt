/*
 * Builds one of several dependencies from a single provider, and classId picks both the branch and
 * the type the provider's value is cast to. Retrofit branches create service interfaces, Context
 * branches name cache folders, and the rest wrap the value in another object, with
 * checkNotNullFromProvides applied where results come from a call.
 */
package zendesk.android.internal.network

import android.content.Context

import coil.util._FileSystems

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

import java.io.File

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import retrofit2.Retrofit

import zendesk.analyticskit.android.internal.data.AnalyticsService
import zendesk.android.internal.di.ZendeskComponentConfig
import zendesk.android.settings.internal.SettingsRepository
import zendesk.android.settings.internal.SettingsRestClient
import zendesk.guidekit.android.internal.rest.BrandsApi
import zendesk.guidekit.android.internal.rest.HelpCenterApi

// Shared factory for several bindings; classId selects which one is provided.
public class NetworkData_Factory(
  public val configProvider: Provider<*>,
  public val classId: Int,
) : Factory<Any> {

  /**
   * The first argument is dropped, so only the provider and classId are kept.
   */
  public constructor(ignored: Any?, provider: Provider<*>, classId: Int) : this(provider, classId)

  /**
   * The provider's value must match the cast of the chosen branch, or get throws
   * ClassCastException; classId 1 given a Context provider, for example, fails.
   */
  public override fun `get`(): Any = when (classId) {
    0 -> NetworkData(configProvider.get() as ZendeskComponentConfig)
    1 -> {
      val retrofit = configProvider.get() as Retrofit
      Preconditions.checkNotNullFromProvides(retrofit.create(AnalyticsService::class.java))
    }
    2 -> {
      val context = configProvider.get() as Context
      // Only a path under the cache directory is built here, and nothing is created on disk.
      Preconditions.checkNotNullFromProvides(File(context.cacheDir, "zendesk.analyticskit.android"))
    }
    3 -> {
      val json = configProvider.get() as Json
      Preconditions.checkNotNullFromProvides(
          _FileSystems.create(json, "application/json".toMediaType()))
    }
    4 -> SettingsRepository(configProvider.get() as SettingsRestClient)
    5 -> {
      val retrofit = configProvider.get() as Retrofit
      Preconditions.checkNotNullFromProvides(retrofit.create(BrandsApi::class.java))
    }
    6 -> {
      val retrofit = configProvider.get() as Retrofit
      Preconditions.checkNotNullFromProvides(retrofit.create(HelpCenterApi::class.java))
    }
    else -> {
      val context = configProvider.get() as Context
      Preconditions.checkNotNullFromProvides(File(context.cacheDir, "zendesk.guidekit.android"))
    }
  }
}
