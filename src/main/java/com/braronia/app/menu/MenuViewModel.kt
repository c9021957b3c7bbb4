/*
 * Turns two MutableLiveData triggers into repository-backed LiveData. Posting a (fetchNew, query)
 * pair re-queries categories, and posting a uuid loads one full item. switchMap drops the previous
 * source whenever a trigger changes, so observers see only the latest request. Construction posts
 * the default category query immediately.
 */
package com.braronia.app.menu

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.base.BaseViewModel
import com.braronia.core.Event
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Category

class MenuViewModel(app: Application, repos: StoreRepository) : BaseViewModel(app) {
    var repos: StoreRepository = repos

    private val queryPair = MutableLiveData<Pair<Boolean?, String?>>()
    /**
     * The pair destructures in order, and a null fetchNew is treated as false.
     */
    var categories: LiveData<Resource<List<Category>>> =
        Transformations.switchMap(queryPair) { (fetchNew, query) ->
            this.repos.getCategories(fetchNew ?: false, query)
        }

    private val itemUuid = MutableLiveData<String?>()
    var fullItem: LiveData<Event<Resource<FullItem>>> = Transformations.switchMap(itemUuid) {
        // A null or empty uuid maps to a null source, so nothing is emitted for it.
        if (!it.isNullOrEmpty()) this.repos.getLiveFullItem(it) else null
    }

    init {
        initData()
    }

    fun initData() {
        getCategories()
    }

    fun getCategories(fetchNew: Boolean = false, query: String? = null) {
        // postValue hands the value to the main thread later. Several quick posts before it runs
        // deliver only the last pair.
        queryPair.postValue(Pair(fetchNew, query))
    }

    fun getFullItem(uuid: String) {
        itemUuid.postValue(uuid)
    }

    class Factory(private var application: Application) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MenuViewModel::class.java)) {
                // Each created model gets its own StoreRepository, built with the name
                // demo_store_db.
                return MenuViewModel(
                    application,
                    StoreRepository(application, "demo_store_db")
                ) as T
            }
            // Any class that MenuViewModel cannot be assigned to is rejected.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
