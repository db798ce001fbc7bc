/*
 * Ties one listener to the map through its setter: attach installs it, while detach and release
 * both clear it with null.
 */
package app.maps

import app.mapsdk.GoogleMapDelegate

class MarkerBinding<L : Any>(
    val map: GoogleMapDelegate,
    val setter: (GoogleMapDelegate, L?) -> Unit,
    val listener: L,
) : MapNode {
    override fun detach() = setter(map, null)
    override fun attach() = setter(map, listener)
    override fun release() = setter(map, null)
}
