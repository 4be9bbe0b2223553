/*
 * Wires the app's dependency graph with Koin: view models, repositories, a preferences DataStore,
 * the Room database and its DAOs, a shared Json configuration, and the HTTP client with its API.
 * Constructor references let Koin fill each constructor's parameters from other definitions when
 * the object is created, so requesting a view model pulls in whatever its constructor declares.
 * The database, DAOs, DataStore wrapper, HTTP client and API are singletons, while repositories
 * and Json are rebuilt on every request. Definitions resolve lazily, so the order of modules in
 * allModules does not matter.
 */
package com.galdedex.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import com.galdedex.BuildConfig
import com.galdedex.data.local.database.PeptideDatabase
import com.galdedex.data.local.database.dao.InjectionSitesDao
import com.galdedex.data.local.database.dao.PeptideDao
import com.galdedex.data.local.database.dao.ScheduleDao
import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.remote.api.PeptideApi
import com.galdedex.data.remote.http.AppClient
import com.galdedex.data.repository.AdaptyRepository
import com.galdedex.data.repository.ConfigRepository
import com.galdedex.data.repository.HttpRepository
import com.galdedex.data.repository.InjectionSitesRepository
import com.galdedex.data.repository.PeptideFirestoreRepository
import com.galdedex.data.repository.PeptideRepository
import com.galdedex.data.repository.RemoteConfigRepository
import com.galdedex.data.repository.ScheduleRepository
import com.galdedex.feature.auth.AuthViewModel
import com.galdedex.feature.blend_peptide_result.BlendPeptideResultViewModel
import com.galdedex.feature.calculate_peptide.CalculatePeptideViewModel
import com.galdedex.feature.calculation_result.CalculateResultViewModel
import com.galdedex.feature.dashboard.DashboardViewModel
import com.galdedex.feature.feedback.FeedbackViewModel
import com.galdedex.feature.home.HomeViewModel
import com.galdedex.feature.injection_sites_create.CreateInjectionSitesViewModel
import com.galdedex.feature.main.MainViewModel
import com.galdedex.feature.onboarding.OnboardingViewModel
import com.galdedex.feature.paywall.PaywallViewModel
import com.galdedex.feature.peptide.PeptideViewModel
import com.galdedex.feature.peptide_details.PeptideDetailsViewModel
import com.galdedex.feature.recon_calculation.ReconCalculationViewModel
import com.galdedex.feature.recon_calculation_result.ReconCalculationResultViewModel
import com.galdedex.feature.save_status.SaveStatusViewModel
import com.galdedex.feature.saved.SavedDataViewModel
import com.galdedex.feature.schedule_create.CreateScheduleViewModel
import com.galdedex.feature.settings.SettingsViewModel
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

object Module {
    /**
     * The delegate yields one DataStore per process for the app_preferences file. Keeping it as a
     * single property stops a second DataStore from opening the same file, which DataStore rejects
     * at runtime.
     */
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore("app_preferences")

    /**
     * Each viewModelOf entry lets Koin build the view model with its constructor arguments
     * resolved from the graph. Koin keeps the instance for the lifetime of the owner that requests
     * it.
     */
    val viewModelModule = module {
        viewModelOf(::MainViewModel)
        viewModelOf(::OnboardingViewModel)
        viewModelOf(::CalculatePeptideViewModel)
        viewModelOf(::CalculateResultViewModel)
        viewModelOf(::HomeViewModel)
        viewModelOf(::ReconCalculationResultViewModel)
        viewModelOf(::SettingsViewModel)
        viewModelOf(::DashboardViewModel)
        viewModelOf(::FeedbackViewModel)
        viewModelOf(::ReconCalculationViewModel)
        viewModelOf(::BlendPeptideResultViewModel)
        viewModelOf(::SavedDataViewModel)
        viewModelOf(::CreateScheduleViewModel)
        viewModelOf(::CreateInjectionSitesViewModel)
        viewModelOf(::PeptideViewModel)
        viewModelOf(::PeptideDetailsViewModel)
        viewModelOf(::SaveStatusViewModel)
        viewModelOf(::PaywallViewModel)
        viewModelOf(::AuthViewModel)
    }

    /**
     * factoryOf creates a new repository on every injection, so consumers never share a repository
     * instance. Shared state lives in the singleton DAOs, DataStore and client below.
     */
    val repositoryModule = module {
        factoryOf(::PeptideRepository)
        factoryOf(::ConfigRepository)
        factoryOf(::ScheduleRepository)
        factoryOf(::InjectionSitesRepository)
        factoryOf(::AdaptyRepository)
        factoryOf(::RemoteConfigRepository)
        factoryOf(::HttpRepository)
        factoryOf(::PeptideFirestoreRepository)
    }

    val datastoreModule = module {
        // androidContext() only works if an Android context was given to Koin at startup;
        // otherwise resolving this definition fails.
        single { PreferencesDataStore(androidContext().datastore) }
    }

    val databaseModule = module {
        // There is one database instance over the peptide_db file. When no migration covers a
        // schema version change, it is recreated and existing rows are lost instead of failing to
        // open.
        single {
            Room
                .databaseBuilder(androidContext(), PeptideDatabase::class.java, "peptide_db")
                .fallbackToDestructiveMigration(false)
                .build()
        }
        // Every DAO comes from the single database, so all of them share its connection.
        single<ScheduleDao> { get<PeptideDatabase>().scheduleDao }
        single<InjectionSitesDao> { get<PeptideDatabase>().injectionSitesDao }
        single<PeptideDao> { get<PeptideDatabase>().peptideDao }
    }

    val jsonModule = module {
        // Each get<Json>() builds a new instance with the same settings. An unknown field in a
        // response is ignored. A null sent for a non-null field that has a default takes that
        // default. An omitted nullable field decodes as null.
        factory {
            Json {
                ignoreUnknownKeys = true
                isLenient = false
                prettyPrint = false
                explicitNulls = false
                coerceInputValues = true
            }
        }
    }

    val apiModule = module {
        single<HttpClient> {
            val json = get<Json>()
            // BuildConfig.BASE_URL unless the system property galdedex.base_url points elsewhere
            val baseUrl = System.getProperty("galdedex.base_url") ?: BuildConfig.BASE_URL
            // The client is built once, so the base URL is read only the first time the client is
            // resolved.
            AppClient(json).getInstance(baseUrl)
        }
        singleOf(::PeptideApi)
    }

    /**
     * Collects all six modules so they can be loaded together in one call.
     */
    val allModules = listOf(
        viewModelModule,
        repositoryModule,
        datastoreModule,
        databaseModule,
        jsonModule,
        apiModule,
    )
}
