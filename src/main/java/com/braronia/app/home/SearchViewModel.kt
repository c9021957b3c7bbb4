/*
 * Turns a search string into a live list of items. `filter` posts the string into a `LiveData`,
 * and `items` switches to the repository's `LiveData` for that string, so each new query stops
 * observation of the previous result. The nested `Factory` builds the view model with a
 * `StoreRepository` opened on a fixed database name.
 */
package com.braronia.app.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.base.BaseViewModel
import com.braronia.core.data.fetch.Resource
import com.braronia.core.data.repository.StoreRepository
import com.braronia.core.models.Item

class SearchViewModel(app: Application, var repos: StoreRepository): BaseViewModel(app) {

    private val query = MutableLiveData<String?>()
    private val itemUuid = MutableLiveData<String?>()

    // An empty query yields an empty successful result instead of hitting the repository
    var items: LiveData<Resource<List<Item>>> = Transformations.switchMap(query) {
        if(it.isNullOrEmpty()){
            MutableLiveData(Resource.success(null))
        }else repos.getItems(it)
    }

    /**
     * `postValue` delivers on the main thread, so this may be called from any thread. If several
     * posts arrive before delivery, only the last value reaches `switchMap`.
     */
    fun filter(query: String? = null){
        this.query.postValue(query)
    }

    fun getFullItem(uuid: String){
        itemUuid.postValue(uuid)
    }

    class Factory(private val application: Application): ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Only `SearchViewModel` or its supertypes are accepted; any other requested class
            // throws.
            if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SearchViewModel(
                    application, StoreRepository(application, "soo_store_db")
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
