/*
 * Declares the Retrofit endpoints of the rewards server and the base addresses that URLs and image
 * paths are built from. Each method or annotated getter returns an unstarted Call, and nothing is
 * sent until the caller runs execute or enqueue on it. The relative paths resolve against the base
 * URL the service was created with, which RestAPI takes from API_URL. Most lookups post a UserData
 * or SearchObject body, while downloads and tabular reports put the scheme, user and role in the
 * path.
 */
package com.al.mechanicclub.server

import com.al.mechanicclub.model.AdRotator
import com.al.mechanicclub.model.ChangePassword
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.model.EmailRequest
import com.al.mechanicclub.model.EmotionalBenefit
import com.al.mechanicclub.model.HelpdeskRequest
import com.al.mechanicclub.model.LoginUser
import com.al.mechanicclub.model.MailStatus
import com.al.mechanicclub.model.MechanicProfileDetails
import com.al.mechanicclub.model.Meet
import com.al.mechanicclub.model.MeetDetails
import com.al.mechanicclub.model.Product
import com.al.mechanicclub.model.Redemption
import com.al.mechanicclub.model.RedemptionHistory
import com.al.mechanicclub.model.RedemptionStatus
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.model.Scheme
import com.al.mechanicclub.model.SearchObject
import com.al.mechanicclub.model.ServiceDetails
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.model.User
import com.al.mechanicclub.model.UserActivation
import com.al.mechanicclub.model.UserData

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface APIService {

    /**
     * Base addresses kept as plain values; an image folder is joined with a file name taken from a
     * model, as BenefitsActivity does with RETAILER_PHOTOS and a user's photoImage.
     */
    object ApiService {
        val API_URL = "https://api.rewards-portal.example:6073/api/"
        val QR_CODE = "https://rewards-portal.example/emitr/MechanicImages/Images/QRCode/"
        val SCHEME_IMAGE_URL = "https://rewards-portal.example/emitr/MechanicImages/Images/Schemes/"
        val DOWN_IMAGE_URL = "https://rewards-portal.example/emitr/MechanicImages/Images/Downloads/"
        val AD_ROTATOR = "https://rewards-portal.example/emitr/MechanicImages/Images/AdRotator/"
        val RETAILER_PHOTOS = "https://rewards-portal.example/emitr/MechanicImages/SRImages/"
        val DOWN_TDS_URL = "http://rewards-portal.example/emitr/mechanicImages/images/tds/"
    }

    /**
     * Exposes the ApiService object under the interface name, so callers reach it as
     * APIService.apiService without an instance.
     */
    companion object {
        val apiService: ApiService = ApiService
    }


    @POST("user/changePswd")
    fun changePassword(@Body changePassword: ChangePassword): Call<Status>

    @POST("redemption")
    fun redeem(@Body redemption: Redemption): Call<RedemptionStatus>

    /**
     * The annotation sits on the getter, so each read of productList builds a new Call.
     */
    @get:GET("product/")
    val productList: Call<List<Product>>

    @POST("user/list")
    fun getUserList(@Body userData: UserData): Call<List<User>>

    @POST("transaction/email")
    fun sendEmail(@Body emailRequest: EmailRequest): Call<Status>

    @POST("redemption/user")
    fun getRedemptionHistory(@Body userData: UserData): Call<List<RedemptionHistory>>

    @POST("redemption/summary")
    fun getRedemptionSummary(@Body userData: UserData): Call<RedemptionSummary>

    @POST("user/details")
    fun getRetailer(@Body userData: UserData): Call<MechanicProfileDetails>

    /**
     * The reply is a grid of strings: a list of rows, each holding its cells in order, with no
     * typed model. The other tabular endpoints below use the same shape.
     */
    @POST("user/transaction")
    fun getTransactionHistory(@Body userData: UserData): Call<ArrayList<ArrayList<String>>>

    @POST("user/service/details")
    fun getServiceDetails(@Body userData: UserData): Call<ServiceDetails>

    @get:GET("user/aoList")
    val aoList: Call<List<User>>

    @POST("user/fetch_meet")
    fun getListMeetDetails(@Body userData: UserData): Call<List<MeetDetails>>

    @POST("user/meet/update")
    fun postMeetDetails(@Body meetDetails: MeetDetails): Call<Status>

    @POST("user/helpdesk")
    fun postEmail(@Body helpDeskRequest: HelpdeskRequest): Call<MailStatus>

    @POST("user/meet/")
    fun getMeets(@Body searchObject: SearchObject): Call<Meet>

    @POST("user/helpdesk_emailBox")
    fun getMailBox(@Body helpDeskRequest: HelpdeskRequest):Call<List<HelpdeskRequest>>

    @POST("user/details/")
    fun getDetails(@Body searchObject: SearchObject): Call<List<User>>

    @POST("user")
    fun getUser(@Body user: User): Call<LoginUser>

    @POST("user/setPswd")
    fun setPassword(@Body user: User): Call<Status>

    @POST("user/generateOtp")
    fun userActivation(@Body userActivation: UserActivation): Call<Status>

    @POST("user/validateOtp")
    fun validateOTP(@Body userActivation: UserActivation): Call<UserActivation>

    @POST("user/benefits/")
    fun getBenefits(@Body emotionalBenefit: EmotionalBenefit): Call<List<EmotionalBenefit>>

    @PUT("user/benefits/update")
    fun updateBenefits(@Body emotionalBenefit: EmotionalBenefit): Call<Status>

    @POST("scheme/id")
    fun getSchemeDetails(@Body userData: UserData): Call<Scheme>

    /**
     * The body comes back as a raw ResponseBody, so the caller reads the file bytes itself. userID
     * fills the {userId} segment, while emailRequest goes in the body.
     */
    @POST("transaction/download/excel/{userId}")
    fun downLoadExcel(@Body emailRequest: EmailRequest, @Path("userId") userID: Long): Call<ResponseBody>

    @GET("scheme/id/{id}/userId/{userId}/tabular")
    fun downloadSchemePerformance(@Path("id") schemeId: Long, @Path("userId") userID: Long): Call<ResponseBody>

    @GET("scheme/id/{schemeId}/userId/{userId}/tabular/data")
    fun schemePerformance(@Path("schemeId") schemeId: Long, @Path("userId") userID: Long): Call<ArrayList<ArrayList<String>>>

    /**
     * id is nullable in the signature, but Retrofit does not accept a null path value, so callers
     * need a real id here and in getSchemesByRole.
     */
    @GET("user/download/{userRole}/{keyWord}/{id}")
    fun getDownloads(@Path("userRole") userType: String, @Path("keyWord") keyWord: String,
                     @Path("id") id: Long?): Call<List<Downloads>>

    @GET("scheme/userType/{userType}/{userId}")
    fun getSchemesByRole(@Path("userType") userType: String, @Path("userId") userId: Long?): Call<List<Scheme>>

    @GET("user/adrotator/{userRole}")
    fun getAdRotator(@Path("userRole") userRole: String): Call<List<AdRotator>>

    /**
     * The date range and row count are path segments, so from and to go into the URL as text
     * rather than in a body.
     */
    @GET("user/transaction/from/{from}/to/{to}/count/{count}/{userId}")
    fun getDetailedTransactions(@Path("from") from: String, @Path("to") to: String,
                                @Path("count") count: Int, @Path("userId") userID: Long): Call<ArrayList<ArrayList<String>>>

    @GET("user/points/history/{type}/{id}")
    fun getBonusList(@Path("type") type: String, @Path("id") id: Long): Call<ArrayList<ArrayList<String>>>

    @get:GET("user/addressTypes")
    val addresses: Call<List<String>>
}
