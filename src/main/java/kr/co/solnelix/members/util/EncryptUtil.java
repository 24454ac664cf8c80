/*
 * Encrypts a string in layers. Seedx.seedCbcEncrypt produces bytes, byteArrayToHex turns them into
 * lowercase hex, encrypt upper-cases that hex and passes it to aesEncrypt, and the Base64 text
 * that aesEncrypt returns is Base64-encoded a second time. A null or empty Seedx result, or a
 * failed AES step, yields an empty string.
 */
package kr.co.solnelix.members.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.solnelix.members.app.MembersApplication;

public class EncryptUtil {

    /**
     * The private constructor throws, so the class is used only through its static methods.
     */
    private EncryptUtil() {
        throw new IllegalStateException("Utility class");
    }

    private static final String tag = "EncryptUtil ";

    /**
     * 데이터 암호화
     * SEED CBC 로 암호화한 결과를 hex 문자열로 바꾼 뒤 AES 로 다시 암호화하고 BASE64 인코딩을 수행.
     * 실패 시 빈 문자열을 반환.
     */
    public static String encrypt(String strParams) {
        String key = "PLACEHOLDER_AES_KEY_0123456789AB";
        try {
            // The bytes of strParams are passed with offset 0 and their full length; getBytes uses
            // the platform default charset.
            byte[] en = Seedx.seedCbcEncrypt(new byte[]{}, new byte[]{}, strParams.getBytes(), 0, strParams.getBytes().length);
            String temp = byteArrayToHex(en);

            if (temp != null){
                // key is reused to hold the AES result, which is already Base64 text; the next
                // line encodes that text to Base64 again.
                key = aesEncrypt(temp.toUpperCase(), key);
                String encryptedData = new String(Base64.encode(key.getBytes(), Base64.NO_WRAP));
                LogUtil.INSTANCE.e(encryptedData);
                return encryptedData;
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        return "";
    }

    private static String byteArrayToHex(byte[] ba) {
        if (ba == null || ba.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder(ba.length * 2);
        String hexNumber = null;
        for (int x = 0; x < ba.length; x++) {
            // Masking with 0xff makes the byte unsigned, and the leading "0" pads single digits
            // before the last two characters are kept. Byte 5 gives "05"; byte -1 gives 255, then
            // "0ff", then "ff".
            hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
            sb.append(hexNumber.substring(hexNumber.length() - 2));
        }
        return sb.toString();

    }

    private static String aesEncrypt(String str, String key) {
        String enStr = "";
        try {
            // The transformation comes from the app's string resource, so the cipher mode and
            // padding are set there. The key's byte length must be a valid AES size or init
            // throws. Any exception leaves enStr empty.
            String transformation = MembersApplication.getInstance().getTransformation();
            byte[] keyData = key.getBytes();
            byte[] iv = new byte[16];  //초기화 벡터(IV)

            SecretKeySpec secureKey = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secureKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));

            enStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
        }

        return enStr;
    }

}
