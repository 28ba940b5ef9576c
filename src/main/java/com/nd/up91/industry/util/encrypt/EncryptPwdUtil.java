/*
 * Encrypts a password with a fixed RSA public key: the password is joined with the current time in
 * milliseconds, encrypted with PKCS#1 padding and returned as single-line Base64.
 */
package com.nd.up91.industry.util.encrypt;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Date;

import javax.crypto.Cipher;

public class EncryptPwdUtil {

	/**
	 * @param pwd 需要加密的password
	 * @return 返回加密后的password
	 * @throws Exception
	 */
	public static String encryptPassword(String pwd) throws Exception {
	    // Public exponent 0x10001 is 65537; with the fixed modulus it forms the only key used.
	    BigInteger e = new BigInteger("10001", 16);
        BigInteger m = new BigInteger("bb8bfc5d796b195a307b86e9490105b8ed4b4722b53e75335e5f9319e6052e02fd8196f354e72e776128ef33c4c3be2825904e9cec1d8b99d718b3a683f2c0a5", 16);
	    RSAPublicKeySpec spec = new RSAPublicKeySpec(m, e);
	    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	    PublicKey publicKey = keyFactory.generatePublic(spec);
	    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        Date now = new Date();
        // The plaintext is "pwd:millis", for example "abc:12345"; it must fit the PKCS#1 limit of
        // modulus length minus 11 bytes, or doFinal throws.
        byte[] bstr = String.format("%1$s:%2$s", pwd, now.getTime()).getBytes("utf-8");
        byte[] eBstr = cipher.doFinal(bstr);
        String outStr = Base64(eBstr);
	    return outStr;
	}

	private static String Base64(byte[] bs) {

        // DEFAULT wraps output with newlines; removing the platform line separator, which is "\n"
        // on Android, leaves one unbroken line.
        return android.util.Base64.encodeToString(bs, android.util.Base64.DEFAULT).replace(System.getProperty("line.separator"), "");

	}
}
