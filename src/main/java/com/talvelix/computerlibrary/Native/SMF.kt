/*
 * Signs and verifies HMAC-SHA256 tokens that are kept in reversed order. en encodes a string map
 * as Base64url JSON and signs it under a fixed header. It then puts three random characters from
 * rd in place of the header and reverses the whole token. DC reverses a token, puts a fixed header
 * over its first ten characters, verifies it and returns its claims as JSON. Both build their keys
 * on each call by editing a stored string and decoding it with BD.
 */
package com.talvelix.computerlibrary.Native

import android.util.Base64
import io.jsonwebtoken.Claims
import io.jsonwebtoken.Jws
import io.jsonwebtoken.JwtException
import io.jsonwebtoken.Jwts
import org.json.JSONObject
import java.nio.charset.Charset
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SMF {

    fun BD(base64Data: String):String {
        val data = Base64.decode(base64Data, Base64.NO_WRAP)
        return String(data, Charset.forName("UTF-8"))
    }

    fun BE(data: String):String {
        val bytes = data.toByteArray(Charset.forName("UTF-8"))
        // Base64url without padding, as compact tokens need: "+" becomes "-", "/" becomes "_" and
        // trailing "=" is dropped.
        val encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP).replace("+", "-").replace("/", "_").replace("=", "")
        return encodedString
    }

    fun DC(tk: String):String?{
        var claimString: String?
        var firstPart = "Y4bCSpiUlZhZHNIZDgycWhjOVZndWJlRTdORUlINzR6b2w"
        // Replaces the characters at indices 1 through 4 with a single "3", which makes the string
        // three characters shorter before it is decoded.
        firstPart=firstPart.replaceRange(1..4,3.toString())
        val secondKey = BD(firstPart)
        try {
            val keySpec = SecretKeySpec(secondKey.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            // the token arrives reversed, with its first ten characters standing in for the header
            val claims: Jws<Claims> = Jwts.parser()
                .setSigningKey(keySpec)
                .parseClaimsJws(tk.trim().reversed().replaceRange(0..9,"eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9."))
            claimString= JSONObject(claims.body).toString()
        } catch (e: JwtException) {
            // Any JwtException, such as a bad signature or a malformed token, gives "Reject" in
            // place of the claims.
            claimString= "Reject"
        }
        return claimString
    }

    fun en(params: HashMap<String, String>):String{
        val jsonString =JSONObject(params as Map<*, *>).toString()
        val secretKey = BE(jsonString)
        val sha256Hmac = Mac.getInstance("HmacSHA256")
        val data = "eyJhbGciOiJIUzI1NiJ9.$secretKey".toByteArray(Charset.forName("UTF-8"))
        var ky = "MWJpMRdNOczFCd2t4azRqUW4xMDk0ajFlNnhMVDF6Y2QheQ"
        // The characters at indices 5 and 6 become a single "V".
        ky = ky.replaceRange(5..6,"V")
        val key = SecretKeySpec(BD(ky).toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
        sha256Hmac.init(key)
        val signature = Base64.encodeToString(sha256Hmac.doFinal(data), Base64.NO_WRAP).replace("+", "-").replace("/", "_").replace("=", "")
        // three random characters replace the header, then the whole token is reversed
        val token = "${rd()}$secretKey.$signature".reversed()

        return token
    }

    fun rd():String{
        val chars = "VWXefghiklmnopABJKLMTZabcdNOPQRSTUqrstuvwxyzCDEFGHI"
        // Makes three independent picks from the alphabet, so repeats can occur, for example
        // "kQa".
        return (1..3).map { chars.random() }.joinToString("")
    }
}
