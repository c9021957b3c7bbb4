/*
 * Declares the HTTP endpoints as a Retrofit interface; relative paths here resolve against the
 * base URL RetrofitClient gives each instance. Methods returning LiveData of ApiResponse feed
 * observers, such as those OrderRepository hands to NetworkBoundResource, and work only if that
 * Retrofit instance has a LiveData call adapter. Callers execute or enqueue the methods that
 * return Call themselves. The customer token travels as the moo_customer_token query value, and a
 * null value is left out of the request.
 */
package com.braronia.core.data.retrofit

import androidx.lifecycle.LiveData

import com.braronia.core.card.PostCloverCard
import com.braronia.core.data.fetch.ApiResponse
import com.braronia.core.data.serverData.AddressesResponse
import com.braronia.core.data.serverData.BaseResponse
import com.braronia.core.data.serverData.ChangePasswordBody
import com.braronia.core.data.serverData.ChangeProfileBody
import com.braronia.core.data.serverData.CheckCpnBody
import com.braronia.core.data.serverData.CheckPhoneBody
import com.braronia.core.data.serverData.CouponResponse
import com.braronia.core.data.serverData.DeleteAddressBody
import com.braronia.core.data.serverData.FullCategory
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.LocationsResponse
import com.braronia.core.data.serverData.LoginBody
import com.braronia.core.data.serverData.LoginResponse
import com.braronia.core.data.serverData.MGrpSettingsResponse
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.data.serverData.ResetBody
import com.braronia.core.data.serverData.SignUpBody
import com.braronia.core.data.serverData.VerifyPhoneResponse
import com.braronia.core.data.serverData.postorder.PostOrder
import com.braronia.core.models.Address
import com.braronia.core.models.Category
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.models.FullOrder
import com.braronia.core.models.OrderListResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * This is the class defining the methods that are called to fetch different data from network
 */
interface RestService {

    @GET("categories")
    fun getCategories(): LiveData<ApiResponse<ArrayList<Category>>>

    /**
     * Same endpoint as getLiveCategoryItems, but a null uuid makes Retrofit throw when the request
     * is built, since path values must not be null.
     */
    @GET("categories/{uuid}/items")
    fun getCategoryItems(@Path("uuid") catUuid: String?): Call<FullCategory>

    @GET("categories/{uuid}/items")
    fun getLiveCategoryItems(@Path("uuid") catUuid: String): LiveData<ApiResponse<FullCategory>>

    @GET("mg_settings")
    fun getMGrpSettings(): LiveData<ApiResponse<MGrpSettingsResponse>>

    @GET("items/most_purchase")
    fun getMostPurchasedItems(): Call<FullCategory>

    /**
     * With a null token the query value is dropped, so the request goes out with no token.
     */
    @GET("customers/favorites")
    fun getFavoriteItems(@Query("moo_customer_token") token: String?): Call<FullCategory>

    @GET("items/{uuid}")
    fun getLiveItem(@Path("uuid") itemUuid: String?): LiveData<ApiResponse<FullItem>>

    @GET("items/{uuid}")
    fun getItem(@Path("uuid") itemUuid: String?): Call<FullItem>

    /**
     * The word is percent-encoded into the path, because encoded is not set.
     */
    @GET("search/{word}")
    fun searchItems(@Path("word") word: String?): Call<FullCategory>

    @POST("checkout/check_coupon")
    fun checkCoupon(@Body coupon: CheckCpnBody?): Call<CouponResponse>

    @GET("checkout")
    fun getCheckoutSettings(): Call<CheckoutSettings>

    @GET("checkout")
    fun getLiveCheckoutSettings(): LiveData<ApiResponse<CheckoutSettings>>

    /**
     * postOrder and confirmOrder hit the same endpoint with the same response type and differ only
     * in their body.
     */
    @POST("checkout")
    fun postOrder(@Query("moo_customer_token") token: String?, @Body order: PostOrder?): Call<PostOrderResponse>

    @POST("checkout")
    fun confirmOrder(@Query("moo_customer_token") token: String?, @Body body: String?): Call<PostOrderResponse>

    @POST("checkout/verify_number")
    fun sendCode(@Body number: CheckPhoneBody?): Call<VerifyPhoneResponse>

    @POST("customers/password")
    fun changePassword(@Query("moo_customer_token") token: String?, @Body passwordObj: ChangePasswordBody?): Call<BaseResponse>

    @POST("customers")
    fun changeProfile(@Query("moo_customer_token") token: String?, @Body customerObj: ChangeProfileBody?): Call<BaseResponse>

    /**
     * login and signUp share LoginResponse, and neither sends a customer token.
     */
    @POST("customers/login")
    fun login(@Body userAccount: LoginBody?): Call<LoginResponse>

    @POST("customers/signup")
    fun signUp(@Body user: SignUpBody?): Call<LoginResponse>

    @POST("customers/resetpassword")
    fun reset(@Body mobileNo: ResetBody?): Call<BaseResponse>

    @POST("customers/addresses")
    fun postAddresses(@Query("moo_customer_token") token: String?, @Body address: Address?): Call<BaseResponse>

    @GET("customers/addresses")
    fun getAddresses(@Query("moo_customer_token") token: String?): Call<AddressesResponse>

    @GET("customers/addresses")
    fun getLiveAddresses(@Query("moo_customer_token") token: String): LiveData<ApiResponse<AddressesResponse>>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody sends the id object.
     */
    @HTTP(method = "DELETE", path = "customers/addresses", hasBody = true)
    fun deleteAddress(@Query("moo_customer_token") token: String?, @Body id: DeleteAddressBody?): Call<BaseResponse>

    /**
     * The Kotlin default page of 1 applies only to callers that omit it; OrderRepository always
     * passes a page.
     */
    @GET("customers/orders")
    fun getLiveOrders(@Query("moo_customer_token") token: String, @Query("page") page: Int = 1):
            LiveData<ApiResponse<OrderListResponse>>

    /**
     * Both values are non-null, so the token is always sent here.
     */
    @GET("orders/{uuid}")
    fun getOrder(@Path("uuid") uuid: String, @Query("moo_customer_token") token: String): LiveData<ApiResponse<FullOrder>>

    @POST("")
    fun tokenizeCard(@Url url: String, @Header("apikey") apiKey: String?, @Body card: PostCloverCard?): Call<PostCloverCard>

    @GET("merchants/{merchant_identifier}/locations")
    fun getLocations(@Path("merchant_identifier") merchantName: String?): Call<LocationsResponse>

    /**
     * Same endpoint as getLocations, but it takes a non-null merchant identifier.
     */
    @GET("merchants/{merchant_identifier}/locations")
    fun getLiveLocations(@Path("merchant_identifier") merchantName: String): LiveData<ApiResponse<LocationsResponse>>
}
