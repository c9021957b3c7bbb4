/*
 * Supplies store data (categories, items, modifier settings and store locations) to callers as
 * LiveData or suspend results, and writes server data into the local database and preferences.
 * Cached reads are anonymous NetworkBoundResource subclasses whose loadFromDb, shouldFetch,
 * createCall and saveCallResult overrides choose between local rows and a server call. One-off
 * reads launch a coroutine that posts a loading Resource, then a single success or error Resource,
 * and cache nothing. Writes are queued on the disk executor, and nested writes queue further tasks
 * instead of writing inline. The current location id in preferences tags categories when they are
 * saved and filters them when they are loaded.
 */
package com.braronia.core.data.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.maps.model.LatLng
import com.braronia.core.Event
import com.braronia.core.R
import com.braronia.core.data.dao.StoreDao
import com.braronia.core.data.db.CategoryWithItemsRef
import com.braronia.core.data.fetch.ApiResponse
import com.braronia.core.data.fetch.NetworkBoundResource
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.fetch.Status
import com.braronia.core.data.serverData.BaseResponse
import com.braronia.core.data.serverData.FullCategory
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.data.serverData.FullModifierGroup
import com.braronia.core.data.serverData.LocationsResponse
import com.braronia.core.data.serverData.MGrpSettingsResponse
import com.braronia.core.models.ApiLocation
import com.braronia.core.models.Category
import com.braronia.core.models.Item
import com.braronia.core.models.Location
import com.braronia.core.models.MGrpSettings
import com.braronia.core.models.Modifier
import com.braronia.core.models.ModifierGroup
import com.braronia.core.user.AddressManager
import com.braronia.core.util.deferred
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.TimeUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Uses db, appExecutors, app, token and the service objects (siteServiceV1, mApiServiceV2) from
 * UserRepository without declaring them here.
 */
open class StoreRepository(context: Context, dbName: String) : UserRepository(context, dbName) {
    private val mStoreDao: StoreDao = db.storeDao()
    private val addressManager: AddressManager = AddressManager.getInstance(context)

    fun getCategories(fetchServer: Boolean, query: String?): LiveData<Resource<List<Category>>> {
        return object : NetworkBoundResource<List<Category>, ArrayList<Category>>(appExecutors) {
            override fun saveCallResult(item: ArrayList<Category>?) {
                // The fetch time is recorded before the null check, so even a null body restarts
                // the refetch timer.
                PrefUtil.putLastCategoriesFetch(app, TimeUtil.now())
                if (item != null)
                    // insertCats replaces the stored category rows rather than merging with them.
                    insertCats(item)
            }

            /**
             * Only fetchServer, or an unfiltered read that finds no rows, forces a fetch. A search
             * with no matches does not force one and falls through to the time check like any
             * other read.
             */
            override fun shouldFetch(data: List<Category>?): Boolean {
                if (fetchServer)
                    return true
                if (query.isNullOrEmpty()) {
                    if (data.isNullOrEmpty())
                        return true
                }
                return TimeUtil.shouldFetch(PrefUtil.getLastCategoriesFetch(app))
            }

            override fun loadFromDb(): LiveData<List<Category>> {
                // The query is wrapped in % on both sides, the SQL LIKE wildcard, so "tea" becomes
                // "%tea%" and matches as a substring.
                return if (query.isNullOrEmpty())
                    // A missing location id falls back to an empty string, the same fallback the
                    // category inserts use, so saved and loaded rows agree.
                    mStoreDao.getCategories(PrefUtil.getCurrentLocationId(app) ?: "")
                else
                    mStoreDao.getCategories("%$query%", PrefUtil.getCurrentLocationId(app) ?: "")
            }

            override fun createCall(): LiveData<ApiResponse<ArrayList<Category>>> {
                return siteServiceV1.getCategories()
            }
        }.asLiveData()
    }

    fun getMGrpSettings(fetchServer: Boolean): LiveData<Resource<MGrpSettings>> {
        return object : NetworkBoundResource<MGrpSettings, MGrpSettingsResponse>(appExecutors) {
            override fun saveCallResult(item: MGrpSettingsResponse?) {
                // A response without settings leaves both the stored settings and the last fetch
                // time unchanged.
                if (item?.settings != null) {
                    PrefUtil.putLastMGrpSettingsFetch(app, TimeUtil.now())
                    insert(item.settings!!)
                }
            }

            override fun shouldFetch(data: MGrpSettings?): Boolean {
                return when {
                    fetchServer -> true
                    data == null -> true
                    else -> TimeUtil.shouldFetch(PrefUtil.getLastMGrpSettingsFetch(app))
                }
            }

            /**
             * Settings are kept in preferences, not the DAO. They are read on the disk executor
             * and posted, so the returned LiveData holds no value until that task runs.
             */
            override fun loadFromDb(): LiveData<MGrpSettings> {
                val liveData: MutableLiveData<MGrpSettings> = MutableLiveData()
                appExecutors.diskIO().execute {
                    liveData.postValue(PrefUtil.getMGrpSettings(app))
                }
                return liveData
            }

            override fun createCall(): LiveData<ApiResponse<MGrpSettingsResponse>> {
                return siteServiceV1.getMGrpSettings()
            }
        }.asLiveData()
    }

    /**
     * Each call makes a fresh request. An empty or missing item list gives SUCCESS with null data,
     * while getItems gives an empty list in the same case.
     */
    fun getCategoryItems(categoryId: String): LiveData<Resource<List<Item>>> {
        val liveData: MutableLiveData<Resource<List<Item>>> = MutableLiveData()
        GlobalScope.launch {
            var resource = Resource<List<Item>>(Status.LOADING, null, null)
            liveData.postValue(resource)
            val method = siteServiceV1.getCategoryItems(categoryId)
            val response = deferred(method)
            resource = if (response.isSuccessful) {
                val category: FullCategory? = response.body()
                if (category?.items.isNullOrEmpty())
                    Resource(Status.SUCCESS, null, null)
                else
                    Resource(Status.SUCCESS, category?.items, null)
            } else {
                // A null HTTP message falls back to the literal "Error".
                Resource(Status.ERROR, null, response.message() ?: "Error")
            }
            liveData.postValue(resource)
        }
        return liveData
    }


    /**
     * Searches items on the server. An empty or missing result is posted as an empty ArrayList
     * rather than null.
     */
    fun getItems(query: String): LiveData<Resource<List<Item>>> {
        val liveData: MutableLiveData<Resource<List<Item>>> = MutableLiveData()
        GlobalScope.launch {
            liveData.postValue(Resource.loading())
            val method = siteServiceV1.searchItems(query)
            val response = deferred(method)
            val resource = if (response.isSuccessful) {
                val category: FullCategory? = response.body()
                if (category?.items.isNullOrEmpty())
                    Resource.success(ArrayList())
                else
                    Resource.success(category?.items)
            } else {
                Resource.error(response.message() ?: "Error")
            }
            liveData.postValue(resource)
        }
        return liveData
    }

    /**
     * Behaves like getCategoryItems but requests the most purchased items, again posting null data
     * when the list is empty.
     */
    fun getLiveMostPopular(): LiveData<Resource<List<Item>>> {
        val liveData: MutableLiveData<Resource<List<Item>>> = MutableLiveData()
        GlobalScope.launch {
            var resource = Resource<List<Item>>(Status.LOADING, null, null)
            liveData.postValue(resource)
            val method = siteServiceV1.getMostPurchasedItems()
            val response = deferred(method)
            resource = if (response.isSuccessful) {
                val category: FullCategory? = response.body()
                if (category?.items.isNullOrEmpty())
                    Resource(Status.SUCCESS, null, null)
                else
                    Resource(Status.SUCCESS, category?.items, null)
            } else {
                Resource(Status.ERROR, null, response.message() ?: "Error")
            }
            liveData.postValue(resource)
        }
        return liveData
    }

    /**
     * Suspend form of getLiveMostPopular: it returns the Resource to the caller instead of posting
     * it, and gives no loading state.
     */
    suspend fun getMostPopularItems(): Resource<List<Item>> {
        val method = siteServiceV1.getMostPurchasedItems()
        val response = deferred(method)
        return if (response.isSuccessful) {
            val category: FullCategory? = response.body()
            if (category?.items.isNullOrEmpty())
                Resource.success(null)
            else
                Resource.success(category?.items)
        } else {
            Resource.error(response.message() ?: "Error")
        }
    }

    /**
     * Without a token, this posts SUCCESS with null data and makes no network call. A present
     * token is passed to the favorites request.
     */
    fun getFavoriteItems(): LiveData<Resource<List<Item>>> {
        val liveData: MutableLiveData<Resource<List<Item>>> = MutableLiveData()
        GlobalScope.launch {
            val token = this@StoreRepository.token
            Timber.d("Token present ${token.isNotEmpty()}")
            val resource = if (token.isEmpty()) {
                Resource.success(null)
            } else {
                val method = siteServiceV1.getFavoriteItems(token)
                val response = deferred(method)
                if (response.isSuccessful) {
                    Timber.d("response isSuccessful")
                    val category: FullCategory? = response.body()
                    // Unlike the other item reads, the item list is passed through as received, so
                    // a null body or null list gives SUCCESS with null data.
                    Resource.success(category?.items)
                } else {
                    Timber.d("response ${response.code()}")
                    // Errors fall back to the localized error string instead of the literal
                    // "Error".
                    Resource.error(response.message() ?: app.getString(R.string.error))
                }
            }
            Timber.d("Resource status ${resource.status} data ${resource.data}")
            liveData.postValue(resource)
        }
        return liveData
    }

    /**
     * Every emission, including the loading state, is wrapped in a new Event.
     */
    fun getLiveFullItem(itemId: String): LiveData<Event<Resource<FullItem>>> {
        val liveData: MutableLiveData<Event<Resource<FullItem>>> = MutableLiveData()
        GlobalScope.launch {
            liveData.postValue(Event(Resource.loading()))
            val method = siteServiceV1.getItem(itemId)
            val response = deferred(method)
            val resource = if (response.isSuccessful) {
                val fullItem: FullItem? = response.body()
                when {
                    fullItem != null -> {
                        Resource.success(fullItem)
                    }
                    else -> {
                        // A successful response with an empty body is reported as an
                        // item-not-found error, not as success.
                        Resource.error(app.getString(R.string.error_item_not_found))
                    }
                }
            } else {
                Resource.error(response.message() ?: app.getString(R.string.error))
            }
            liveData.postValue(Event(resource))
        }
        return liveData
    }

    suspend fun getFullItem(itemId: String?): Resource<FullItem> {
        // A null or empty id returns the not-found error at once, without a request.
        if (itemId.isNullOrEmpty()) return Resource.error(app.getString(R.string.error_item_not_found))
        val method = siteServiceV1.getItem(itemId)
        val response = deferred(method)
        return if (response.isSuccessful) {
            val fullItem: FullItem? = response.body()
            when {
                fullItem != null -> {
                    Resource.success(fullItem)
                }
                else -> {
                    Resource.error(app.getString(R.string.error_item_not_found))
                }
            }
        } else {
            Resource.error(response.message() ?: app.getString(R.string.error))
        }
    }

    /**
     * Each insert overload queues its write on the disk executor and returns before the row is
     * stored.
     */
    fun insert(modifier: Modifier) {
        appExecutors.diskIO().execute {
            mStoreDao.insert(modifier)
        }
    }

    fun insert(modifiers: ArrayList<Modifier>) {
        appExecutors.diskIO().execute {
            mStoreDao.insert(modifiers)
        }
    }

    fun insert(modifierGroup: ModifierGroup) {
        appExecutors.diskIO().execute {
            mStoreDao.insert(modifierGroup)
        }
    }

    fun insertModifierGroupWithModifiers(fullModifierGroup: FullModifierGroup) {
        appExecutors.diskIO().execute {
            // The ModifierGroup insert stores only the group row, so the nested modifiers are
            // written separately below.
            mStoreDao.insert(fullModifierGroup)
            val list = fullModifierGroup.modifiers
            if (list != null) {
                list.forEach {
                    // Each modifier is stamped with the group's uuid before it is saved, which
                    // ties the modifier rows to their group row.
                    it.groupId = fullModifierGroup.uuid
                }
                // insert(list) queues another disk task rather than writing the modifiers within
                // this one.
                insert(list)
            }
        }
    }

    /**
     * Runs from a disk task and queues one further task per group, each of which queues its own
     * modifier write.
     */
    fun insertModifierGroupWithModifiers(fullModifierGroups: ArrayList<FullModifierGroup>) {
        appExecutors.diskIO().execute {
            fullModifierGroups.forEach {
                insertModifierGroupWithModifiers(it)
            }
        }
    }

    fun insert(item: Item) {
        appExecutors.diskIO().execute {
            mStoreDao.insert(item)
        }
    }

    private fun insertItems(items: ArrayList<Item>) {
        appExecutors.diskIO().execute {
            mStoreDao.insertItems(items)
        }
    }

    fun insert(fullItem: FullItem) {
        appExecutors.diskIO().execute {
            // This stores the item row. Its modifier groups are written by separate tasks.
            mStoreDao.insert(fullItem)
            val list = fullItem.modifierGroups
            if (list != null) {
                insertModifierGroupWithModifiers(list)
            }
        }
    }

    fun insert(category: Category) {
        appExecutors.diskIO().execute {
            // The passed category object is changed on the worker thread, just before the insert,
            // to carry the current location id.
            category.locationId = PrefUtil.getCurrentLocationId(app) ?: ""
            mStoreDao.insert(category)
        }
    }

    /**
     * Replaces every stored category. Each entry whose sortOrder fails isGreaterThanZero gets its
     * 1-based list position, so if the third entry has such a sortOrder it is given 3, while an
     * entry with sortOrder 7 keeps 7.
     */
    fun insertCats(categories: ArrayList<Category>) {
        appExecutors.diskIO().execute {
            // Within this one task, the delete runs before the inserts, so the new list is not
            // mixed with stale rows.
            mStoreDao.deleteCategories()
            categories.forEachIndexed { i, catItem ->
                catItem.locationId = PrefUtil.getCurrentLocationId(app) ?: ""
                if (!catItem.sortOrder.isGreaterThanZero())
                    catItem.sortOrder = i+1
            }
            mStoreDao.insertCategories(categories)
        }
    }

    /**
     * Writes the category row, then queues one category-to-item link per item, then queues the
     * item rows themselves.
     */
    fun insert(fullCategory: FullCategory) {
        appExecutors.diskIO().execute {
            fullCategory.locationId = PrefUtil.getCurrentLocationId(app) ?: ""
            mStoreDao.insert(fullCategory)
            val items = fullCategory.items
            if (items != null) {
                items.forEach {
                    insert(CategoryWithItemsRef(fullCategory.uuid, it.uuid))
                }
                insertItems(items)
            }
        }
    }

    fun insert(categoryWithItemsRef: CategoryWithItemsRef) {
        appExecutors.diskIO().execute {
            mStoreDao.insert(categoryWithItemsRef)
        }
    }

    /**
     * Null is passed straight to preferences. The settings are not stored in the database.
     */
    fun insert(mGrpSettings: MGrpSettings?) {
        appExecutors.diskIO().execute {
            PrefUtil.putMGrpSettings(app, mGrpSettings)
        }
    }

    fun getLiveCurrentLocation(): LiveData<Location> {
        return mStoreDao.getLiveCurrentLocation()
    }

    /**
     * Synchronous DAO read. In this class it is called from disk tasks and from suspend functions.
     */
    fun getCurrentLocation(): Location? {
        return mStoreDao.getCurrentLocation()
    }

    /**
     * Converts server locations to rows, using link as the uuid when uuid is missing. The current
     * flag is carried over by matching uuids against the existing current location. If no location
     * was current and exactly one arrives, that one becomes current, which covers a single-store
     * setup on first load.
     */
    fun insertLocations(apiLocations: ArrayList<ApiLocation>) {
        appExecutors.diskIO().execute {
            val current = getCurrentLocation()
            val locations: ArrayList<Location> = arrayListOf()
            apiLocations.forEach {
                val location = Location.fromApiLocation(it)
                if (location.uuid.isNullOrEmpty())
                    // If uuid is null or empty and link is null, this throws and the whole batch
                    // is not inserted.
                    location.uuid = location.link!!
                location.current = location.uuid == current?.uuid
                locations.add(location)
            }
            Timber.d("current ${current?.name}")
            mStoreDao.insertLocations(locations)
            // The single location is made current only after all rows are inserted, so setCurrent
            // finds its row.
            if (current == null && locations.size == 1)
                insertCurrentLocation(locations[0])
        }
    }

    /**
     * Same conversion and selection as insertLocations, but it runs in the caller's coroutine
     * instead of being queued on the disk executor.
     */
    suspend fun suspendInsertLocations(apiLocations: ArrayList<ApiLocation>) {
        val current = getCurrentLocation()
        val locations: ArrayList<Location> = arrayListOf()
        apiLocations.forEach {
            val location = Location.fromApiLocation(it)
            if (location.uuid.isNullOrEmpty())
                location.uuid = location.link!!
            location.current = location.uuid == current?.uuid
            locations.add(location)
        }
        mStoreDao.insertLocations(locations)
        if (current == null && locations.size == 1)
            insertCurrentLocation(locations[0])

    }

    /**
     * identifier is sent to the v2 locations call. onFailure runs whenever onFetchFailed is
     * reached, including when saveCallResult rejects a response.
     */
    fun getLiveLocations(identifier: String,
                         fetchServer: Boolean,
                         userLatLng: LatLng? = null,
                         onFailure: (() -> Unit)? = null
        ): LiveData<Resource<List<Location>>> {
        return object : NetworkBoundResource<List<Location>, LocationsResponse>(appExecutors) {
            override fun saveCallResult(item: LocationsResponse?) {
                // Data is saved only when status equals the success name and the list is
                // non-empty. A null response fails the check and goes to onFetchFailed, which also
                // invokes onFailure.
                if (item?.status.equals(BaseResponse.Status.success.name) &&
                    item?.locations.isNotNullOrEmpty()) {
                    insertLocations(item?.locations!!)
                    PrefUtil.putLastLocationsFetch(app, TimeUtil.now())
                } else {
                    onFetchFailed()
                }
            }

            override fun shouldFetch(data: List<Location>?): Boolean {
                return when {
                    fetchServer -> true
                    data.isNullOrEmpty() -> true
                    // refetch once a day (milliseconds)
                    else -> TimeUtil.shouldFetch(
                        PrefUtil.getLastLocationsFetch(app),
                        TimeUtil.LOCATION_FETCH_PERIOD
                    )
                }
            }

            /**
             * Without a user position, rows come straight from the DAO. With one, each emission is
             * given mile distances to userLatLng and reposted through the mediator.
             */
            override fun loadFromDb(): LiveData<List<Location>> {
                if (userLatLng == null)
                    return mStoreDao.getLocations()
                val resultLiveData: MediatorLiveData<List<Location>> = MediatorLiveData()
                val source = mStoreDao.getLocations()
                resultLiveData.addSource(source) { list ->
                    list?.forEach {
                        // If a distance lookup does not return Result.Success, that location keeps
                        // whatever distance it already had.
                        val result = addressManager.getMileDistance(it, userLatLng)
                        if (result is Result.Success)
                            it.distance = result.data
                    }
                    // Lists of zero or one entries are posted unsorted. Longer lists are sorted in
                    // place, nearest first.
                    if (!list.isNullOrEmpty() && list.size > 1)
                        (list as MutableList<Location>).sortBy { it.distance }
                    resultLiveData.postValue(list)
                }
                return resultLiveData
            }

            /**
             * The base handling runs first, then the caller's optional callback.
             */
            override fun onFetchFailed() {
                super.onFetchFailed()
                onFailure?.invoke()
            }

            override fun createCall(): LiveData<ApiResponse<LocationsResponse>> {
                return mApiServiceV2.getLiveLocations(identifier)
            }
        }.asLiveData()
    }

    /**
     * Runs inline on the caller's thread; callers in this class call it from a disk task or a
     * suspend function. The current row is read only for logging. Unlike setCurrentLocation, it
     * leaves the hide-home-location preference untouched.
     */
    private fun insertCurrentLocation(location: ApiLocation) {
        val current = mStoreDao.getCurrentLocation()
        Timber.d("Current location ${current?.name}")
        // Clearing before setting leaves at most one row flagged current, provided setCurrent
        // flags only the row with that uuid.
        mStoreDao.clearCurrent()
        mStoreDao.setCurrent(location.uuid)
        // The id and API link are mirrored to preferences, where category loads and inserts read
        // the location id.
        PrefUtil.putCurrentLocationId(app, location.uuid)
        PrefUtil.putCurrentApiLink(app, location.apiLink)
    }

    /**
     * A user-driven switch of store: it updates the database flag and preferences on the disk
     * executor and also turns the hide-home-location flag back off.
     */
    fun setCurrentLocation(location: ApiLocation) {
        appExecutors.diskIO().execute {
            mStoreDao.clearCurrent()
            mStoreDao.setCurrent(location.uuid)
            PrefUtil.putCurrentLocationId(app, location.uuid)
            PrefUtil.putCurrentApiLink(app, location.apiLink)
            PrefUtil.putHideHomeLocation(app, false)
        }
    }

    suspend fun getLocation(): Location? {
        return mStoreDao.getLocation()
    }

    /**
     * Posts a single value, true when more than one location row exists. It is not updated if
     * locations change later.
     */
    fun isMultiLocation(): LiveData<Boolean> {
        val liveData: MutableLiveData<Boolean> = MutableLiveData()
        appExecutors.diskIO().execute {
            liveData.postValue(mStoreDao.getLocationsCount() > 1)
        }
        return liveData
    }
}
