/*
 * Holds one ad's id and its image name, both nullable.
 */
package com.al.mechanicclub.model

class AdRotator {
    var adId: String? = null
    var adImageName: String? = null
}
