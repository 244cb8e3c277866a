package com.al.mechanicclub.model

/**
 * A product that can be redeemed for points; toString gives its name, which the product list
 * shows and searches.
 */
class Product {
    var code: String? = null
    var name: String? = null
    var points: String? = null

    override fun toString(): String {
        return name ?: ""
    }
}
