/*
 * Checks phone formatting under the stored country code, the countdown text in a zone other than
 * the default, and initials taken from names with extra spaces.
 */
package com.braronia.core.util

import com.braronia.core.SooCoreApp
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SooCoreApp::class)
class UtilTest {

    @Test
    fun phonesShowInTheStoredRegionsNationalForm() {
        val app = RuntimeEnvironment.getApplication()
        // With no country code stored yet, a +1 number is shown in US national form.
        assertEquals("(217) 555-0123", runBlocking { ValidateUtil.formatPhone(app, "+12175550123") })
        PrefUtil.putCountryCode(app, "BR")
        // After BR is stored, a number without a country prefix is formatted in Brazilian national
        // form.
        assertEquals("(11) 91234-5678", runBlocking { ValidateUtil.formatPhone(app, "11912345678") })
    }

    @Test
    fun theCodeCountdownShowsMinutesAndSecondsInAnyZone() {
        val zone = TimeZone.getDefault()
        try {
            // A zone with a half-hour offset; 65,000 ms must still read 01:05, one minute five
            // seconds. The finally block restores the JVM default for other tests.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            assertEquals("01:05", TimeUtil.getCounterDownTimeAsString(65_000))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun initialsSkipEmptyWordsOfTheName() {
        // The double space must not add an empty word, a leading space must not add one either,
        // and an empty name gives no initials.
        assertEquals("AL", Util.getSimpleName("Ada  Lovelace"))
        assertEquals("A", Util.getSimpleName(" Ada"))
        assertEquals("", Util.getSimpleName(""))
    }
}
