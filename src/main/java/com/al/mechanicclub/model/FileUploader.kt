/*
 * Gathers up to nine OkHttp multipart parts for an upload: a person photo, two shop photos, a
 * visiting card, a photo ID, a cheque leaf, two account-holder images and a GST image. Each part
 * lives in its own private field behind a getter and setter pair. No state is shared between
 * slots, so the calls can come in any order.
 */
package com.al.mechanicclub.model

import okhttp3.MultipartBody

// Parts can be read back as null but may only be set to non-null values.
class FileUploader {
    private var personPhoto: MultipartBody.Part? = null
    private var shopPhoto1: MultipartBody.Part? = null
    private var shopPhoto2: MultipartBody.Part? = null
    private var visitingCard: MultipartBody.Part? = null
    private var photoID: MultipartBody.Part? = null
    private var chequeLeaf: MultipartBody.Part? = null
    /**
     * Exposed as getAccountHolder1 and setAccountHolder1 rather than under the field's own
     * spelling.
     */
    private var accontHolder1: MultipartBody.Part? = null
    private var accontHolder2: MultipartBody.Part? = null
    private var gstImage: MultipartBody.Part? = null

    fun getPersonPhoto(): MultipartBody.Part? {
        return personPhoto
    }

    /**
     * Each setter overwrites its slot, so a second call drops the earlier part.
     */
    fun setPersonPhoto(photo: MultipartBody.Part) {
        personPhoto = photo
    }

    fun getShopPhoto1(): MultipartBody.Part? {
        return shopPhoto1
    }

    fun setShopPhoto1(photo: MultipartBody.Part) {
        shopPhoto1 = photo
    }

    fun getShopPhoto2(): MultipartBody.Part? {
        return shopPhoto2
    }

    fun setShopPhoto2(photo: MultipartBody.Part) {
        shopPhoto2 = photo
    }

    fun getVisitingCard(): MultipartBody.Part? {
        return visitingCard
    }

    fun setVisitingCard(photo: MultipartBody.Part) {
        visitingCard = photo
    }

    fun getPhotoID(): MultipartBody.Part? {
        return photoID
    }

    /**
     * Named setPhotoId while its getter is getPhotoID; both use photoID.
     */
    fun setPhotoId(photo: MultipartBody.Part) {
        photoID = photo
    }

    fun getChequeLeaf(): MultipartBody.Part? {
        return chequeLeaf
    }

    fun setChequeLeaf(photo: MultipartBody.Part) {
        chequeLeaf = photo
    }

    fun getAccountHolder1(): MultipartBody.Part? {
        return accontHolder1
    }

    fun setAccountHolder1(photo: MultipartBody.Part) {
        accontHolder1 = photo
    }

    fun getAccountHolder2(): MultipartBody.Part? {
        return accontHolder2
    }

    fun setAccountHolder2(photo: MultipartBody.Part) {
        accontHolder2 = photo
    }

    fun getGSTimage(): MultipartBody.Part? {
        return gstImage
    }

    fun setGSTimage(photo: MultipartBody.Part) {
        gstImage = photo
    }
}
