/*
 * Stores the latest page and name, then runs the pending callback once and clears it.
 */
package bellalia.aspectjx.track.data

class TrackInfoReceive() {
    var _name: String? = null
    var _page: String? = null
    var run: Runnable? = null

    fun onInfoReceive(_page: String?, _name: String?) {
        this._name = _name
        this._page = _page
        run?.run()
        run = null
    }
}
