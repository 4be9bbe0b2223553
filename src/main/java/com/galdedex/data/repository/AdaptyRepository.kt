/*
 * Wraps Adapty SDK callback calls as flows that emit Loading, then Success or Error, for paywalls,
 * paywall products, view configurations, purchases and restores. Each flow suspends until its
 * single SDK callback fires, and an error result resumes with an exception. The trailing catch
 * turns that exception into UiState.Error, using its message or "Error" when the message is null.
 * Restore and purchase store whether the premium access level is active in PreferencesDataStore
 * before emitting success. Logout is not a flow and only logs failures.
 */
package com.galdedex.data.repository

import android.app.Activity
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI
import com.adapty.utils.AdaptyResult
import com.galdedex.data.local.datastore.PreferencesDataStore
import com.galdedex.data.model.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AdaptyRepository(
    private val config: PreferencesDataStore
) {
    fun getPaywall(placement: String): Flow<UiState<AdaptyPaywall>> = flow {
        emit(UiState.Loading)
        // An AdaptyResult.Error resumes by throwing here, so logShowPaywall and the Success emit
        // below are skipped.
        val paywall = suspendCoroutine<AdaptyPaywall> { cont ->
            Adapty.getPaywall(placement) { result ->
                when (result) {
                    is AdaptyResult.Success -> cont.resume(result.value)
                    is AdaptyResult.Error -> cont.resumeWithException(result.error)
                }
            }
        }
        Adapty.logShowPaywall(paywall)
        emit(UiState.Success(paywall))
    }.catch { emit(UiState.Error(it.message ?: "Error")) }

    fun getPaywallProduct(paywall: AdaptyPaywall): Flow<UiState<List<AdaptyPaywallProduct>>> = flow {
        emit(UiState.Loading)
        val products = suspendCoroutine<List<AdaptyPaywallProduct>> { cont ->
            Adapty.getPaywallProducts(paywall) { result ->
                when (result) {
                    is AdaptyResult.Success -> cont.resume(result.value)
                    is AdaptyResult.Error -> cont.resumeWithException(result.error)
                }
            }
        }
        emit(UiState.Success(products))
    }.catch { emit(UiState.Error(it.message ?: "Error")) }

    fun restorePurchases(): Flow<UiState<AdaptyProfile>> = flow {
        emit(UiState.Loading)
        val profile = suspendCoroutine<AdaptyProfile> { cont ->
            Adapty.restorePurchases { result ->
                when (result) {
                    is AdaptyResult.Success -> cont.resume(result.value)
                    is AdaptyResult.Error -> cont.resumeWithException(result.error)
                }
            }
        }
        // A missing "premium" key gives null, and null == true is false, so setPremium(false) is
        // stored rather than the call being skipped.
        val isPremium = profile.accessLevels["premium"]?.isActive == true
        config.setPremium(isPremium)
        emit(UiState.Success(profile))
    }.catch { emit(UiState.Error(it.message ?: "Error")) }

    fun purchase(activity: Activity, product: AdaptyPaywallProduct): Flow<UiState<AdaptyPurchaseResult.Success>> = flow {
        emit(UiState.Loading)
        val result = suspendCoroutine<AdaptyPurchaseResult.Success> { cont ->
            Adapty.makePurchase(activity, product) { result ->
                when (result) {
                    is AdaptyResult.Success -> {
                        // Only AdaptyPurchaseResult.Success resumes normally. Pending and
                        // UserCanceled throw, so the collector sees Error with "Purchase Pending"
                        // or "User Canceled", and setPremium is not called.
                        when (val purchase = result.value) {
                            is AdaptyPurchaseResult.Success -> cont.resume(purchase)
                            is AdaptyPurchaseResult.Pending -> cont.resumeWithException(Exception("Purchase Pending"))
                            is AdaptyPurchaseResult.UserCanceled -> cont.resumeWithException(Exception("User Canceled"))
                        }
                    }
                    is AdaptyResult.Error -> cont.resumeWithException(result.error)
                }
            }
        }
        // Update the local config
        val isPremium = result.profile.accessLevels["premium"]?.isActive == true
        // The premium flag is written before Success is emitted, so collectors reacting to Success
        // can already read the updated flag.
        config.setPremium(isPremium)
        emit(UiState.Success(result))
    }.catch { emit(UiState.Error(it.message ?: "Error")) }

    /**
     * Returns at once; the outcome arrives later in the callback, and a failure reaches only the
     * Timber log, never the caller.
     */
    fun logout() {
        Adapty.logout { error ->
            if (error != null) {
                Timber.e(error)
            }
        }
    }

    fun getViewConfiguration(paywall: AdaptyPaywall): Flow<UiState<AdaptyUI.LocalizedViewConfiguration>> = flow {
        emit(UiState.Loading)
        // This local config shadows the PreferencesDataStore property inside the block.
        // suspendCancellableCoroutine lets cancelling the collector end the wait, and errors are
        // rethrown as IllegalArgumentException carrying only the SDK error's message.
        val config = suspendCancellableCoroutine<AdaptyUI.LocalizedViewConfiguration> { cont ->
            AdaptyUI.getViewConfiguration(paywall) { result ->
                when (result) {
                    is AdaptyResult.Success -> cont.resume(result.value)
                    is AdaptyResult.Error -> cont.resumeWithException(IllegalArgumentException(result.error.message))
                }
            }
        }
        emit(UiState.Success(config))
    }.catch { emit(UiState.Error(it.message ?: "Error")) }
}
