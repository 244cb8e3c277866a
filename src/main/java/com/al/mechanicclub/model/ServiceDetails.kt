/*
 * Holds a member's bank, identity, address and shop-verification details as mutable, nullable
 * strings with no logic; every property defaults to null.
 */
package com.al.mechanicclub.model

class ServiceDetails {

     var srNo: String? = null
     var bankAccountName: String? = null
     var accountNo: String? = null
     var bankBranch: String? = null
     var ifscCode: String? = null
     var bankCity: String? = null
     var relationship: String? = null
     var bankName: String? = null
     /**
      * Image fields and panUrl are plain text, and their form is never checked here.
      */
     var shopImage1: String? = null
     var shopImage2: String? = null
     var bankAccHolderImage: String? = null
     var status: String? = null
     var remarks: String? = null
     /**
      * latitude and longitude are strings, so callers must parse them before any numeric use.
      */
     var latitude: String? = null
     var longitude: String? = null
     var garageAddress: String? = null
     var idProof: String? = null
     var visitingCardImage: String? = null
     var photoIDImage: String? = null
     var panUrl: String? = null
     var photoImage: String? = null
     var accountHolderPhotoIDImage: String? = null
     var resAddressLine1: String? = null
     var resAddressLine2: String? = null
     var resCity: String? = null
     var resDistrict: String? = null
     var resState: String? = null
     var resPincode: String? = null
     /**
      * Dates are stored as strings with no format enforced.
      */
     var dtAnniversaryDate: String? = null
     var email: String? = null
     var dtBirthDate: String? = null
     var resStateID: String? = null
     var panNumber: String? = null
     var bankChequeImage: String? = null
     /**
      * The mixed-case gSTNo and gSTNoImage names set their Kotlin accessor names as spelled.
      */
     var gSTNo: String? = null
     var gSTNoImage: String? = null

}
