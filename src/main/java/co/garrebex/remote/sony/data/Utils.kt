package co.garrebex.remote.sony.data

import java.util.Calendar

object Utils {
    /** True when [day], a stored day of the month, is not today's: a new day has begun. */
    fun compareDate(day: Int): Boolean =
        day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
}
