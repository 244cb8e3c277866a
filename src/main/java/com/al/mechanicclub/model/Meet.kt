package com.al.mechanicclub.model

/**
 * A meet found by its code; an empty respStatus means the lookup succeeded.
 */
class Meet {
    var id: Long? = null
    var code: String? = null
    var aoCode: String? = null
    var hubCode: String? = null
    var date: String? = null
    var respStatus: String? = null
}
