/*
 * Exposes one category's item list and a single item's full details as LiveData for the UI, each
 * driven by a private trigger LiveData through switchMap. Posting to the fetch trigger re-runs the
 * repository query for the category; posting a uuid loads that item. The factory builds it with
 * its own repository.
 */
package com.braronia.app.home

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
import com.braronia.core.models.Item

class CategoryViewModel(
    app: Application,
    var category: Category,
    var repos: StoreRepository
) : BaseViewModel(app) {


    private val fetch = MutableLiveData<Boolean>()
    private val itemUuid = MutableLiveData<String>()

    var items: LiveData<Resource<List<Item>>>
    var fullItem: LiveData<Event<Resource<FullItem>>>

    init {
        items = Transformations.switchMap(fetch) {
            repos.getCategoryItems(category.uuid)
        }

        fullItem = Transformations.switchMap(itemUuid) {
            // A null or empty uuid maps to a null source, which drops the previous item source, so
            // fullItem keeps its last value.
            if (!it.isNullOrEmpty()) {

                repos.getLiveFullItem(it)

            } else {
                null

            }
        }

        // Posting here makes the list load as soon as the ViewModel is created.
        getCategoryItems(true)
    }


    fun getCategoryItems(fetch: Boolean = false) {
        // The Boolean is never read by the switchMap, so posting either value re-queries the
        // category.
        this.fetch.postValue(fetch)
    }

    fun getFullItem(uuid: String) {
        itemUuid.postValue(uuid)
    }


    class Factory(
        private val application: Application, private val category: Category
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(CategoryViewModel::class.java)) {
                // Each created ViewModel gets a new repository on the fixed database name.
                return CategoryViewModel(application, category, StoreRepository(application, "soo_shopname_db")) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
