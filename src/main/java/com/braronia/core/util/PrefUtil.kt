/*
 * Persists app state in one private SharedPreferences file: auth token, guest user and addresses,
 * country code, cart contents, modifier-group settings, flags and fetch timestamps. Objects and
 * lists are stored as Gson JSON, and reads fall back to an empty or default value when the key is
 * missing or parsing fails. Cart, modifier-settings and most fetch-time keys get the current
 * location id appended, so getCurrentLocationId decides which slot a call touches, and
 * putCurrentLocationId must run before location-scoped data is read or written. The isXKey helpers
 * compare a changed key name against the stored constants.
 */
package com.braronia.core.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braronia.core.R
import com.braronia.core.data.fetch.Result
import com.braronia.core.data.serverData.FullItem
import com.braronia.core.models.Address
import com.braronia.core.models.MGrpSettings
import com.braronia.core.models.User
import timber.log.Timber
import java.lang.reflect.Type

class PrefUtil {
    companion object {
        private const val PREFERENCES = "secret_shared_prefs"
        private const val TOKEN = "token"
        private const val USER = "user"
        private const val CART_ITEMS = "cart_items_"
        private const val CURRENCY = "currency"
        private const val CURRENT_LOCATION_ID = "current_location_id"
        private const val CURRENT_API_LINK = "current_api_link"
        private const val COUNTRY_CODE = "country_code"
        private const val LAST_TIME_ADDRESS_FETCH = "last_time_address_fetch"
        private const val LAST_TIME_CATEGORIES_FETCH = "last_time_categories_fetch_"
        private const val LAST_TIME_LOCATIONS_FETCH = "last_time_locations_fetch"
        private const val LAST_TIME_CHECKOUT_SETTINGS_FETCH = "last_time_checkout_settings_fetch_"
        private const val LAST_TIME_MGP_SETTINGS_FETCH = "last_time_mgp_settings_fetch_"
        private const val LAST_TIME_ORDERS_FETCH = "last_time_orders_fetch_"
        private const val LAST_CART = "lastCart"
        private const val DEFAULT_COUNTRY_CODE = "US"
        private const val HIDE_HOME_LOCATION = "hide_home_location"
        private const val CHECKOUT_SETTINGS = "checkoutSettings_"
        private const val GUEST = "guest"
        private const val GUEST_ADDRESSES = "guestAddresses"
        private const val MDFGRP_SETTINGS = "mdfgrp_settings_"
        private const val DEBUG = "order_debug"

        /**
         * Returns null instead of throwing when no Context is given, which lets every accessor
         * below short-circuit with ?. and fall back to its default.
         */
        private fun pref(context: Context?): SharedPreferences? {
            context?: return null
            return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        }

        /**
         * Each call opens a fresh editor, and every writer below ends with apply(), so the change
         * is visible to reads immediately while the disk write happens in the background.
         */
        private fun editor(context: Context?): SharedPreferences.Editor? {
            return pref(context)?.edit()
        }

        /**
         * Listeners receive raw key names, which the isXKey helpers at the bottom can match.
         */
        fun register(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
            pref(context)?.registerOnSharedPreferenceChangeListener(listener)
        }

        fun unregister(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
            pref(context)?.unregisterOnSharedPreferenceChangeListener(listener)
        }

        fun putToken(c: Context?, token: String?) {
            Timber.d("Putting Token")
            editor(c)?.putString(TOKEN, token)?.apply()
        }

        /**
         * Returns an empty string, never null, when no token is stored or the Context is null.
         */
        fun getToken(c: Context?): String {
            return pref(c)?.getString(TOKEN, "") ?: ""
        }

        /**
         * A null argument stores a default MGrpSettings rather than clearing the key; if
         * serialization throws, a null string is written for the key instead.
         */
        fun putMGrpSettings(c: Context?, mGrpSettings: MGrpSettings?) {
            val mGrpSettingsStr: String? = try {
                Gson().toJson(mGrpSettings ?: MGrpSettings())
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            // The key is suffixed with the current location id: location "12" gives
            // "mdfgrp_settings_12", and with no location set it becomes "mdfgrp_settings_null".
            editor(c)?.putString(MDFGRP_SETTINGS + getCurrentLocationId(c), mGrpSettingsStr)?.apply()
        }

        /**
         * Always returns a usable object: a missing entry or JSON that fails to parse yields a
         * default MGrpSettings.
         */
        fun getMGrpSettings(c: Context?): MGrpSettings {
            val mGrpSettingsStr = pref(c)?.getString(MDFGRP_SETTINGS + getCurrentLocationId(c), null)
            return try {
                if (mGrpSettingsStr != null) {
                    Gson().fromJson(mGrpSettingsStr, MGrpSettings::class.java)
                } else {
                    MGrpSettings()
                }
            } catch (e: Exception) {
                Timber.e(e)
                MGrpSettings()
            }
        }


        /**
         * Appends the address to the stored guest list unless an equal one is already there; a
         * duplicate still returns Success without writing. A null address or any exception yields
         * Result.Error with a localized message.
         */
        fun putGuestAddress(c: Context?, address: Address?): Result<Boolean> {
            address?: return Result.Error(c?.getString(R.string.address_null))
            try {
                // getGuestAddresses builds a new list on each call, so adding to it changes
                // nothing stored until it is written back below.
                val list = getGuestAddresses(c)
                val containingAddress = list.find { x -> address == x }
                if (containingAddress == null) {
                    list.add(address)

                    // The TypeToken keeps the generic element type, so Gson serializes the entries
                    // as Address objects.
                    val listType: Type = object : TypeToken<ArrayList<Address?>?>() {}.type
                    editor(c)?.putString(GUEST_ADDRESSES, Gson().toJson(list, listType))?.apply()
                }
                return Result.Success()
            } catch (e:Exception){
                Timber.d(e)
                return Result.Error(e.localizedMessage?: c?.getString(R.string.fail_save_address))
            }
        }

        /**
         * Replaces the whole stored list: a null list leaves the stored one untouched, while an
         * empty list overwrites it with an empty JSON array.
         */
        fun putGuestAddresses(c: Context?, list: ArrayList<Address>?) {
            if(list == null) return

            try {
                val listType: Type = object : TypeToken<ArrayList<Address?>?>() {}.type
                editor(c)?.putString(GUEST_ADDRESSES,  Gson().toJson(list, listType))?.apply()
            } catch (e:Exception){
                Timber.d(e)
            }
        }

        /**
         * A missing key, a null Context or unparseable JSON all produce an empty list.
         */
        fun getGuestAddresses(c: Context?): ArrayList<Address> {
            val json: String? = pref(c)?.getString(GUEST_ADDRESSES,null)
            try {
                return if (json == null) {
                    ArrayList()
                } else {
                    val listType: Type = object : TypeToken<ArrayList<Address?>?>() {}.type
                    Gson().fromJson<ArrayList<Address>>(json, listType)
                }
            } catch (e:Exception){
                Timber.d(e)
                return ArrayList()
            }
        }


        /**
         * A null user is ignored rather than clearing the stored guest.
         */
        fun putGuest(c: Context?, user: User?) {
            if(user == null) return

            try {
                editor(c)?.putString(GUEST,  Gson().toJson(user, User::class.java))?.apply()
            } catch (e:Exception){
                Timber.d(e)
            }
        }

        /**
         * Returns null both when no guest was saved and when the stored JSON cannot be parsed.
         */
        fun getGuest(c: Context): User? {
            val json: String? = pref(c)?.getString(GUEST,null)
            json?: return null
            return try {
                Gson().fromJson(json, User::class.java)
            } catch (e:Exception){
                Timber.d(e)
                null
            }
        }


        /**
         * Null or empty codes are ignored, so a previously stored code survives.
         */
        fun putCountryCode(c: Context?, code: String?) {
            if (code.isNullOrEmpty()) return
            editor(c)?.putString(COUNTRY_CODE, code)?.apply()
        }

        /**
         * Falls back to "US" when nothing is stored.
         */
        fun getCountryCode(c: Context): String {
            return pref(c)?.getString(COUNTRY_CODE, DEFAULT_COUNTRY_CODE) ?: DEFAULT_COUNTRY_CODE
        }

        /**
         * Address and location fetch times use global keys, unlike the category, modifier, order
         * and checkout fetch times, which are stored per location id.
         */
        fun putLastAddressFetch(a: Context?, time: Long) {
            editor(a)?.putLong(LAST_TIME_ADDRESS_FETCH, time)?.apply()
        }

        fun getLastAddressFetch(a: Context?): Long {
            // Returns 0 when the value is unset or there is no Context.
            return pref(a)?.getLong(LAST_TIME_ADDRESS_FETCH, 0) ?: 0
        }

        /**
         * The key follows the current location, so each location keeps its own last-fetch time.
         */
        fun putLastCategoriesFetch(a: Context?, time: Long) {
            editor(a)?.putLong(LAST_TIME_CATEGORIES_FETCH+ getCurrentLocationId(a), time)?.apply()
        }

        fun getLastCategoriesFetch(a: Context?): Long {
            return pref(a)?.getLong(LAST_TIME_CATEGORIES_FETCH+ getCurrentLocationId(a), 0) ?: 0
        }


        fun putLastMGrpSettingsFetch(a: Context?, time: Long) {
            editor(a)?.putLong(LAST_TIME_MGP_SETTINGS_FETCH+ getCurrentLocationId(a), time)?.apply()
        }

        fun getLastMGrpSettingsFetch(a: Context?): Long {
            return pref(a)?.getLong(LAST_TIME_MGP_SETTINGS_FETCH+ getCurrentLocationId(a), 0) ?: 0
        }

        fun putLastOrdersFetch(a: Context?, time: Long) {
            editor(a)?.putLong(LAST_TIME_ORDERS_FETCH+ getCurrentLocationId(a), time)?.apply()
        }

        fun getLastOrdersFetch(a: Context?): Long {
            return pref(a)?.getLong(LAST_TIME_ORDERS_FETCH+ getCurrentLocationId(a), 0) ?: 0
        }

        /**
         * The cart is stored per location: with location "7" the key is "cart_items_7". A null
         * list leaves the stored cart unchanged.
         */
        fun putCart(c: Context?, items: ArrayList<FullItem>?) {
            if(items == null) return

            try {
                val listType: Type = object : TypeToken<ArrayList<FullItem?>?>() {}.type
                editor(c)?.putString(CART_ITEMS+ getCurrentLocationId(c),  Gson().toJson(items, listType))?.apply()
            } catch (e:Exception){
                Timber.d(e)
            }
        }

        /**
         * Reads the cart for whichever location is current at call time; missing or unparseable
         * data gives an empty list.
         */
        fun getCart(c: Context?): ArrayList<FullItem> {
            val json: String? = pref(c)?.getString(CART_ITEMS+ getCurrentLocationId(c),null)
            try {
                return if (json == null) {
                    ArrayList()
                } else {
                    val listType: Type = object : TypeToken<ArrayList<FullItem?>?>() {}.type
                    Gson().fromJson<ArrayList<FullItem>>(json, listType)
                }
            } catch (e:Exception){
                Timber.d(e)
                return ArrayList()
            }
        }

        fun putLastLocationsFetch(a: Context, time: Long) {
            editor(a)?.putLong(LAST_TIME_LOCATIONS_FETCH, time)?.apply()
        }

        fun getLastLocationsFetch(a: Context?): Long {
            return pref(a)?.getLong(LAST_TIME_LOCATIONS_FETCH, 0) ?: 0
        }

        fun putLastCheckoutSettingsFetch(a: Context, time: Long) {
            editor(a)?.putLong(LAST_TIME_CHECKOUT_SETTINGS_FETCH+ getCurrentLocationId(a), time)?.apply()
        }

        fun getLastCheckoutSettingsFetch(a: Context?): Long {
            return pref(a)?.getLong(LAST_TIME_CHECKOUT_SETTINGS_FETCH+ getCurrentLocationId(a), 0) ?: 0
        }


        fun putCurrentApiLink(a: Context, apiLink: String?) {
            editor(a)?.putString(CURRENT_API_LINK, apiLink)?.apply()
        }

        fun getCurrentApiLink(a: Context?): String {
            return pref(a)?.getString(CURRENT_API_LINK, "") ?: ""
        }

        /**
         * Changing this id points every location-suffixed key (cart, settings, fetch times) at a
         * different slot; the old slots stay in place.
         */
        fun putCurrentLocationId(a: Context, id: String?){
            editor(a)?.putString(CURRENT_LOCATION_ID, id)?.apply()
        }

        /**
         * Null when unset; the methods above that concatenate it into keys then get a literal
         * "null" suffix.
         */
        fun getCurrentLocationId(a: Context?): String? {
            return pref(a)?.getString(CURRENT_LOCATION_ID,null)
        }

        /**
         * Both values must pass isNotNullOrEmpty; getCurrentApiLink turns an unset link into an
         * empty string rather than null.
         */
        fun isLocationDataSet(a: Context): Boolean {
            return isNotNullOrEmpty(getCurrentLocationId(a)) && isNotNullOrEmpty(
                getCurrentApiLink(a))
        }

        /**
         * Called without a flag, it sets hiding to true.
         */
        fun putHideHomeLocation(a: Context?, hide: Boolean = true){
            editor(a)?.putBoolean(HIDE_HOME_LOCATION, hide)?.apply()
        }

        /**
         * Defaults to false when unset or when there is no Context.
         */
        fun istHideHomeLocation(a: Context?): Boolean {
            return pref(a)?.getBoolean(HIDE_HOME_LOCATION,false) ?: false
        }

        fun isDebug(context: Context): Boolean {
            return pref(context)?.getBoolean(DEBUG,false) ?: false
        }

        fun setDebug(context: Context, debug: Boolean){
            editor(context)?.putBoolean(DEBUG, debug)?.apply()
        }

        /**
         * These matchers compare against the bare constant names, without any location suffix.
         */
        fun isApiLinkKey(key: String?): Boolean {
            return CURRENT_API_LINK == key
        }

        fun isHideLocationKey(key: String?): Boolean {
            return HIDE_HOME_LOCATION == key
        }

        fun isCheckoutSettingsKey(key: String?): Boolean {
            return CHECKOUT_SETTINGS == key
        }

        fun isGuestKey(key: String?): Boolean {
            return GUEST == key
        }

        fun isDebugKey(key: String?): Boolean {
            return DEBUG == key
        }
    }

}
