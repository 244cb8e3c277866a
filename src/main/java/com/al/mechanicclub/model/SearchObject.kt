package com.al.mechanicclub.model

/***
 * Class consists of objects to be placed when search is to be performed
 * @var searchTerm :  Text the user wants to search
 * @var loginId : Login ID of logged in user
 * @var loginUserType : User type of logged in user
 * @var selectedUserId : User Id of selected user
 * @var selectedUserType : User Type of selected user
 * @var meetCode : Meet code
 */

class SearchObject {

    /**
     * All fields are nullable and start as null, so a search is built by setting only the values
     * needed.
     */
    var searchTerm: String? = null

    var loginId: Long? = null

    var loginUserType: String? = null

    var selectedUserId: Long? = null

    var selectedUserType: String? = null

    var meetCode: String? = null

    /**
     * aoUserId is not covered by the field list in the comment above. Like the other IDs it is a
     * nullable Long and defaults to null.
     */
    var aoUserId: Long? = null

}
