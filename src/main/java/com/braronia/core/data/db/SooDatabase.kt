/*
 * Defines the app's Room database: the entities that become its tables, the three DAO accessors,
 * shared table-name constants, and the migrations from schema 1 to 3. Callers reach it through
 * getDatabase, which builds it once under a lock and then reuses it. Field types Room cannot store
 * directly go through Converters.
 */
package com.braronia.core.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.braronia.core.data.dao.OrderDao
import com.braronia.core.data.dao.StoreDao
import com.braronia.core.data.dao.UserDao
import com.braronia.core.models.Address
import com.braronia.core.models.Category
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.models.GuestOrder
import com.braronia.core.models.Item
import com.braronia.core.models.Location
import com.braronia.core.models.Modifier
import com.braronia.core.models.ModifierGroup
import com.braronia.core.models.Order
import com.braronia.core.models.OrderLine
import com.braronia.core.models.User

/**
 * Version 3 must equal the last migration target, so an upgrade from version 1 runs MIGRATION_1_2
 * and then MIGRATION_2_3. With exportSchema false, no schema file is written.
 */
@Database(
    entities = [
        //User
        User::class,
        Address::class,

        // Guest orders
        GuestOrder::class,

        // Location
        Location::class,

        // Checkout settings
        CheckoutSettings::class,

        // Categories
        Category::class,

        // Items
        Item::class,
        OrderLine::class,
        OrderWithLineRef::class,
        ModifierGroup::class,
        Modifier::class,
        ItemWithModifierGroupsRef::class,
        CategoryWithItemsRef::class,

        // Checkout
        Order::class
    ],
    version = 3,
    exportSchema =  false
)
/**
 * Registers Converters for every entity and DAO in this database.
 */
@TypeConverters(Converters::class)
abstract class SooDatabase : RoomDatabase() {

    // DAOs
    abstract fun userDao(): UserDao
    abstract fun orderDao(): OrderDao
    abstract fun storeDao(): StoreDao

    /**
     * Table names are kept as constants so the migrations below refer to the same strings.
     */
    companion object {

        // Table names
        const val TABLE_USER = "user"
        const val TABLE_ADDRESSES = "addresses"
        const val TABLE_GUEST_ORDERS = "guest_orders"
        const val TABLE_LOCATIONS = "locations"
        const val TABLE_CHECKOUT_SETTINGS = "checkout_settings"
        const val TABLE_CATEGORIES = "categories"
        const val TABLE_ITEMS = "items"
        const val TABLE_ORDER_LINES = "order_lines"
        const val TABLE_MODIFIER_GROUPS = "modifier_groups"
        const val TABLE_MODIFIERS = "modifiers"
        const val TABLE_ORDERS = "orders"

        /**
         * Volatile so that one thread sees an instance written by another thread.
         */
        @Volatile
        private var INSTANCE: SooDatabase? = null

        /**
         * name must be non-null, or the !! throws. The first build fixes the database file, and
         * later calls return that instance whatever name they pass. The application context stops
         * the singleton from holding an Activity.
         */
        fun getDatabase(context: Context, name: String?): SooDatabase {
           // The null check and the build both run under the companion's lock, so two threads
           // cannot each build a database.
           return synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    SooDatabase::class.java,
                    name!!
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build()
                    .also { INSTANCE = it }
            }
        }

        /**
         * Rows are deleted first because creating a unique index fails if two existing rows share
         * a location_id. As a result, every stored checkout setting is lost on this upgrade.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Clear all checkout settings before adding a unique index on location_id
                database.execSQL("DELETE FROM ${SooDatabase.TABLE_CHECKOUT_SETTINGS}")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_checkout_settings_location_id  ON ${SooDatabase.TABLE_CHECKOUT_SETTINGS}(location_id)")
            }
        }

        /**
         * Existing categories get sort_order 0 from the column default.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the sort order column to the categories table
                database.execSQL("ALTER TABLE ${SooDatabase.TABLE_CATEGORIES} ADD COLUMN sort_order INTEGER DEFAULT 0")
            }
        }

    }
}
