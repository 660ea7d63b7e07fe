/*
 * Encrypts and decrypts strings with AES, using the 16-byte MD5 digest of the key string as an
 * AES-128 key and lowercase hex for ciphertext. encrypt hex-encodes its result through
 * parseByte2HexStr, and decrypt first turns hex back into bytes with toByte, so the two formats
 * match. getSha separately returns a lowercase hex SHA-1 digest.
 */
package com.xp.dysdk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESForNodejs {

  public static final String DEFAULT_CODING = "utf-8";

  private static final String IV_STRING = "16-Bytes--String";
  
  public static String decrypt (String data, String key) throws Exception {
      byte[] keyBytes = key.getBytes(DEFAULT_CODING);
      MessageDigest md;
      md = MessageDigest.getInstance("MD5");
      byte[] thedigest = md.digest(keyBytes);
      SecretKeySpec skeySpec = new SecretKeySpec(thedigest, "AES");
	  Cipher cipher = Cipher.getInstance("AES");
	  cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] original = cipher.doFinal(toByte(data));
      return new String(original);
  }
  
  public static String encrypt (String data, String key) throws Exception {
    byte[] dataInBytes = data.getBytes(DEFAULT_CODING);
    MessageDigest md;
    md = MessageDigest.getInstance("MD5");
    byte[] thedigest = md.digest( key.getBytes(DEFAULT_CODING));
    SecretKeySpec skeySpec = new SecretKeySpec(thedigest, "AES");
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
    // ECB with PKCS5 padding pads output to whole 16-byte blocks, so 5 input bytes give one block
    // and 32 hex characters.
    byte[] crypted = new byte[cipher.getOutputSize(dataInBytes.length)];
    int s = cipher.update(dataInBytes, 0, dataInBytes.length, crypted, 0);
    // doFinal writes the rest of the output after the s bytes that update produced.
    cipher.doFinal(crypted,s);
    return parseByte2HexStr(crypted);
  }
  
  private static byte[] toByte(String hexString) {  
      // Two hex digits make one byte, and an odd trailing digit is ignored; for example "0aff"
      // gives 0x0a and 0xff, the latter stored as -1.
      int len = hexString.length()/2;  
      byte[] result = new byte[len];  
      for (int i = 0; i < len; i++)  
          result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();  
      return result;  
  } 
  
	private static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF avoids sign extension, and single digits get a leading zero, so
			// 0x0a becomes "0a" rather than "a".
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex);
		}
		return sb.toString();
	}

  private static final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  /**
   * 获得SHA-1哈希值，十六进制小写
   *
   * @param input 要计算的原文
   * @return 计算后的哈希值
   */
  public static String getSha(String input) {
    // Null or empty input returns null instead of a digest.
    if (input == null || input.length()==0) {
      return null;
    }

    try {
      MessageDigest algorithm = MessageDigest.getInstance("SHA1");
      algorithm.update(input.getBytes("UTF-8"));
      byte[] raw = algorithm.digest();
      int length = raw.length;
      // SHA-1 yields 20 bytes, so the output has 40 hex characters.
      char[] output = new char[length<<1];
      int j=0;
      for (int i=0; i<length; i++) {
        byte bt = raw[i];
        output[j++] = HEX_CHAR[(bt >>> 4) & 0x0f];
        output[j++] = HEX_CHAR[bt & 0x0f];
      }
      return new String(output);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
  }
  
}
