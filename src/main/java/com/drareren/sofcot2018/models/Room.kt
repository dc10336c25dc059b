/*
 * Holds one room record; the companion constants name the stored keys each field corresponds to,
 * under the "Rooms" root.
 */
package com.drareren.sofcot2018.models

class Room {
    companion object {
        const val ROOT = "Rooms"
        const val ID = "Id"
        const val ORDER = "Ordre"
        const val NAME = "Name"
        const val MAP_ID = "MapID"
        const val MAP_X = "MapX"
        const val MAP_Y = "MapY"
    }

    var id: Int = 0

    var order: Int = 0
    var mapId: Int = 0
    var mapX: Float = 0f
    var mapY: Float = 0f
    var name: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes rejects null and also any subclass instance.
        if (javaClass != other?.javaClass) return false

        other as Room

        // All six fields must match, the same set hashCode mixes, so equal rooms hash equally.
        if (id != other.id) return false
        if (order != other.order) return false
        if (name != other.name) return false
        if (mapId != other.mapId) return false
        if (mapX != other.mapX) return false
        if (mapY != other.mapY) return false


        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 before adding the next field, so field
        // order changes the hash.
        var result = id
        result = 31 * result + order
        result = 31 * result + name.hashCode()
        result = 31 * result + mapId
        result = 31 * result + mapX.hashCode()
        result = 31 * result + mapY.hashCode()
        return result
    }
}
