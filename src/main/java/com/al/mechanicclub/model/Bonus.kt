/*
 * Holds bonus points for a period as strings, all initially null.
 */
package com.al.mechanicclub.model

class Bonus {
    var period: String? = null
    var bonusPoints: String? = null
    var totalBonusPoints: String? = null
}
