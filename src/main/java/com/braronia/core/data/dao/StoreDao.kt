/*
 * Room data-access object for the store catalogue: locations, categories, items, modifier groups,
 * modifiers, checkout settings and the join rows that link categories to items and items to
 * modifier groups. Inserts replace rows with a clashing key, and the relation types are filled by
 * Room from the join tables on read. One location is meant to be marked current through the
 * is_current flag: callers clear the flag on all rows with clearCurrent and then set it on one
 * with setCurrent. getCurrentLocation and the checkout-settings queries read that flag.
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
import com.braronia.core.data.db.CategoryWithItemsRef
import com.braronia.core.data.db.ItemWithModifierGroupsRef
import com.braronia.core.models.Category
import com.braronia.core.models.CategoryWithItems
import com.braronia.core.models.CheckoutSettings
import com.braronia.core.models.Item
import com.braronia.core.models.ItemWithModifiers
import com.braronia.core.models.Location
import com.braronia.core.models.Modifier
import com.braronia.core.models.ModifierGroup
import com.braronia.core.models.ModifierGroupWithModifiers

@Dao
public abstract class StoreDao {
    /**
     * Join row linking a category to an item; REPLACE keeps a repeated link from failing on key
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(categoryWithItemsRef: CategoryWithItemsRef)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(itemWithModifierGroupsRef: ItemWithModifierGroupsRef)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(checkoutSettings: CheckoutSettings)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(category: Category)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(modifierGroup: ModifierGroup)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(modifier: Modifier)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(item: Item)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(vararg items: Item)

    /**
     * ArrayList and List parameters give distinct JVM signatures, so both overloads with the same
     * name can coexist; each inserts every element with REPLACE.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertItems(item: ArrayList<Item>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertItems(items: List<Item>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertCategories(categories: ArrayList<Category>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertModifierGroups(modifierGroup: ArrayList<ModifierGroup>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(modifiers: ArrayList<Modifier>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(location: Location)

    @Update
    public abstract fun update(category: Category)

    @Update
    public abstract fun update(item: Item)

    @Delete
    public abstract fun delete(category: Category)

    @Delete
    public abstract fun delete(item: Item)

    /**
     * Drops all item links of one category without touching the category or item rows.
     */
    @Transaction
    @Query("DELETE FROM categories_with_items WHERE catUuid = :catUuid")
    public abstract fun deleteCategoryItemsRef(catUuid: String)

    /**
     * Empties the categories table for every location.
     */
    @Query("DELETE FROM categories")
    public abstract fun deleteCategories()

    @Query("SELECT * FROM categories WHERE location_uuid = :locationId ORDER BY categories.name ASC")
    public abstract fun getCategories(locationId: String): LiveData<List<Category>>

    /**
     * The pattern wraps the query in % on both sides, so any substring of name or desc matches,
     * and an empty query matches every row where either column is non-null. SQLite LIKE ignores
     * case for ASCII letters by default.
     */
    @Query("SELECT * FROM categories WHERE location_uuid = :locationId and (name LIKE '%' || :query || '%' OR desc LIKE '%' || :query || '%') ORDER BY categories.name ASC")
    public abstract fun getCategories(query: String, locationId: String): LiveData<List<Category>>

    /**
     * Returns every item across all categories and locations, cheapest first.
     */
    @Query("SELECT * FROM items ORDER BY priceAmount ASC")
    public abstract fun items(): LiveData<List<Item>>


    @Query("SELECT * FROM items ORDER BY priceAmount ASC")
    public abstract fun getAllItems(): LiveData<List<Item>>

    /**
     * Suspending, so Room runs it off the caller's thread. It selects the category row and Room
     * fills the CategoryWithItems relation from the join table.
     */
    @Query("SELECT * FROM categories WHERE uuid = :categoryUuid AND location_uuid = :locationId ORDER BY categories.name ASC")
    public abstract suspend fun getItemsByCategory(categoryUuid: String, locationId: String): CategoryWithItems

    /**
     * Same substring LIKE match as the category search, but over all items with no location
     * filter.
     */
    @Query("SELECT * FROM items WHERE name LIKE '%' || :query || '%' OR desc LIKE '%' || :query || '%' ORDER BY priceAmount ASC")
    public abstract fun getItems(query: String): LiveData<List<Item>>


    @Query("SELECT * FROM items WHERE uuid = :uuid limit 1")
    public abstract fun getLiveItem(uuid: String): LiveData<Item>

    @Query("SELECT * FROM items WHERE uuid = :uuid limit 1")
    public abstract fun getItem(uuid: String): Item

    /**
     * With the default false this clears the flag on every location. Call it before setCurrent so
     * that only one row stays current.
     */
    @Query("Update locations set is_current = :isCurrent")
    public abstract fun clearCurrent(isCurrent: Boolean = false)

    /**
     * Sets the flag only on the location whose uuid matches; other rows keep whatever value they
     * had.
     */
    @Query("Update locations set is_current = :isCurrent WHERE uuid= :uuid")
    public abstract fun setCurrent(uuid: String, isCurrent: Boolean = true)

    @Transaction
    @Query("SELECT * FROM items where uuid = :uuid")
    public abstract fun getItemWithModifiers(uuid: String): ItemWithModifiers

    @Transaction
    @Query("SELECT * FROM modifier_groups where modifierGroupId= :groupId")
    public abstract fun getModifierGroupWithModifiers(groupId: String): ModifierGroupWithModifiers

    @Query("SELECT * FROM modifier_groups where modifierGroupId= :groupId")
    public abstract fun getModifierGroups(groupId: String): ModifierGroup

    @Transaction
    @Query("SELECT * FROM items")
    public abstract fun getItemsWithModifiers(): List<ItemWithModifiers>

    @Query("SELECT * FROM locations")
    public abstract fun getLocations(): LiveData<List<Location>>

    /**
     * If several rows carry the flag, limit 1 without ORDER BY leaves the returned row
     * unspecified; if none do, the result is null.
     */
    @Query("SELECT * FROM locations WHERE is_current = :current limit 1")
    public abstract fun getCurrentLocation(current: Boolean = true): Location?

    @Query("SELECT * FROM locations WHERE is_current = :current limit 1")
    public abstract fun getLiveCurrentLocation(current: Boolean = true): LiveData<Location>

    /**
     * Selects the settings whose location_id belongs to a location with the given flag, so with
     * the default true it follows whichever location setCurrent last marked.
     */
    @Query("Select * from checkout_settings Where location_id IN (SELECT uuid FROM locations WHERE is_current = :current) limit 1")
    public abstract fun getCheckoutSettings(current: Boolean = true): CheckoutSettings?

    @Query("Select * from checkout_settings Where location_id IN (SELECT uuid FROM locations WHERE is_current = :current) limit 1")
    public abstract fun getLiveCheckoutSettings(current: Boolean = true): LiveData<CheckoutSettings>

    /**
     * Returns any one location, regardless of the current flag, or null if the table is empty.
     */
    @Query("SELECT * FROM locations limit 1")
    public abstract fun getLocation(): Location?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertLocations(locations: ArrayList<Location>)

    /**
     * The argument is compared with the modifierGroupId column, so this returns the modifiers of
     * one group.
     */
    @Query("SELECT * FROM modifiers WHERE modifierGroupId = :name")
    public abstract fun getModifiersByName(name: String): List<Modifier>

    /**
     * Counts all stored locations, whether current or not.
     */
    @Query("SELECT count(*) FROM locations")
    public abstract fun getLocationsCount(): Int
}
