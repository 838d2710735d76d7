package Util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC) of short strings kept in the parameters; the text is Base64 of IV + cipher text.
 */
public class CL_CryptoAES
{
	private static final SecretKeySpec KEY = new SecretKeySpec("EasyDraw-BASE-16".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encrypt(String _s)
	{
		try
		{
			byte[] iv = new byte[16];
			// A fresh random IV on each call, so the same text encrypts differently every time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(_s.getBytes(StandardCharsets.UTF_8));
			// Layout is the 16-byte IV, then the cipher text. For example, 5 bytes of text pad to
			// 16, giving 32 bytes and 44 Base64 characters.
			byte[] all = Arrays.copyOf(iv, iv.length + data.length);
			System.arraycopy(data, 0, all, iv.length, data.length);
			return Base64.getEncoder().encodeToString(all);
		}
		catch (Exception e)
		{
			// "" on any failure, as decrypt does.
			return "";
		}
	}

	/**
	 * @return the clear text, or "" when the value is not one made by encrypt
	 */
	public static String decrypt(String _s)
	{
		try
		{
			byte[] all = Base64.getDecoder().decode(_s);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first 16 bytes are the IV, and only the rest is decrypted.
			cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
