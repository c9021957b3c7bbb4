/*
 * Keeps the current user, their addresses and account actions in one place, for both signed-in
 * users and guests. A user counts as signed in whenever the stored token is non-empty; signed-in
 * data is read from the database's user dao, and guest data from PrefUtil. Each network action
 * builds a request, awaits it with deferred and maps the reply into a Result or Resource.
 * Exceptions are logged and turned into an error value, so these actions do not throw. Login and
 * sign-up replace the stored user, addresses and token on the disk executor, which runs after the
 * call has already returned.
 */
package com.braronia.core.data.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.braronia.core.R
import com.braronia.core.data.dao.UserDao
import com.braronia.core.data.db.SooDatabase
import com.braronia.core.data.fetch.ApiResponse
import com.braronia.core.data.fetch.AppExecutors
import com.braronia.core.data.fetch.NetworkBoundResource
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.retrofit.ApiUtils
import com.braronia.core.data.retrofit.RestService
import com.braronia.core.data.serverData.AddressesResponse
import com.braronia.core.data.serverData.BaseResponse
import com.braronia.core.data.serverData.ChangePasswordBody
import com.braronia.core.data.serverData.ChangeProfileBody
import com.braronia.core.data.serverData.CheckPhoneBody
import com.braronia.core.data.serverData.Coupon
import com.braronia.core.data.serverData.DeleteAddressBody
import com.braronia.core.data.serverData.LoginBody
import com.braronia.core.data.serverData.ResetBody
import com.braronia.core.data.serverData.SignUpBody
import com.braronia.core.models.Address
import com.braronia.core.models.User
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.TimeUtil
import com.braronia.core.util.deferred
import com.braronia.core.util.isNotNullOrEmpty
import retrofit2.Call
import timber.log.Timber

/**
 * The constructor opens the database named by dbName. The class is open, and its protected
 * executors, database and V2 API service are shared with subclasses.
 */
open class UserRepository(var app: Context, dbName: String) {

    protected val appExecutors: AppExecutors = AppExecutors()
    protected var db: SooDatabase = getDatabase(dbName)
    private var userDao: UserDao = db.userDao()
    protected val mApiServiceV2: RestService = ApiUtils.getApiV2Service()

    /**
     * Declared after userDao because getLiveUser may read liveLoggedUser, which needs the dao. It
     * is a snapshot taken at construction, so it does not follow a later login or logout; getUser
     * only logs it.
     */
    private var _user : LiveData<User> = getLiveUser()

    private fun getDatabase(dbName: String): SooDatabase {
        return SooDatabase.getDatabase(app, dbName)
    }

    /**
     * The service is rebuilt on every access from the API link currently in prefs, so a changed
     * link applies from the next call on. A missing link is passed on as an empty string.
     * changeProfile and changePassword use this V1 service.
     */
    val siteServiceV1: RestService
        get() {
            var apiLink = PrefUtil.getCurrentApiLink(app)
            if (apiLink == null) apiLink = ""
            Timber.d("getSiteServiceV1 apiLink $apiLink")
            return ApiUtils.getSiteV1Service(apiLink)
        }

    /**
     * Same rebuild-on-access rule as siteServiceV1, for the V2 service. Login, sign-up, reset, SMS
     * code and address requests use it.
     */
    val siteServiceV2: RestService
        get() {
            var apiLink = PrefUtil.getCurrentApiLink(app)
            if (apiLink == null) apiLink = ""
            Timber.d("getSiteServiceV2 apiLink $apiLink")
            return ApiUtils.getSiteV2Service(apiLink)
        }

    /**
     * Not suspending: for a signed-in user the dao read runs on whatever thread calls this. Guests
     * get the object stored in prefs.
     */
    fun getUser() : User?{
        Timber.d("User ${this._user.value}")
        Timber.d("Guest ${PrefUtil.getGuest(app)}")
        return if (isLogged) userDao.user() else PrefUtil.getGuest(app)
    }

    /**
     * For a signed-in user the dao's LiveData follows later writes. For a guest it is a one-off
     * holder of the current guest and does not change when putGuest later stores a new one.
     */
    fun getLiveUser(): LiveData<User> {
        Timber.d("isLogged $isLogged")
        return if (isLogged) liveLoggedUser else MutableLiveData<User> (PrefUtil.getGuest(app))
    }

    suspend fun getUserData(): User? {
        Timber.d("isLogged $isLogged")
        return if (isLogged) {
            getLoggedUser()
        } else PrefUtil.getGuest(app)
    }

    val liveLoggedUser: LiveData<User>
        get() = userDao.liveUser()

    suspend fun getLoggedUser(): User? {
        return userDao.user()
    }

    suspend fun putGuest(user: User) {
        PrefUtil.putGuest(app, user)
    }

    /**
     * An empty token means no session; isLogged is derived from this value alone.
     */
    val token: String
        get() = PrefUtil.getToken(app)

    /**
     * Schedules the write on the disk executor and returns before it is done.
     */
    fun updateUser(user: User) {
        appExecutors.diskIO().execute { userDao.insert(user) }
    }

    fun delete() {
        appExecutors.diskIO().execute { userDao.deleteUser() }
    }

    fun delete(address: Address) {
        appExecutors.diskIO().execute { userDao.delete(address) }
    }

    /**
     * Runs on the caller's thread. insert(user, token) calls it from inside a disk-executor task,
     * so that path keeps it off the main thread. It clears the user, all addresses and the token.
     */
    fun deleteAll() {
        userDao.deleteUser()
        userDao.deleteAddresses()
        PrefUtil.putToken(app, null)
    }

    /**
     * Returns Success only when the HTTP call succeeds, the body's status equals the success name
     * and the body carries a user. Otherwise it returns the server message, the error body or a
     * fixed fallback. For example, a 401 reply gives Error with the error body text, which may be
     * null. Any exception skips to the final fallback.
     */
    suspend fun login(email: String, password: String): com.braronia.core.data.fetch.Result<User> {
        try {
            val body = LoginBody(email, password)
            val call = siteServiceV2.login(body)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    Timber.d("token: ${body.token}")
                    val user = body.user
                    if (user != null) {
                        // Only schedules the wipe and store, so isLogged may still be false right
                        // after Success is returned.
                        insert(user, body.token)
                        return com.braronia.core.data.fetch.Result.Success<User>(user)
                    }
                    return com.braronia.core.data.fetch.Result.Error("Error logging in")
                }
                val message = body?.message ?: "Error logging in"
                return com.braronia.core.data.fetch.Result.Error(message)
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return com.braronia.core.data.fetch.Result.Error("Error logging in")
    }

    /**
     * Follows the same success and error path as login. Because phone has a default but comes
     * before password, a caller that skips phone must pass password by name.
     */
    suspend fun signUp(username: String, email: String, phone :String? = null, password: String): com.braronia.core.data.fetch.Result<User> {
        try {
            val body = SignUpBody(
                username,
                email,
                phone,
                password
            )
            val call = siteServiceV2.signUp(body)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    Timber.d("token: ${body.token}")
                    val user = body.user
                    if (user != null) {
                        insert(user, body.token)
                        return com.braronia.core.data.fetch.Result.Success<User>(user)
                    }
                    return com.braronia.core.data.fetch.Result.Error("Error Sign up")
                }
                val message = body?.message ?: "Error Sign up"
                return com.braronia.core.data.fetch.Result.Error(message)
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return com.braronia.core.data.fetch.Result.Error("Error Sign up")
    }

    /**
     * name and phone must be non-null. If either is null, the !! throws inside the try and the
     * caller gets the generic change-info error. On success the local record is replaced with the
     * passed-in user, and that same object is returned, not a server copy.
     */
    suspend fun changeProfile(user: User): com.braronia.core.data.fetch.Result<User> {

        try {
            val body = ChangeProfileBody(
                user.name!!,
                user.email,
                user.phone!!
            )
            val call = siteServiceV1.changeProfile(token, body)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    update(user)
                    return com.braronia.core.data.fetch.Result.Success<User>(user)
                }
                val message = body?.message ?: app.getString(R.string.error_change_infos)
                return com.braronia.core.data.fetch.Result.Error(message)
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return com.braronia.core.data.fetch.Result.Error(app.getString(R.string.error_change_infos))
    }


    /**
     * Success(true) is the only success value. A success HTTP code with a non-success status still
     * yields Error with the server message or the fallback.
     */
    suspend fun resetPassword(email: String): com.braronia.core.data.fetch.Result<Boolean> {
        try {
            val body = ResetBody(email)
            val call = siteServiceV2.reset(body)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                return if (body != null && body.status == BaseResponse.Status.success.name) com.braronia.core.data.fetch.Result.Success<Boolean>(true) else com.braronia.core.data.fetch.Result.Error(body?.message ?: "Error Reset password")
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return com.braronia.core.data.fetch.Result.Error("Error Reset password")
    }

    /**
     * Two statuses must both be success: the outer body's and the nested result's. Only then is
     * the code checked. For example, outer success with a null result gives Error with the SMS
     * string resource. Outer and inner success with an empty code gives the same error. A
     * non-empty code is returned as Success.
     */
    suspend fun sendCode(phone: String): com.braronia.core.data.fetch.Result<String> {
        try {
            val body = CheckPhoneBody(phone)
            val call = siteServiceV2.sendCode(body)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    val result = body.result
                    if (result != null && result.status == BaseResponse.Status.success.name) {
                        return if (body.code.isNullOrEmpty()) com.braronia.core.data.fetch.Result.Error(
                            app.getString(R.string.error_send_sms_verficiation)
                        ) else com.braronia.core.data.fetch.Result.Success<String>(body.code!!)
                    }
                    val message = body.result?.message ?: app.getString(
                            R.string.error_send_sms_verficiation)
                    return com.braronia.core.data.fetch.Result.Error(message)
                }
                val message = body?.message ?: app.getString(R.string.error_send_sms_verficiation)
                return com.braronia.core.data.fetch.Result.Error(message)
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return com.braronia.core.data.fetch.Result.Error(app.getString(R.string.error_send_sms_verficiation))
    }

    /**
     * Sends the stored token with the V1 service. An empty token means the request is made with no
     * session.
     */
    suspend fun changePassword(currentPassword: String, newPassword: String): com.braronia.core.data.fetch.Result<Boolean> {
        try {
            val body = ChangePasswordBody(currentPassword, newPassword)
            val call = siteServiceV1.changePassword(token, body)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                return if (body != null && body.status == BaseResponse.Status.success.name) com.braronia.core.data.fetch.Result.Success<Boolean>(true) else com.braronia.core.data.fetch.Result.Error(body?.message ?: app.getString(R.string.error_change_password))
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return com.braronia.core.data.fetch.Result.Error(app.getString(R.string.error_change_password))
    }

    /**
     * The choice between the two sources is made on each access, so a subscriber keeps the source
     * that matched the login state when it subscribed.
     */
    val liveAddresses: LiveData<Resource<List<Address>>>
        get() = if (isLogged) userLiveAddresses else guestLiveAddresses

    /**
     * Each access builds a new NetworkBoundResource. It shows the dao's addresses and fetches when
     * those are empty or when TimeUtil judges the last fetch time stale.
     */
    private val userLiveAddresses: LiveData<Resource<List<Address>>>
        get() = object : NetworkBoundResource<List<Address>, AddressesResponse>(appExecutors) {
            override fun saveCallResult(item: AddressesResponse) {
                // The fetch time is saved before the null check, so a reply without addresses
                // still counts as a fresh fetch.
                PrefUtil.putLastAddressFetch(app, TimeUtil.now())
                val addresses = item.addresses
                if (addresses != null) {
                    insert(addresses)
                }
            }

            // Either an empty local list or a stale timestamp is enough to fetch; a non-empty list
            // only skips the fetch while the timestamp is fresh.
            override fun shouldFetch(data: List<Address>?): Boolean {
                return data.isNullOrEmpty() || TimeUtil.shouldFetch(
                    PrefUtil.getLastAddressFetch(
                        app
                    )
                )
            }

            override fun loadFromDb(): LiveData<List<Address>> {
                return userDao.getLiveAddresses()
            }

            override fun createCall(): LiveData<ApiResponse<AddressesResponse>> {
                return siteServiceV2.getLiveAddresses(token)
            }
        }.asLiveData()

    /**
     * Guest addresses never come from the network, since shouldFetch is always false. loadFromDb
     * reads prefs on the network executor and posts the list when it is ready.
     */
    val guestLiveAddresses: LiveData<Resource<List<Address>>>
        get() = object : NetworkBoundResource<List<Address>, List<Address>>(appExecutors) {
            override fun saveCallResult(item: List<Address>) {}
            override fun shouldFetch(data: List<Address>?): Boolean {
                return false
            }

            override fun loadFromDb(): LiveData<List<Address>> {
                val result: MutableLiveData<List<Address>> = MutableLiveData<List<Address>>()
                appExecutors.networkIO().execute { result.postValue(PrefUtil.getGuestAddresses(app)) }
                return result
            }

            override fun createCall(): LiveData<ApiResponse<List<Address>>> {
                return MutableLiveData<ApiResponse<List<Address>>>(null)
            }
        }.asLiveData()

    /**
     * Any non-empty token counts as signed in; the token is not checked any further.
     */
    val isLogged: Boolean
        get() = token.length > 0

    /**
     * Cached addresses come first. Only when none are stored does it fetch from the server or read
     * prefs. The server path also schedules the fetched list to replace the stored ones. In every
     * case only the first address is returned.
     */
    suspend fun getAddress(): Address? {
        val addresses = userDao.getAddresses()
        if (addresses.isNotNullOrEmpty()) {
            return addresses!![0]
        }
        return if (isLogged) {
            getUserAddress().data
        } else {
            getGuestAddress().data
        }
    }

    /**
     * Wraps the same address request as getUserAddress but returns the whole list; a null list
     * from the server is still Success(null). Exceptions return their localized message when there
     * is one.
     */
    private suspend fun getUserAddresses(): com.braronia.core.data.fetch.Result<ArrayList<Address>?> {
        try {
            val call = siteServiceV2.getAddresses(token)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    val data = body.addresses
                    if (data != null) {
                        insert(data)
                    }
                    return com.braronia.core.data.fetch.Result.Success<ArrayList<Address>?>(data)
                }
                return com.braronia.core.data.fetch.Result.Error(app.getString(R.string.error_loading_address))
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            return com.braronia.core.data.fetch.Result.Error(ex.localizedMessage ?: app.getString(R.string.error_loading_address))
        }
    }

    /**
     * On success with an empty or missing list, it returns SUCCESS with null data, not an error.
     * Only the first address is handed back, though the whole list is stored.
     */
    private suspend fun getUserAddress(): Resource<Address> {
        try {
            val call = siteServiceV2.getAddresses(token)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    val data = body.addresses
                    if (data != null) {
                        insert(data)
                    }
                    return Resource(Status.SUCCESS, if (data != null && data.isNotEmpty()) data[0] else null, null)
                }
                return Resource(Status.ERROR, null, app.getString(R.string.error_loading_address))
            } else {
                Timber.d("statusCode ${response.code()}")
                return Resource(Status.ERROR, null, response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            return Resource(
                Status.ERROR,
                null,
                ex.localizedMessage ?: app.getString(R.string.error_loading_address)
            )
        }
    }

    /**
     * Reads the full guest list from prefs; a read exception becomes an error Result.
     */
    private suspend fun getGuestAddresses(): com.braronia.core.data.fetch.Result<ArrayList<Address>> {
        try {
            val list = PrefUtil.getGuestAddresses(app)
            return com.braronia.core.data.fetch.Result.Success<ArrayList<Address>>(list)
        } catch (ex: Exception) {
            Timber.e(ex)
            return com.braronia.core.data.fetch.Result.Error(ex.localizedMessage ?: app.getString(R.string.error_loading_address))
        }
    }

    /**
     * An empty guest list gives SUCCESS with null data, matching getUserAddress.
     */
    private suspend fun getGuestAddress(): Resource<Address> {
        try {
            val list = PrefUtil.getGuestAddresses(app)
            return Resource(Status.SUCCESS, if (list.isNotEmpty()) list[0] else null, null)
        } catch (ex: Exception) {
            Timber.e(ex)
            return Resource(
                Status.ERROR,
                null,
                ex.localizedMessage ?: app.getString(R.string.error_loading_address)
            )
        }
    }

    /**
     * The order matters. deleteAll first sets the token to null, and only then is the new token
     * written, so swapping the two steps would leave no token. All three steps run together on the
     * disk executor.
     */
    private fun insert(user: User, token: String? = null) {
        appExecutors.diskIO().execute {
            deleteAll()
            PrefUtil.putToken(app, token)
            insert(user)
        }
    }

    /**
     * Runs on the caller's thread, so callers invoke it from disk-executor tasks. A null or empty
     * uuid falls back to clUuid, then to email. For example, uuid "" with a null clUuid becomes
     * the user's email.
     */
    private fun insert(user: User) {
        if (user.uuid.isNullOrEmpty()) user.uuid = user.clUuid ?: user.email
        userDao.insert(user)
    }

    /**
     * Leaves the token and the stored addresses alone; only the user row is replaced.
     */
    private fun update(user: User) {
        appExecutors.diskIO().execute {
            Timber.d(
                "User update ${user.phone} verified ${user.phoneVerified}"
            )
            // One transaction, so an observer never finds the table without the user.
            db.runInTransaction {
                userDao.deleteUser()
                insert(user)
            }
        }
    }

    /**
     * Replaces every stored address with the given list, on the disk executor.
     */
    private fun insert(addresses: ArrayList<Address>) {
        appExecutors.diskIO().execute {
            userDao.deleteAddresses()
            userDao.insertAll(addresses)
        }
    }

    /**
     * The guest path returns whatever Result PrefUtil.putGuestAddress gives.
     */
    suspend fun saveAddress(address: Address): com.braronia.core.data.fetch.Result<Boolean> {
        return if (isLogged) {
            postAddress(address)
        } else {
            PrefUtil.putGuestAddress(app, address)
        }
    }

    /**
     * Sends the stored token with the address to the V2 service. Any exception returns its
     * localized message, or the save-address string when there is none.
     */
    private suspend fun postAddress(address: Address): com.braronia.core.data.fetch.Result<Boolean> {
        try {
            val call = siteServiceV2.postAddresses(token, address)
            val response = deferred(call)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.status == BaseResponse.Status.success.name) {
                    // Refresh the locally stored addresses from the server
                    getUserAddresses()
                    // Returned even when the refresh above fails, because its Result is not
                    // checked.
                    return com.braronia.core.data.fetch.Result.Success<Boolean>()
                }
                return com.braronia.core.data.fetch.Result.Error(app.getString(R.string.error_save_addess))
            } else {
                Timber.d("statusCode ${response.code()}")
                return com.braronia.core.data.fetch.Result.Error(response.errorBody()?.string())
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            return com.braronia.core.data.fetch.Result.Error(ex.localizedMessage ?: app.getString(R.string.error_save_addess))
        }
    }

    suspend fun putCountryCode(code: String?) {
        PrefUtil.putCountryCode(app, code)
    }

    suspend fun getCountryCode(): String? {
        return PrefUtil.getCountryCode(app)
    }

    /**
     * Changes the loaded user object and writes it back: to the dao when signed in, otherwise to
     * prefs as the guest. It does nothing when there is no user.
     */
    suspend fun setPhoneVerified(mPhone: String) {
        val user = getUserData()
        if (user == null) return
        user.phone = mPhone
        user.phoneVerified = true
        Timber.d("isLogged $isLogged")
        if (isLogged) {
            update(user)
        } else {
            putGuest(user)
        }
    }

    /**
     * Returns the Call without running it, so the caller executes it. It uses the token passed in,
     * not the stored one, and sends a new body holding only the address id.
     */
    fun deleteAddress(token: String, address: DeleteAddressBody): Call<BaseResponse> {
        return siteServiceV2.deleteAddress(token, DeleteAddressBody(address.id))
    }

    /**
     * Always a success Resource with null data, made fresh on each access; nothing is fetched.
     */
    val liveDiscounts: LiveData<com.braronia.core.data.fetch.Resource<List<Coupon>>>
        get() = MutableLiveData<com.braronia.core.data.fetch.Resource<List<Coupon>>>(com.braronia.core.data.fetch.Resource.success(null))
}
