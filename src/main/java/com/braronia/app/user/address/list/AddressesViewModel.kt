/*
 * Backs the addresses screen by exposing the user's stored addresses straight from the repository.
 * It deletes an address on the server and then locally, and it validates a chosen address for
 * delivery through CheckoutManager. Delete progress and outcome are posted as Events on the
 * inherited loading LiveData, and validation results are posted on address. The view model
 * registers itself as a CheckoutManager listener at construction and unregisters in onCleared, so
 * those two calls must stay paired.
 */
package com.braronia.app.user.address.list

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.checkout.CheckoutManager
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.repository.UserRepository
import com.braronia.core.data.serverData.BaseResponse
import com.braronia.core.data.serverData.DeleteAddressBody
import com.braronia.core.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Protocol
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * repos supplies the auth token, the remote delete call, the local delete and the live address
 * list.
 */
class AddressesViewModel(
    app: Application,
    var repos: UserRepository
) : BaseViewModel(app) {

    //Get an instance of the CheckoutManager
    private var checkoutManager: CheckoutManager = CheckoutManager.getInstance(app)

    //Check if the address is deliverable to their location
    private val _address: MutableLiveData<Event<Result<Address>>> = MutableLiveData()
    var address : LiveData<Event<Result<Address>>> = _address

    //Get user addresses
    var addresses: LiveData<Resource<List<Address>>>

    /**
     * Runs after the property initialisers declared above it, so checkoutManager is already set
     * when the listener is registered.
     */
    init {
        checkoutManager.registerListener(this)

        //Get user addresses
        addresses = repos.liveAddresses
    }

    /**
     * All work runs on Dispatchers.IO, so results are reported with postValue, which may be called
     * off the main thread; repos.delete runs only after the server reports success.
     */
    fun delete(address: Address){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try {
                    //Notify the user that we are loading
                    mutableLoading.postValue(Event(Resource.loading()))
                    val call = repos.deleteAddress(repos.token, DeleteAddressBody(address.id))
                    val response: Response<BaseResponse> = withContext(Dispatchers.IO) {
                        // Exceptions from execute are turned into an error Response instead of
                        // propagating, so the isSuccessful check below also covers network
                        // failures; a SocketTimeoutException becomes a 503 whose body reads Time
                        // Out Exception.
                        try {
                            call.execute()
                        } catch (e: Exception) {
                            Timber.e(e)
                            val errorMessage = when (e) {
                                is SocketTimeoutException -> "Time Out Exception"
                                is IOException -> "Network unavailable"
                                else -> "Unknown error"
                            }
                            // Reuses the request body's content type, or null when the request has
                            // no body.
                            val errorBody = ResponseBody.create(
                                call.request().body?.contentType(),
                                errorMessage
                            )
                            Response.error(
                                errorBody,
                                okhttp3.Response.Builder()
                                    .body(errorBody)
                                    .code(503)
                                    .message(errorMessage)
                                    .protocol(Protocol.HTTP_1_1)
                                    .request(call.request())
                                    .build()
                            )
                        }
                    }
                    // HTTP success with status equal to success's name posts SUCCESS. HTTP success
                    // with any other or a missing status posts the generic failure string. An HTTP
                    // error posts the error body text, or that same string when there is no body.
                    if (response.isSuccessful) {
                        val body = response.body()
                        val stats = body?.status
                        if (BaseResponse.Status.success.name == stats) {

                            //Update local database
                            repos.delete(address)

                            mutableLoading.postValue(
                                Event(
                                    Resource(
                                        status = com.braronia.core.data.fetch.Status.SUCCESS,
                                        message = app.getString(R.string.success_delete_address)
                                    )
                                )
                            )

                        } else {
                            mutableLoading.postValue(
                                Event(
                                    Resource(
                                        status = com.braronia.core.data.fetch.Status.ERROR,
                                        message = app.getString(R.string.fail_delete_address)
                                    )
                                )
                            )
                        }
                    } else {
                        // For a caught network failure this is the text chosen above, for example
                        // Network unavailable.
                        mutableLoading.postValue(
                            Event(
                                Resource(
                                    status = com.braronia.core.data.fetch.Status.ERROR,
                                    message = response.errorBody()?.string() ?: app.getString(R.string.fail_delete_address)
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Catches failures outside the inner try, such as building the call or the
                    // local delete; localizedMessage may be null.
                    Timber.e(e)
                    mutableLoading.postValue(
                        Event(
                            Resource(
                                status = com.braronia.core.data.fetch.Status.ERROR,
                                message = e.localizedMessage
                            )
                        )
                    )
                }

            }
        }
    }

    /**
     * setDeliveryAddress runs before the result is posted, so the manager has been handed a valid
     * address by the time observers see Success.
     */
    fun validate(address: Address){
        viewModelScope.launch {
            val result = checkoutManager.validateAddress(address)
            if(result is Result.Success){ setDeliveryAddress(address) }
            _address.postValue(Event(result))
        }
    }

    override fun onCleared(){
        super.onCleared()
        // Pairs with the registerListener call in init.
        checkoutManager.unregisterListener(this)
    }

    /**
     * Listener callback left empty, so address changes reported by the manager cause no action
     * here.
     */
    override fun addressChange(address: Pair<Boolean, Address?>){}

    fun setDeliveryAddress(address: Address){
        checkoutManager.setAddress(address)
    }



    class Factory(private val app: Application) : ViewModelProvider.Factory{
        override fun <T: ViewModel> create(modelClass: Class<T>) : T{
            // Passes only for AddressesViewModel or a supertype, and any other class throws; each
            // call builds a new UserRepository with a fixed database name.
            if(modelClass.isAssignableFrom(AddressesViewModel::class.java)){
                return AddressesViewModel(app, UserRepository(app, "soo_example_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
