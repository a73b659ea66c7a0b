/*
 * Request body holding a nullable list of track records.
 */
package bellalia.aspectjx.dbs.models

data class TrackRequest(
    var reportDatas: ArrayList<TrackInfo>? = null
)
