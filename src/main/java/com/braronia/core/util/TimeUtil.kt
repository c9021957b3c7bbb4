/*
 * Converts between Date values and the day-first display strings, the database timestamp strings
 * and the year-first day strings, and adds millisecond helpers for countdowns and fetch
 * throttling. When parsing or formatting fails, the error is logged through Timber and a fallback
 * is returned instead of an exception: an empty string, the unchanged input or the current time.
 * isBetween feeds getSimpleDateFromDbTime into getDateFromSimpleStr, which reduces a database
 * timestamp to local midnight of its day before comparing. Each formatter is built per call rather
 * than shared.
 */
package com.braronia.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

class TimeUtil {

    companion object {

        private const val FULL_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss"
        private const val DATE_FORMAT = "dd-MM-yyyy"
        private const val CHECK_DATE_FORMAT = "dd-MM-yyyy"
        private const val DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        val yesterday: String
            get() {
                val format = getFormat("yyyy-MM-dd")
                val cal = Calendar.getInstance()
                // Calendar is lenient by default, so on the first of a month day 0 rolls back to
                // the last day of the previous month.
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1)
                return format.format(cal.time)
            }

        val today: String
            get() {
                val format = getFormat("yyyy-MM-dd")
                return format.format(Date())
            }

        /**
         * monthOfYear is taken as zero-based and shifted by one for the dd-MM-yyyy pattern: month
         * 0 and day 5 build "5-1-<year>", which parses as the fifth of January.
         */
        fun getDate(year: Int, monthOfYear: Int, dayOfMonth: Int): Date {
            return getDateFromSimpleStr("$dayOfMonth-${monthOfYear + 1}-$year")
        }

        fun getDateAsString(date: Date?): String {
            return try {
                val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
                sdf.format(date)
            } catch (ex: Exception) {
                Timber.e(ex.localizedMessage)
                ""
            }
        }

        /**
         * Keeps the current time of day, unlike getDaysAgo, which truncates to local midnight.
         */
        fun getDaysLater(daysLater: Int): Date {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, daysLater)
            return calendar.time
        }

        fun getDaysAgo(daysAgo: Int): Date {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.time
        }

        fun getDaysAgoAsString(daysAgo: Int): String {
            return try {
                val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
                sdf.format(getDaysAgo(daysAgo))
            } catch (ex: Exception) {
                Timber.e(ex.localizedMessage)
                ""
            }
        }

        /**
         * Reformats "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy HH:mm:ss"; a string that doesn't parse
         * is returned unchanged.
         */
        fun getSimpleDateFromDbTime(fullDate: String): String {
            return try {
                getFormat(FULL_DATE_FORMAT).format(getFormat(DB_DATE_FORMAT).parse(fullDate))
            } catch (ex: Exception) {
                Timber.d(ex.localizedMessage)
                fullDate
            }
        }

        fun isBetween(createdTime: String, queryFrom: Date, queryTo: Date): Boolean {
            // The reformatted string still carries its time, but parsing with dd-MM-yyyy stops
            // after the date part, so the result is local midnight of that day. Both bounds are
            // inclusive, so a createdTime on the same day as a midnight queryFrom, such as
            // getDaysAgo returns, counts as inside.
            val date = getDateFromSimpleStr(getSimpleDateFromDbTime(createdTime))
            return (date.after(queryFrom) || date == queryFrom) &&
                    (date.before(queryTo) || date == queryTo)
        }

        fun getDateFromSimpleStr(simpleDate: String): Date {
            return try {
                getFormat(DATE_FORMAT).parse(simpleDate)
            } catch (ex: Exception) {
                Timber.d(ex.localizedMessage)
                // An unparseable string yields the current moment, so isBetween then compares
                // against now.
                Date()
            }

        }


        private fun getFormat(format: String): SimpleDateFormat {
            return SimpleDateFormat(format)
        }


        /**
         * 300,000 ms, the default period for shouldFetch.
         */
        private const val FETCH_PERIOD: Int = 1000 * 60 * 5
        /**
         * 86,400,000 ms, one day.
         */
        const val LOCATION_FETCH_PERIOD = 24 * 60 * 60 * 1000


        fun getCounterDownTimeAsString(millisSeconds: Long): String {
            return try {
                val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
                // The millis are formatted as an instant in UTC, so whole hours are dropped:
                // 3,725,000 ms shows 02:05 in any zone.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                sdf.format(millisSeconds)
            } catch (ex: Exception) {
                Timber.e(ex)
                ""
            }
        }

        fun formatDate(millisSeconds: Long?): String {
            return try {
                // A null argument formats the current time, in the default locale's short date and
                // time style.
                val dateTime = Date(millisSeconds ?: System.currentTimeMillis())
                val sdf = SimpleDateFormat.getInstance()
                sdf.format(dateTime)
            } catch (ex: Exception) {
                Timber.e(ex)
                ""
            }
        }

        fun now(): Long = Date().time

        /**
         * Elapsed time is measured against the device clock: with the default period, a lastTime
         * 240,000 ms before now gives false and one 300,000 ms before gives true.
         */
        fun shouldFetch(lastTime: Long, period: Int = FETCH_PERIOD): Boolean {
            return now() - lastTime >= period
        }


    }
}
