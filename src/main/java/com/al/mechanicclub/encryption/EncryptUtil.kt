package com.al.mechanicclub.encryption

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the values the app sends and decrypts the ones the server returns: AES with one fixed
 * key, the cipher text carried as Base64. Plain JVM only, so a server stand-in can use it too.
 */
object EncryptUtil {
    private const val CIPHER = "AES/ECB/PKCS5Padding"
    private val key = SecretKeySpec("MechClubAESKey16".toByteArray(Charsets.UTF_8), "AES")

    fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)))
    }

    /**
     * Null in, null out.
     */
    fun decrypt(value: String?): String? {
        if (value == null) return null
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, key)
        return String(cipher.doFinal(Base64.getDecoder().decode(value)), Charsets.UTF_8)
    }
}
