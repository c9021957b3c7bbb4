/*
 * Loads and caches checkout settings, fetches store locations, validates coupons, posts orders and
 * tokenizes cards against remote services, turning each HTTP outcome into a Result or Resource
 * value. Settings go from the server into the store DAO through insert, which tags them with the
 * current location on the disk executor, while a last-fetch time kept in preferences decides when
 * a refresh is due. Callers either observe settings through the NetworkBoundResource LiveData or
 * call the suspend functions, which wait on the call through deferred and turn any thrown
 * exception into an error result. For non-2xx replies most methods pass the raw error body string
 * through as the message, and that string can be null.
 */
package com.braronia.core.data.repository

import android.app.Application
import androidx.lifecycle.LiveData
import com.braronia.core.R
import com.braronia.core.card.PostCloverCard
import com.braronia.core.data.dao.StoreDao
import com.braronia.core.data.fetch.ApiResponse
import com.braronia.core.data.fetch.NetworkBoundResource
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.retrofit.ApiUtils
import com.braronia.core.data.retrofit.RetrofitClient
import com.braronia.core.data.serverData.BaseResponse
import com.braronia.core.data.serverData.CheckCpnBody
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.data.serverData.postorder.PostOrder
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.TimeUtil
import com.braronia.core.util.deferred
import com.braronia.core.util.isNotNullOrEmpty
import retrofit2.Response
import timber.log.Timber

/**
 * Relies on db, appExecutors, siteServiceV2, mApiServiceV2, token and app inherited from
 * OrderRepository.
 */
class CheckoutRepository(app: Application, dbName: String) :
    OrderRepository(app, dbName) {
    private val mStoreDao: StoreDao = db.storeDao()

    fun getCheckoutSettings(fetchServer: Boolean): LiveData<Resource<CheckoutSettings>> {
        return object :
            NetworkBoundResource<CheckoutSettings, CheckoutSettings>(appExecutors) {

            /**
             * The fetch time is saved at once, while insert writes the row later on the disk
             * executor, so the stamp can be stored before the settings row exists.
             */
            override fun saveCallResult(item: CheckoutSettings?) {
                item?.let {
                    insert(it)
                    PrefUtil.putLastCheckoutSettingsFetch(app, TimeUtil.now())
                }
            }

            /**
             * A network call happens when the caller forces it, when nothing is cached, or when
             * TimeUtil judges the saved fetch time stale; otherwise only the database value is
             * emitted.
             */
            override fun shouldFetch(data: CheckoutSettings?): Boolean {
                return fetchServer || data == null ||
                        TimeUtil.shouldFetch(PrefUtil.getLastCheckoutSettingsFetch(app))
            }

            override fun loadFromDb(): LiveData<CheckoutSettings> {
                return mStoreDao.getLiveCheckoutSettings()
            }

            override fun createCall(): LiveData<ApiResponse<CheckoutSettings>> {
                return siteServiceV2.getLiveCheckoutSettings()
            }

        }.asLiveData()
    }


    fun getLocalCheckoutSettings(): CheckoutSettings? = mStoreDao.getCheckoutSettings()


    val liveLocalCheckoutSettings: LiveData<CheckoutSettings>
        get() = mStoreDao.getLiveCheckoutSettings()


    /**
     * While the last fetch is still fresh this returns the stored settings without any network
     * call, and that value is null if nothing has been saved yet.
     */
    suspend fun fetchCheckoutSettings(): Result<CheckoutSettings?> {
        try {
            val shouldFetch: Boolean =
                TimeUtil.shouldFetch(PrefUtil.getLastCheckoutSettingsFetch(app))
            if (!shouldFetch) {
                return Result.Success(mStoreDao.getCheckoutSettings())
            }
            val resCall = siteServiceV2.getCheckoutSettings()
            Timber.d("Call get Settings url " + resCall.request().url)
            val response: Response<CheckoutSettings> = deferred(resCall)
            if (response.isSuccessful) {

                return if (response.body() != null) {
                    // insert only queues the write, so the body is returned before it is in the
                    // database.
                    insert(response.body())
                    PrefUtil.putLastCheckoutSettingsFetch(app, TimeUtil.now())
                    Result.Success(response.body())
                } else Result.Error(app.getString(R.string.error_loading_settings))
            } else {
                Timber.d("statusCode " + response.code())
                return Result.Error(response.errorBody()?.string())

            }
        } catch (e: Exception) {
            Timber.e(e)
            return Result.Error(app.getString(R.string.error_loading_settings))
        }
    }

    /**
     * Does nothing for null input. The location is read and set on the disk thread, so it changes
     * the passed object after this method has returned.
     */
    fun insert(checkoutSettings: CheckoutSettings?) {
        appExecutors.diskIO().execute {
            // Settings are stored against the currently selected location
            checkoutSettings?.locationId = PrefUtil.getCurrentLocationId(app) ?: ""
            checkoutSettings?.let { mStoreDao.insert(it) }
        }
    }


     /**
      * Success requires isSuccess to be true and a non-empty locations list; a successful reply
      * with an empty or missing list falls through to the generic locations error below.
      */
     suspend fun getLocations(merchantIdentifier: String?):
            Result<Boolean> {
        try {
            val resCall = mApiServiceV2.getLocations(merchantName = merchantIdentifier)
            val response = deferred(resCall)
            if (response.isSuccessful) {
                val body = response.body()
                Timber.d("Locations body $body")
                Timber.d("Url " + resCall.request().url)
                val size = body?.locations?.size
                Timber.d("Size $size")
                Timber.d("isSuccess " + body?.isSuccess)
                if (body?.isSuccess == true) {
                    if (isNotNullOrEmpty(body.locations)) {
                        suspendInsertLocations(body.locations!!)
                        return Result.Success(true)
                    }
                } else return Result.Error(app.getString(R.string.error_get_locations))
            } else {
                Timber.d("statusCode " + response.code())
                return Result.Error(response.errorBody()?.string())
            }
            return Result.Error(app.getString(R.string.error_get_locations))
        } catch (e: Exception) {
            Timber.e(e)
            return Result.Error(app.getString(R.string.error_get_locations))
        }
    }

    /**
     * Same steps as fetchCheckoutSettings but with no freshness check, so the server is always
     * called and the fetch time is refreshed on success.
     */
    suspend fun getServerCheckoutSettings(): Result<CheckoutSettings?> {
        try {
            val resCall = siteServiceV2.getCheckoutSettings()
            Timber.d("Call get Settings url " + resCall.request().url)
            val response: Response<CheckoutSettings> = deferred(resCall)
            if (response.isSuccessful) {

                return if (response.body() != null) {
                    insert(response.body())
                    PrefUtil.putLastCheckoutSettingsFetch(app, TimeUtil.now())
                    Result.Success(response.body())
                } else Result.Error(app.getString(R.string.error_loading_settings))
            } else {
                Timber.d("statusCode " + response.code())
                return Result.Error(response.errorBody()?.string())

            }
        } catch (e: Exception) {
            Timber.e(e)
            return Result.Error(app.getString(R.string.error_loading_settings))
        }
    }

    /**
     * Success needs both a coupon and a status equal to the success name; a coupon with any other
     * status, or a missing body, yields the server message or the default coupon error.
     */
    suspend fun checkCoupon(code: String?): Result<Coupon> {
        try {
            val resCall = siteServiceV2.checkCoupon(CheckCpnBody(code))
            val response = deferred(resCall)


            return if (response.isSuccessful) {
                val body = response.body()
                Timber.d(
                    "Coupon body " + body?.coupon + " " + body?.message
                            + " " + body?.status
                )
                if (body?.coupon != null && body.status == BaseResponse.Status.success.name
                ) {
                    Result.Success(body.coupon)
                } else {
                    Result.Error(body?.message ?: app.getString(R.string.error_applying_cpn))
                }
            } else {
                Timber.d("statusCode " + response.code())
                val errorMessage = response.errorBody()?.string()
                Result.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e)
            // Unlike the other methods, this catch returns a fixed English text rather than a
            // string resource.
            return Result.Error("Error applying coupon")
        }
    }

    /**
     * Status decides the outcome: failed or error give an error, redirect succeeds without any
     * order ID check, and any other status succeeds only with a non-empty orderId. On success,
     * total is set from the posted order amount.
     */
    suspend fun createOrder(order: PostOrder?): Resource<PostOrderResponse> {
        try {
            val resCall = siteServiceV2.postOrder(token, order)
            val response = deferred(resCall)
            return if (response.isSuccessful) {
                val body = response.body()
                return if (body?.status == BaseResponse.Status.failed.name
                    || body?.status == BaseResponse.Status.error.name
                ) {
                    Resource.error(body.message ?: app.getString(R.string.error_create_order))
                } else if (body?.status == BaseResponse.Status.redirect.name) {
                    body.total = order?.amount
                    Resource.success(body)
                } else {
                    // A null body also lands here, because a null orderId counts as empty, and it
                    // yields the default create-order error.
                    if (body?.orderId.isNullOrEmpty()) {
                        Resource.error(body?.message ?: app.getString(R.string.error_create_order))
                    } else {
                        body?.total = order?.amount
                        Resource.success(body)
                    }
                }
            } else {
                val code = response.code()
                Timber.d("statusCode $code")
                // Code and error body are joined without a separator, so a 500 with body X reads
                // "statusCode 500X".
                Resource.error("statusCode $code${response.errorBody()?.string()}")
            }
        } catch (e: Exception) {
            Timber.e(e)
            return Resource.error(e.localizedMessage)
        }
    }

    /**
     * The request goes to the Clover token address built by RetrofitClient.backendUrl, and a reply
     * counts as success only if it carries a non-empty id; otherwise the card error message or the
     * save-card error is returned.
     */
    suspend fun tokenizeCard(apiKey: String?, card: PostCloverCard?): Result<PostCloverCard?> {
        try {
            val resCall =
                mApiServiceV2.tokenizeCard(
                    RetrofitClient.backendUrl(ApiUtils.CLOVER_TOKEN_URL), apiKey, card
                )
            val response = deferred(resCall)
            if (response.isSuccessful) {
                val body = response.body()
                return if (body?.id?.isNotNullOrEmpty() == true)
                    Result.Success(body)
                else Result.Error(body?.error?.message ?: app.getString(R.string.error_save_card))
            } else if (response.code() == 400) {
                // A 400 carries its error in the error body.
                val cardResponse = response.errorBody()?.let {
                    // If this parse throws on a malformed body, the catch below returns the
                    // exception's localized message instead of the card error.
                    RetrofitClient.gson.fromJson(it.charStream(), PostCloverCard::class.java)
                }
                return Result.Error(
                    cardResponse?.error?.message ?: app.getString(R.string.error_save_card)
                )
            } else return Result.Error(app.getString(R.string.error_save_card))

        } catch (e: Exception) {
            Timber.e(e)
            return Result.Error(e.localizedMessage)
        }
    }
}
