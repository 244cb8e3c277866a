package com.al.mechanicclub.model

/**
 * A scheme with its image names; status "0" marks an inactive scheme and displayPerformance 1
 * shows its performance button.
 */
class Scheme {
    var id: Long? = null
    var code: String? = null
    var displayPerformance: Int? = null
    var smallImage: String? = null
    var bigImage: String? = null
    var status: String? = null
}
