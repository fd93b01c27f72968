/*
 * Encodes bytes as Base64 text with '=' padding, turning each three input bytes into four
 * characters from the standard alphabet. A space is inserted after every run of fifteen
 * four-character groups.
 */
package mobi.ralvoto.util;

public final class Base64Encoder {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .toCharArray();

    public static String encode(byte[] buf) {
            int size = buf.length;
            // The initial capacity is only an estimate; StringBuffer grows if the output is
            // longer.
            StringBuffer sb = new StringBuffer(buf.length * 3 / 2);
            // The loop runs only while three bytes remain; for size 7, end is 4, groups start at
            // i=0 and i=3, leaving i=6, which equals size-1, for the tail.
            int end = size - 3;
            int counter = 0;
            int i = 0;

            while (i <= end) {
                    // Masking with 0xFF stops sign extension, so byte -1 contributes 255 instead
                    // of setting all high bits.
                    int triple = (buf[i] & 0xFF) << 16 | (buf[i + 1] & 0xFF) << 8 | buf[i + 2] & 0xFF;

                    int mask = 0x3F;
                    // The four shifts pick successive 6-bit slices: bits 23-18, 17-12, 11-6 and
                    // 5-0.
                    sb.append(ALPHABET[triple >> 18 & mask]);
                    sb.append(ALPHABET[triple >> 12 & mask]);
                    sb.append(ALPHABET[triple >> 6 & mask]);
                    sb.append(ALPHABET[triple & mask]);

                    i += 3;
                    // a space after every 15 groups
                    if (counter++ >= 14) {
                            // counter++ compares the old value, so this runs after the 15th group
                            // and then restarts the count; a 45-byte input therefore ends with a
                            // space.
                            sb.append(" ");
                            counter = 0;
                    }
            }
            // Two leftover bytes give three characters plus one '=' and one leftover byte gives
            // two plus '=='; empty input skips the loop and both branches and returns an empty
            // string.
            if (i == size - 2) {
                    int triple = (buf[i] & 0xFF) << 16 | (buf[i + 1] & 0xFF) << 8;
                    sb.append(ALPHABET[triple >> 18 & 0x3F]);
                    sb.append(ALPHABET[triple >> 12 & 0x3F]);
                    sb.append(ALPHABET[triple >> 6 & 0x3F]);
                    sb.append("=");
            } else if (i == size - 1) {
                    int triple = (buf[i] & 0xFF) << 16;
                    sb.append(ALPHABET[triple >> 18 & 0x3F]);
                    sb.append(ALPHABET[triple >> 12 & 0x3F]);
                    sb.append("==");
            }

            return sb.toString();
    }
}
