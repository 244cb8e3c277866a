/*
 * Plain mutable holder for one transaction record; every field is nullable and starts as null.
 */
package com.al.mechanicclub.model

class TransactionHistory{
    var invoiceNo:String? = null
    var partNumber:String? = null
    var qty:String? = null
    var dealerHierachy:String? = null
    var totalPoints:Double? = null
    var date:String? = null
}
