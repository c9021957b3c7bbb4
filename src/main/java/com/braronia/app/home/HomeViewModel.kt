/*
 * Holds the home screen's state as LiveData and drives reloads by posting to small trigger
 * LiveData. Categories, the full item and the multi-location flag each switchMap a private trigger
 * into a repository call. Most-popular items are fetched once per initData call on the IO
 * dispatcher. The hide-location flag is read from preferences at construction and re-read when a
 * matching preference key changes. Favorites reload from the user and location streams.
 */
package com.braronia.app.home

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Category
import com.braronia.core.models.Item
import com.braronia.core.models.Location
import com.braronia.core.models.User
import com.braronia.core.util.DoubleTrigger
import com.braronia.core.util.PrefUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HomeViewModel(app: Application, var repos: StoreRepository) : BaseViewModel(app) {

  private val queryPair = MutableLiveData<Pair<Boolean?, String?>>()

  var categories: LiveData<Resource<List<Category>>> =
    Transformations.switchMap(queryPair) { pair ->
      Timber.d("categories queryPair first ${pair.first}  second ${pair.second}")
      // A null fetch flag falls back to false. For example, initData posts (false, null), which
      // asks for categories without forcing a fetch and with no query.
      repos.getCategories(pair.first ?: false, pair.second)
    }

  /**
   * The internal mutable backing lets code in this module post results, while mostPopular exposes
   * it read-only.
   */
  internal var _mostPopular: MutableLiveData<Resource<List<Item>>> = MutableLiveData()
  var mostPopular: LiveData<Resource<List<Item>>> = _mostPopular

  var user: LiveData<User> = repos.liveLoggedUser
  var location: LiveData<Location> = repos.getLiveCurrentLocation()

  private val itemUuid = MutableLiveData<String?>()
  var fullItem: LiveData<Event<Resource<FullItem>>> =
    Transformations.switchMap(itemUuid) { itemUuid ->
      if (!itemUuid.isNullOrEmpty()) repos.getLiveFullItem(itemUuid) else null
    }

  private val hideLocation = MutableLiveData<Boolean>()
  var isMultiLocation: LiveData<Boolean> =
    Transformations.switchMap(hideLocation) {
      // The trigger's Boolean value is ignored. Every post only re-runs repos.isMultiLocation().
      repos.isMultiLocation()
    }

  init {
    hideLocation.postValue(PrefUtil.istHideHomeLocation(app))
  }

  fun hideLocationUI() {
    // This writes only the preference. hideLocation changes through onSharedPreferenceChanged, not
    // here.
    PrefUtil.putHideHomeLocation(app)
  }

  fun isHideLocationUi(): Boolean {
    Timber.d("Pref hideHomeLocation ${PrefUtil.istHideHomeLocation(app)}")
    Timber.d("isMultiLocation.value ${isMultiLocation.value}")
    Timber.d("hideLocation.value ${hideLocation.value}")
    // Null values do not count. If isMultiLocation has no value yet and hideLocation is false, the
    // result is false. The UI is hidden when the store has exactly one location or when the user
    // has chosen to hide it.
    return isMultiLocation.value == false || hideLocation.value == true
  }

  fun initData() {
    fetchMostPopular()
    getCategories()
  }

  private fun getCategories(fetch: Boolean = false, query: String? = null) {
    queryPair.postValue(Pair(fetch, query))
  }

  private fun fetchMostPopular() {
    viewModelScope.launch {
      withContext(Dispatchers.IO) {
        // postValue is required because this runs off the main thread. Observers see loading
        // first, then the repository's result.
        _mostPopular.postValue(Resource.loading())
        val resource: Resource<List<Item>> = repos.getMostPopularItems()
        _mostPopular.postValue(resource)
      }
    }
  }

  fun getFullItem(uuid: String) {
    itemUuid.postValue(uuid)
  }

  // Reloads favorites whenever the logged user or the current location changes
  var favorites: LiveData<Resource<List<Item>>> =
    Transformations.switchMap(DoubleTrigger(user, location)) {
      // The trigger value is ignored. Each emission asks the repository for the favorites again.
      repos.getFavoriteItems()
    }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    super.onSharedPreferenceChanged(sharedPreferences, key)
    if (PrefUtil.isHideLocationKey(key)) {
      // Keys are filtered, so only changes to the hide-location preference re-post the flag, which
      // in turn re-runs isMultiLocation.
      hideLocation.postValue(PrefUtil.istHideHomeLocation(app))
    }
  }

  class Factory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
      // Any requested class that HomeViewModel can be assigned to is accepted. Each call builds a
      // new StoreRepository.
      if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
        @Suppress("UNCHECKED_CAST")
        return HomeViewModel(
          application,
          StoreRepository(application, "soo_demo_db")
        ) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
