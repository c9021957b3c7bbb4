/*
 * Validates and formats user input such as emails, names, passwords and phone numbers. Email and
 * simple phone checks use Android's Patterns regexes. Region-aware phone work goes through
 * libphonenumber's PhoneNumberUtil, which parses numbers against a region string read from
 * PrefUtil by the private getCountryCode on the IO dispatcher. The phone formatters share one
 * shape: empty input is returned unchanged, otherwise the number is parsed and formatted, and any
 * exception falls back to the raw input.
 */
package com.braronia.core.util

import android.content.Context
import android.util.Patterns
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object ValidateUtil {

    fun isEmailValid(email: String?): Boolean {
        return email?.isNotEmpty() == true && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isNameValid(name: String?): Boolean {
        // A name needs at least six characters, so a five-letter name fails.
        return name.isNotNullOrEmpty() && name!!.length > 5
    }

    fun isPhoneValid(phone: String): Boolean {
        // This is a regex-only check that applies no region numbering rules.
        return Patterns.PHONE.matcher(phone).matches()
    }

    fun isPasswordValid(password: String?): Boolean {
        // Elvis binds tighter than >, so a null password becomes 0 and fails, while "abcdef"
        // (length 6) passes.
        return password?.length ?: 0 > 5
    }

    /**
     * Maps the stored region to its numeric calling code, and on any failure logs the exception
     * and returns 1.
     */
    suspend fun getIntCountryCode(context: Context): Int {
        return try {
            val util = PhoneNumberUtil.getInstance()
            util.getCountryCodeForRegion(getCountryCode(context))
        } catch (e: Exception) {
            Timber.e(e)
            1
        }
    }

    suspend fun formatPhone(context: Context, phone: String?): String {
        if (phone == null || phone.isEmpty()) return phone ?: ""
        return try {
            val countryCode = withContext(Dispatchers.IO) { getCountryCode(context) }
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = phoneUtil.parse(phone, countryCode)
            // NATIONAL omits the country prefix; the region given to parse decides how a number
            // without a leading + is read.
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        } catch (e: Exception) {
            Timber.e(e)
            phone ?: ""
        }
    }

    suspend fun fullFormatPhone(context: Context, phone: String?): String {
        if (phone == null || phone.isEmpty()) return phone ?: ""
        return try {
            val countryCode = withContext(Dispatchers.IO) { getCountryCode(context) }
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = phoneUtil.parse(phone, countryCode)
            return phoneUtil
                .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                .apply {
                    Timber.d("fullNumber $this")
                    Timber.d("countryCode $countryCode")
                }
        } catch (e: Exception) {
            Timber.e(e)
            phone ?: ""
        }
    }

    suspend fun simpleFormatPhone(context: Context, phone: String?): String {
        if (phone == null || phone.isEmpty()) return phone ?: ""
        return try {
            val countryCode = withContext(Dispatchers.IO) { getCountryCode(context) }
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = phoneUtil.parse(phone, countryCode)
            return phoneUtil
                .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
                .apply {
                    Timber.d("simpleFormatNumber $this")
                    Timber.d("countryCode $countryCode")
                    Timber.d("phone $phone")
                }
        } catch (e: Exception) {
            // Unlike the other formatters, this one returns the raw input on failure without
            // logging the exception.
            phone ?: ""
        }
    }

    private suspend fun getCountryCode(context: Context): String {
        return withContext(Dispatchers.IO) {
            PrefUtil.getCountryCode(context)
        }
    }

    suspend fun isPhoneValid(
        context: Context,
        phone: String?
    ) = try {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // The region is read on the caller's dispatcher here, with no switch to IO.
        val countryCode = PrefUtil.getCountryCode(context)
        val phoneNumber = phoneUtil.parse(phone, countryCode)
        // Checks the parsed number against its region's numbering rules; any exception yields
        // false and is logged at debug level.
        phoneUtil.isValidNumber(phoneNumber)
    } catch (e: Exception) {
        Timber.d(e)
        false
    }
}
