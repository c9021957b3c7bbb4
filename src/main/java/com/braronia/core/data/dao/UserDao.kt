/*
 * Room data-access object for the signed-in user and saved addresses. The user table is read with
 * limit 1, so callers treat it as holding one row, and deleteUser clears it outright. Addresses
 * are inserted with replace-on-conflict, updated or deleted by primary key, and read oldest first
 * by createdAt, either once or as LiveData.
 */
package com.braronia.core.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.braronia.core.models.Address
import com.braronia.core.models.User

@Dao
public abstract class UserDao {
    /**
     * Inserts every address in the list; one whose primary key already exists replaces the stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertAll(addresses: ArrayList<Address>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(user: User)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insert(address: Address)

    @Update
    public abstract fun update(address: Address)

    @Delete
    public abstract fun delete(address: Address)

    /**
     * Returns null when no user is stored; any extra rows are ignored.
     */
    @Query("SELECT * FROM user limit 1")
    public abstract fun user(): User?

    @Query("SELECT * FROM user limit 1")
    public abstract fun liveUser(): LiveData<User>

    @Query("DELETE FROM user")
    public abstract fun deleteUser()

    @Query("DELETE FROM addresses")
    public abstract fun deleteAddresses()

    /**
     * Sorted ascending by createdAt; Room re-emits the list whenever the addresses table changes.
     */
    @Query("SELECT * FROM addresses order by createdAt")
    public abstract fun getLiveAddresses(): LiveData<List<Address>>

    @Query("SELECT * FROM addresses order by createdAt")
    public abstract fun getAddresses(): List<Address>
}
