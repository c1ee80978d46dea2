package uk.co.mivoza.squash.data.database

import androidx.room.TypeConverter

/*
Room converters that store a RowType as its enum ordinal. Deleted row types
are stored offset by 10,000.
*/
object AppTypeConverters {

    /**
     * Live types store their ordinal. Deleted types store 10,000 plus their offset from
     * DeletedMatch: DeletedMatch is 10000 and DeletedPractice is 10001.
     */
    @TypeConverter
    @JvmStatic
    fun fromRowType(rowType: RowType): Int =
        if (rowType.ordinal >= RowType.DeletedMatch.ordinal)
            rowType.ordinal - RowType.DeletedMatch.ordinal + 10_000
        else
            rowType.ordinal

    @TypeConverter
    @JvmStatic
    fun toRowType(ordinal: Int): RowType =
        if (ordinal >= 10_000)
            /**
             * Adding live types before DeletedMatch keeps stored deleted codes valid.
             */
            RowType.values()[ordinal - 10_000 + RowType.DeletedMatch.ordinal]
        else
            RowType.values()[ordinal]
}
