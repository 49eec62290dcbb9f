/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode and PKCS5 padding, converting the
 * ciphertext to Base64 text and back through Base64Utils. Both methods derive the key the same way
 * from the given string and share one fixed IV, so decode reverses only what encrypt produced with
 * the same key string.
 */
package com.telnenix.legal.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    /**
     * Eight bytes, the DES block size that CBC requires for its IV; changing them breaks decoding
     * of any text already encrypted.
     */
    private static byte[] iv = { (byte) 0x12, (byte) 0x34, (byte) 0x56, (byte) 0x78,
            (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

    /**
     * 加密
     *
     * @param original
     *          须加密的字符串
     * @return
     *           加密后的字符串
     * @throws Exception
     *           异常
     */
    public static String encrypt(String keys, String original) throws Exception {
        try {
            // DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws when there are
            // fewer.
            DESKeySpec desKey = new DESKeySpec(keys.getBytes("utf-8"));
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(iv));
            // 现在，获取数据并加密
            byte[] encrypt = cipher.doFinal(original.getBytes("utf-8"));
            return Base64Utils.encode(encrypt);
        } catch (Exception e) {
            // Every failure, including a null key or text, leaves as a checked Exception wrapping
            // the cause.
            throw new Exception(e);
        }
    }

    /**
     * 解密
     *
     * @param original
     *            待解密字符串
     * @return 解密后字符串
     * @throws Exception
     *             异常
     */
    public static String decode(String keys, String original) throws Exception {
        try {
            byte[] cipherBytes = Base64Utils.decode(original);
            DESKeySpec desKey = new DESKeySpec(keys.getBytes("utf-8"));
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(iv));
            // 真正开始解密操作
            byte[] real_text = cipher.doFinal(cipherBytes);
            return new String(real_text, "utf-8");
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
