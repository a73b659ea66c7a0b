/*
 * Maps a tracking configuration response onto an ORMLite table; events has no @DatabaseField, so
 * it is not stored with the row.
 */
package bellalia.aspectjx.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import bellalia.aspectjx.dbs.models.TrackConfig

@DatabaseTable
data class TrackConfigResponse (
        @DatabaseField()
        var token:String = "",
        @DatabaseField()
        var updateTime:Long = 0,
        @DatabaseField()
        var cacheCount:Int = 1,
        @DatabaseField()
        var appVersion:String = "",
        @DatabaseField()
        var appEnv: String = "",
        var events:List<TrackConfig>? = null
){
        /**
         * Every instance defaults to the constant ID as primary key, so all instances map to one
         * row.
         */
        @DatabaseField(id = true)
        var onlyId:String = ID
        companion object {
                const val ID = "TrackConfigResponse"
        }
}
