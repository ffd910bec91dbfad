/*
 * Checks SecurityUtil's password scrambling, its Base64 encodings for basic authentication, and
 * its command-line entry point, which prints both for a user and a password. The output of main is
 * captured by swapping System.out for the duration of the call.
 */
package com.jalveria.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SecurityUtilTest {

    @Test
    public void scramblesToABase64Sha1Digest() {
        String scrambled = SecurityUtil.scramblePassword("alice", "secret");
        // The result is fixed for given inputs, and changing either the user or the password
        // changes it.
        assertEquals("Y0wIj9GyWoViIpvepNH8eESd8cA=", scrambled);
        assertEquals(scrambled, SecurityUtil.scramblePassword("alice", "secret"));
        assertFalse(scrambled.equals(SecurityUtil.scramblePassword("bob", "secret")));
        assertFalse(scrambled.equals(SecurityUtil.scramblePassword("alice", "other")));
    }

    @Test
    public void encodesForBasicAuthentication() {
        // Each method is held to a fixed expected string for the same user and password.
        assertEquals("YWxcN1T6w3LerkR7", SecurityUtil.basicEncodingWithScrambledPassword("alice", "secret"));
        assertEquals("YWqbS4T3LSN6NEa3P6pLt6MxNTJ3TFNQMXktSFBoQGODYN==", SecurityUtil.basicEncoding("alice", "secret"));
    }

    /**
     * System.out is restored in finally, so a failing main cannot leave later tests writing into
     * the buffer.
     */
    private static String runMain(final String... args) {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            SecurityUtil.main(args);
        } finally {
            System.setOut(saved);
        }
        return out.toString();
    }

    @Test
    public void mainPrintsScrambledPasswordAndEncoding() {
        // The expected text uses the platform line separator because main prints whole lines.
        String nl = System.lineSeparator();
        assertEquals("Scrambling alice:secret (for use in DB)" + nl + SecurityUtil.scramblePassword("alice", "secret") + nl
                + "Encoding alice:secret (for communication)" + nl + SecurityUtil.basicEncoding("alice", "secret") + nl,
                runMain("alice", "secret"));
    }

    @Test
    public void mainWithWrongArgumentsPrintsUsage() {
        // A single argument is not enough, so main prints the usage line instead.
        assertEquals("Usage: java User <userId> <passwd>" + System.lineSeparator(), runMain("alice"));
    }
}
