/*
 * Keeps a local database of the user's or guest's orders in step with the server and exposes it as
 * LiveData. The two NetworkBoundResource builders decide whether to call the API and write each
 * response through the insert overloads. Observers are always served from DAO queries filtered by
 * location id. Every write is queued on an app executor, while orderCount reads on the caller's
 * thread. insertOrder tags each row with the stored location, so reads only match rows written
 * under the same stored location id.
 */
package com.braronia.core.data.repository

import android.content.Context

import androidx.lifecycle.LiveData

import com.braronia.core.data.dao.OrderDao
import com.braronia.core.data.db.OrderWithLineRef
import com.braronia.core.data.fetch.ApiResponse
import com.braronia.core.data.fetch.NetworkBoundResource
import com.braronia.core.data.fetch.Resource
import com.braronia.core.models.FullOrder
import com.braronia.core.models.GuestOrder
import com.braronia.core.models.Order
import com.braronia.core.models.OrderListResponse
import com.braronia.core.models.OrderWithLines
import com.braronia.core.util.MoneyUtils
import com.braronia.core.util.PrefUtil
import com.braronia.core.util.TimeUtil
import com.braronia.core.util.Util

import timber.log.Timber

open class OrderRepository(application: Context, dbName: String) : StoreRepository(application, dbName) {

    companion object {
        const val PER_PAGE = 30
    }

    private val mOrderDao: OrderDao = db.orderDao()

    /**
     * page is the server page that this resource's createCall requests. fetchApi forces a network
     * call; otherwise one happens only when TimeUtil.shouldFetch judges the stored orders-fetch
     * stamp stale.
     */
    fun getUserOrders(fetchApi: Boolean, page: Int): LiveData<Resource<List<Order>>> {
        return object : NetworkBoundResource<List<Order>, OrderListResponse>(appExecutors) {

            override fun saveCallResult(item: OrderListResponse?) {
                if (item != null) {
                    PrefUtil.putLastOrdersFetch(app, TimeUtil.now())

                    item.orders?.let { list ->
                        for (order in list) {
                            insert(order)
                        }

                        // if orders in local db are fewer than ordersCount in json, fetch the next page
                        if (orderCount() < item.ordersCount) {
                            // Each further page is started on the main thread, like the first, and
                            // always fetched, since the stamp above makes the cache look fresh. Its
                            // returned LiveData is dropped, so its orders reach observers only
                            // through the database rows that loadFromDb watches.
                            appExecutors.mainThread().execute {
                                // Example: page 1 reports ordersCount 45 and orderCount returns
                                // 30, so page 2 is requested here; once the count reaches 45 no
                                // further page is started.
                                getUserOrders(true, item.page + 1)
                            }
                        }
                    }
                }
            }

            override fun shouldFetch(data: List<Order>?): Boolean {
                // Cached data is ignored, so only the flag or the stamp decides.
                return fetchApi || TimeUtil.shouldFetch(PrefUtil.getLastOrdersFetch(app))
            }

            override fun loadFromDb(): LiveData<List<Order>> {
                // Falls back to an empty id when none is stored, the same fallback insertOrder
                // writes, so those rows still match.
                return mOrderDao.getLiveOrders(PrefUtil.getCurrentLocationId(app) ?: "")
            }

            override fun createCall(): LiveData<ApiResponse<OrderListResponse>> {
                return siteServiceV1.getLiveOrders(token, page)
            }
        }.asLiveData()
    }

    val guestOrders: LiveData<List<GuestOrder>>
        get() = mOrderDao.getLiveGuestOrders()

    fun getLocalLiveOrder(orderId: String): LiveData<OrderWithLines> {
        return mOrderDao.getLiveOrderWithLines(orderId)
    }

    fun getLocalLiveOrders(): LiveData<List<Order>> {
        return mOrderDao.getLiveOrders(PrefUtil.getCurrentLocationId(app) ?: "")
    }

    /**
     * fetchApi defaults to true, so callers that omit it hit the network on every call; passing
     * false serves only the database row.
     */
    fun getLiveOrder(orderUuid: String, fetchApi: Boolean = true): LiveData<Resource<OrderWithLines>> {
        return object : NetworkBoundResource<OrderWithLines, FullOrder>(appExecutors) {

            override fun saveCallResult(order: FullOrder?) {
                order?.let { insert(it) }
            }

            override fun shouldFetch(data: OrderWithLines?): Boolean {
                return fetchApi
            }

            override fun loadFromDb(): LiveData<OrderWithLines> {
                return mOrderDao.getLiveOrderWithLines(orderUuid)
            }

            override fun createCall(): LiveData<ApiResponse<FullOrder>> {
                return siteServiceV1.getOrder(orderUuid, token)
            }
        }.asLiveData()
    }

    /**
     * Runs on the network executor, unlike the other writers. The order row is written first;
     * every old line and reference for this uuid is then deleted before the new lines go in, so
     * lines dropped on the server do not linger.
     */
    fun insert(order: FullOrder) {
        appExecutors.networkIO().execute {
            insertOrder(order)
            mOrderDao.deleteOrderLines(order.uuid)
            mOrderDao.deleteOrderWithLineRef(order.uuid)

            order.orderLines?.let { list ->
                for (line in list) {
                    // The fresh uuid is assigned before either row is written, so the reference
                    // and the line row share it.
                    if (line.itemUuid == line.uuid)
                        line.uuid = Util.randomUuid()

                    mOrderDao.insert(OrderWithLineRef(order.uuid, line.uuid))
                    mOrderDao.insert(line)
                }
            }
        }
    }

    private fun insertOrder(order: Order) {
        order.locationId = PrefUtil.getCurrentLocationId(app) ?: ""
        mOrderDao.insert(order)
    }

    fun insert(guestOrder: GuestOrder) {
        appExecutors.diskIO().execute {
            mOrderDao.insert(guestOrder)
        }
    }

    fun delete(order: Order) {
        appExecutors.diskIO().execute {
            mOrderDao.delete(order)
        }
    }

    fun deleteLocalOrder(uuid: String) {
        appExecutors.diskIO().execute {
            mOrderDao.deleteOrder(uuid)
        }
    }

    /**
     * Runs on the caller's thread; getUserOrders uses it for its paging check.
     */
    fun orderCount(): Int {
        return mOrderDao.getOrdersCount()
    }

    /**
     * Same replace-lines sequence as insert(FullOrder), but it runs on the disk executor and adds
     * a guest row.
     */
    fun insert(fullOrder: OrderWithLines) {
        appExecutors.diskIO().execute {
            Timber.d("inserting order ${fullOrder.order}")
            insertOrder(fullOrder.order)
            // A guest has no order history on the server: the guest orders list reads this row.
            if (!isLogged) {
                mOrderDao.insert(GuestOrder().apply {
                    orderId = fullOrder.order.uuid
                    createdTime = TimeUtil.now()
                    total = MoneyUtils.doubleToLong(fullOrder.order.amount)
                })
            }

            mOrderDao.deleteOrderLines(fullOrder.order.uuid)
            mOrderDao.deleteOrderWithLineRef(fullOrder.order.uuid)

            fullOrder.orderLines?.let { list ->
                for (line in list) {
                    if (line.itemUuid == line.uuid)
                        line.uuid = Util.randomUuid()

                    mOrderDao.insert(OrderWithLineRef(fullOrder.order.uuid, line.uuid))
                    mOrderDao.insert(line)
                }
            }
        }
    }
}
