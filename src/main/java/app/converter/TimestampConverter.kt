package app.converter

import java.util.Date

/**
 * Stores a Date as its milliseconds since the epoch; null stays null both ways.
 */
class TimestampConverter {
    fun toLong(date: Date?): Long? = date?.time

    fun toDate(value: Long?): Date? = value?.let { Date(it) }
}
