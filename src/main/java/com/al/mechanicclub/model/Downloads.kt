/*
 * Holds a download's name, image name and thumbnail name, all nullable.
 */
package com.al.mechanicclub.model

class Downloads {
    var name: String? = null
    var imageName: String? = null
    var thumbnailName: String? = null
}
