/*
 * Hashes a user id, a fixed secret and a password with SHA-1 and Base64-encodes the digest, and
 * builds a Base64 "id:value" token. basicEncoding chains the two, so the token carries the hash
 * rather than the raw password; main prints both results for an id and password given on the
 * command line.
 */
package com.jalveria.util.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class SecurityUtil {
	private static final String SECRET = "<SECRET>";

	public static String scramblePassword(String id, String password) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.reset();
			String passwordDigest = id + SECRET + password;
			byte[] input = sha1.digest(passwordDigest.getBytes("UTF-8")); //$NON-NLS-1$
			// A SHA-1 digest is 20 bytes, so the returned string is always 28 Base64 characters.
			return new String(Base64.encodeBase64(input));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Checked exceptions are rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException("SHA-1 algorithm not available ", e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new IllegalStateException("UTF-8 encoding not supported ", e);
		}
	}

	
	public static String basicEncodingWithScrambledPassword(String id, String password) {
		String toEncode = id + ":" + password;

		try {
			return new String(Base64.encodeBase64(toEncode.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new IllegalStateException("UTF-8 encoding not supported ", e);
		}

	}
	
	public static String basicEncoding(String id, String password) {
		// The resulting token encodes "id:" followed by the 28-character hash, not the password
		// itself.
		return basicEncodingWithScrambledPassword(id, scramblePassword(id, password));
	}
	

	public static void main(String[] args) {
		// Any argument count other than two prints only the usage line.
		if (args.length != 2) {
			System.out.println("Usage: java User <userId> <passwd>");
			return;
		}

		System.out.println("Scrambling " + args[0] + ":" + args[1] + " (for use in DB)");
		// UserId and password are passed on the command line
		System.out.println(scramblePassword(args[0], args[1]));
		
		System.out.println("Encoding " + args[0] + ":" + args[1] + " (for communication)");
		System.out.println(basicEncoding(args[0], args[1]));
	}

}
