/*
 * Room data-access object for orders, their lines and guest orders. Room generates every method
 * from its annotation. Writes insert with replace-on-conflict, or update and delete by primary
 * key. Reads come in blocking forms that return lists or single rows and LiveData forms that Room
 * re-queries when the tables involved change. Order lines are tied to an order through their
 * orderUuid column.
 */
package com.braronia.core.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.braronia.core.data.db.OrderWithLineRef
import com.braronia.core.models.GuestOrder
import com.braronia.core.models.Order
import com.braronia.core.models.OrderLine
import com.braronia.core.models.OrderWithLines

@Dao
public abstract class OrderDao {
    /**
     * With REPLACE, a row whose primary key already exists is deleted and the new one inserted, so
     * inserting an existing order overwrites it instead of failing; the same holds for every
     * insert here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(order: Order)

    /**
     * Stores the join row that links an order to a line, replacing any row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(orderWithLineRef: OrderWithLineRef)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertOrders(orders: List<Order>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(guestOrder: GuestOrder)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(vararg order: Order)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(orderLine: OrderLine)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(vararg orderLines: OrderLine)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertOrderLines(orderLines: List<OrderLine>)

    @Update
    public abstract fun update(order: Order)

    @Update
    public abstract fun update(orderLine: OrderLine)

    @Delete
    public abstract fun delete(orderLine: OrderLine)

    @Delete
    public abstract fun delete(order: Order)

    @Delete
    public abstract fun delete(vararg order: Order)

    /**
     * Removes the single line whose own uuid matches, not the lines of an order with that uuid.
     */
    @Query("DELETE FROM order_lines WHERE uuid = :uuid")
    public abstract fun deleteOrderLines(uuid: String)

    @Query("DELETE FROM orders WHERE uuid = :uuid")
    public abstract fun deleteOrder(uuid: String)

    /**
     * Deletes orders at every location.
     */
    @Query("DELETE FROM orders")
    public abstract fun deleteOrders()

    /**
     * Removes every line whose orderUuid matches, clearing all lines of one order while leaving
     * the order row itself.
     */
    @Query("DELETE FROM order_lines WHERE orderUuid = :orderId")
    public abstract fun deleteOrderWithLineRef(orderId: String)

    /**
     * Orders by SQLite's implicit rowid, which mostly reflects insertion order, oldest first.
     */
    @Query("SELECT * FROM orders WHERE orders.location_uuid = :locationId ORDER BY orders.rowid ASC")
    public abstract fun getOrders(locationId: String): List<Order>

    @Query("SELECT * FROM orders WHERE orders.location_uuid = :locationId ORDER BY orders.rowid ASC")
    public abstract fun getLiveOrders(locationId: String): LiveData<List<Order>>

    @Query("SELECT * FROM orders WHERE uuid = :uuid limit 1")
    public abstract fun getOrder(uuid: String): Order

    @Transaction
    @Query("SELECT * FROM orders WHERE :uuid = uuid limit 1")
    public abstract fun getLiveOrderWithLines(uuid: String): LiveData<OrderWithLines>

    @Query("SELECT * FROM order_lines WHERE orderUuid = :orderUuid")
    public abstract fun getLiveOrderLines(orderUuid: String): LiveData<List<OrderLine>>

    /**
     * The query argument is compared with uuid by equality, not as a pattern, so at most the rows
     * with that exact uuid at the given location come back, newest rowid first.
     */
    @Transaction
    @Query("SELECT * FROM orders WHERE location_uuid = :locationId AND uuid = :query ORDER BY rowid DESC")
    public abstract fun getOrders(query: String, locationId: String): List<Order>

    @Query("SELECT * FROM order_lines WHERE orderUuid = :orderUuid")
    public abstract fun getOrderLines(orderUuid: String): List<OrderLine>

    @Transaction
    @Query("SELECT * FROM guest_orders ORDER BY createdTime DESC")
    public abstract fun getGuestOrders(): List<GuestOrder>

    @Transaction
    @Query("SELECT * FROM guest_orders ORDER BY createdTime DESC")
    public abstract fun getLiveGuestOrders(): LiveData<List<GuestOrder>>

    /**
     * Counts orders across all locations, not just one.
     */
    @Query("SELECT count(*) FROM orders")
    public abstract fun getOrdersCount(): Int

    @Query("SELECT * FROM orders WHERE uuid = :uuid limit 1")
    public abstract fun getLiveOrder(uuid: String): LiveData<Order>

    /**
     * Same exact uuid match as the blocking getOrders(query, locationId), but as LiveData that
     * re-emits when the orders table changes.
     */
    @Query("SELECT * FROM orders WHERE location_uuid = :locationId AND uuid = :query ORDER BY rowid DESC")
    public abstract fun queryLiveOrders(query: String, locationId: String): LiveData<List<Order>>
}
