/*
 * Encrypts and decrypts UTF-8 text with DES and turns the cipher bytes into single-line Base64 and
 * back.
 */
package brasaria.tools.android.secret;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with a key taken from a string; the cipher text travels as Base64.
 */
public class DK_CreateSecret {
	private static Cipher getCipher(int mode, String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws if there are fewer;
		// any further bytes are ignored.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}

	public static String EncryptByDESFromStringKey(String data, String key) throws Exception {
		byte[] out = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String DecryptByDESFromStringKey(String data, String key) throws Exception {
		// trim drops whitespace around the text, such as a trailing newline, before the Base64
		// decoding.
		byte[] out = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data.trim(), Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}
}
