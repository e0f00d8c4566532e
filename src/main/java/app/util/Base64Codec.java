/*
 * Encodes bytes as standard Base64 text with '=' padding, and decodes such text back to bytes
 * while skipping whitespace. Decoding runs decode, which trims the text, then decodeStream, which
 * handles every group of four characters except the last in 54-byte batches and passes the final
 * group to decodeQuad, because only that group may hold padding. Encoding runs encode, then
 * encodeToStream, which cuts the input into 54-byte chunks that encodeChunk turns into characters.
 * DECODE_TABLE is built once in the static initializer as the inverse of ENCODE_TABLE and is
 * shared by every decoding method.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts binary data to and from character-based (text) data.
 */
public class Base64Codec {

    public static final byte[] ENCODE_TABLE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b',
            'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/'
    };

    /**
     * Maps a character code from 0 to 127 to its 6-bit value, or to -1 when the character is not
     * in the alphabet.
     */
    public static final byte[] DECODE_TABLE;

    static {
        int index = 0;

        DECODE_TABLE = new byte[128];

        for (int i = 0; i < DECODE_TABLE.length; ++i) {
            // Setting every entry to -1 first leaves each code outside the alphabet marked
            // invalid; the loop below then inverts ENCODE_TABLE, so for example 'a' at index 26
            // gives DECODE_TABLE['a'] = 26.
            DECODE_TABLE[i] = -1;
        }

        while (index < ENCODE_TABLE.length) {
            DECODE_TABLE[ENCODE_TABLE[index]] = (byte) index;
            ++index;
        }
    }

    /**
     * Decodes the final group of four characters and returns the number of bytes written: "xx=="
     * gives 1 byte, "xxx=" gives 2 and four data characters give 3. An '=' in the third place is
     * accepted only when the fourth is also '='.
     */
    public static int decodeQuad(OutputStream out, char c1, char c2, char c3, char c4)
            throws IOException {
        if (c3 == '=') {
            if (c4 != '=') {
                throw new IOException("invalid characters encountered at end of base64 data");
            } else {
                byte b1 = DECODE_TABLE[c1];
                byte b2 = DECODE_TABLE[c2];
                // An invalid character maps to -1, whose sign bit makes the OR negative, so one
                // test catches a bad value anywhere in the group.
                if ((b1 | b2) < 0) {
                    throw new IOException("invalid characters encountered at end of base64 data");
                } else {
                    // Example "TQ==": T=19 and Q=16, so 19<<2 | 16>>4 = 77; out.write keeps only
                    // the low eight bits of its int argument.
                    out.write(b1 << 2 | b2 >> 4);
                    return 1;
                }
            }
        } else if (c4 == '=') {
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            if ((b1 | b2 | b3) < 0) {
                throw new IOException("invalid characters encountered at end of base64 data");
            } else {
                out.write(b1 << 2 | b2 >> 4);
                out.write(b2 << 4 | b3 >> 2);
                return 2;
            }
        } else {
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            if ((b1 | b2 | b3 | b4) < 0) {
                throw new IOException("invalid characters encountered at end of base64 data");
            }
            out.write(b1 << 2 | b2 >> 4);
            out.write(b2 << 4 | b3 >> 2);
            out.write(b3 << 6 | b4);
            return 3;
        }
    }

    /**
     * Returns the index of the first non-whitespace character in [start, end), or end if there is
     * none.
     */
    public static int skipWhitespace(String data, int start, int end) {
        int pos = start;
        while (pos < end) {
            if (!isWhitespace(data.charAt(pos))) {
                return pos;
            }
            ++pos;
        }
        return pos;
    }

    /**
     * Writes the decoded bytes to out and returns their count; trailing whitespace is dropped
     * first, so all-whitespace or empty input returns 0.
     */
    public static int decodeStream(String data, OutputStream out) throws IOException {
        byte[] buffer = new byte[54];
        int end = data.length();
        while ((end > 0) && (isWhitespace(data.charAt(end - 1)))) {
            --end;
        }
        if (end == 0) {
            return 0;
        }
        // the last four significant characters are decoded separately because they may hold padding
        int finish = end;
        int significant = 0;
        // Walks back from end over four non-whitespace characters, leaving finish at the first of
        // them, so the main loop stops before the group that may be padded; for "TWFuTQ==" finish
        // becomes 4.
        while ((finish > 0) && (significant != 4)) {
            if (!isWhitespace(data.charAt(finish - 1))) {
                significant++;
            }
            finish--;
        }
        int decodedCount = 0;
        int bufferPos = 0;
        int pos = skipWhitespace(data, 0, finish);
        int b1;
        int b2;
        int b3;
        int b4;
        int next;
        // Each pass reads four significant characters, skipping whitespace between them, and next
        // holds the position just after the fourth.
        for (; pos < finish; pos = skipWhitespace(data, next, finish)) {
            b1 = DECODE_TABLE[data.charAt(pos)];
            pos = skipWhitespace(data, pos + 1, finish);
            b2 = DECODE_TABLE[data.charAt(pos)];
            pos = skipWhitespace(data, pos + 1, finish);
            b3 = DECODE_TABLE[data.charAt(pos)];
            pos = skipWhitespace(data, pos + 1, finish);
            next = pos + 1;
            b4 = DECODE_TABLE[data.charAt(pos)];
            if ((b1 | b2 | b3 | b4) < 0) {
                throw new IOException("invalid characters encountered in base64 data");
            }
            // Example "TWFu" gives 19, 22, 5 and 46, which become bytes 77, 97 and 110 once the
            // byte casts drop the high bits.
            buffer[(bufferPos++)] = ((byte) (b1 << 2 | b2 >> 4));
            buffer[(bufferPos++)] = ((byte) (b2 << 4 | b3 >> 2));
            buffer[(bufferPos++)] = ((byte) (b3 << 6 | b4));
            decodedCount += 3;
            // The buffer holds 18 groups, i.e. 54 bytes; it is written when full, and any
            // part-filled remainder is flushed after the loop.
            if (bufferPos != 54) {
                continue;
            }
            out.write(buffer);
            bufferPos = 0;
        }
        if (bufferPos > 0) {
            out.write(buffer, 0, bufferPos);
        }
        // Finds the last four significant characters from pos onward and lets decodeQuad handle
        // their padding.
        int first = skipWhitespace(data, pos, end);
        int second = skipWhitespace(data, first + 1, end);
        int third = skipWhitespace(data, second + 1, end);
        int fourth = skipWhitespace(data, third + 1, end);
        decodedCount += decodeQuad(out, data.charAt(first), data.charAt(second), data.charAt(third), data.charAt(fourth));
        return decodedCount;
    }

    /**
     * Chunks of 54 bytes encode to exactly 72 characters, which fits the buffer; 54 is a multiple
     * of 3, so only the last chunk can produce '=' padding.
     */
    public static int encodeToStream(byte[] data, int offset, int length, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[72];
        while (length > 0) {
            int chunkLength = Math.min(54, length);
            int written = encodeChunk(data, offset, chunkLength, buffer, 0);
            out.write(buffer, 0, written);
            offset += chunkLength;
            length -= chunkLength;
        }
        return (length + 2) / 3 * 4;
    }

    /**
     * Encode a chunk of binary data into a series of characters.
     *
     * @param data byte array to store the binary input
     * @param offset offset into the array
     * @param length length of the data to encode
     * @param out array to store the character output
     * @param outOffset offset into the output array
     * @return the number of characters written
     */
    public static int encodeChunk(byte[] data, int offset, int length, byte[] out, int outOffset)
            throws IOException {
        int first;
        int second;
        int third;
        // The loop runs only while at least three bytes remain; with length 5 it encodes one
        // triple and leaves 2 for the tail below.
        int end = offset + length - 2;
        int pos;
        int outPos = outOffset;
        for (pos = offset; pos < end; ) {
            // Masking with 0xFF keeps negative bytes from sign-extending into the shifted bits.
            first = data[(pos++)] & 0xFF;
            second = data[pos++] & 0xFF;
            third = data[pos++] & 0xFF;
            // Each 24-bit triple is split into four 6-bit indexes, from the highest bits down.
            out[(outPos++)] = ENCODE_TABLE[(first >>> 2 & 0x3F)];
            out[(outPos++)] = ENCODE_TABLE[((first << 4 | second >>> 4) & 0x3F)];
            out[(outPos++)] = ENCODE_TABLE[((second << 2 | third >>> 6) & 0x3F)];
            out[(outPos++)] = ENCODE_TABLE[(third & 0x3F)];
        }
        int remaining = length - (pos - offset);
        // One leftover byte gives two characters, the second with its low four bits zero, followed
        // by two '=' (61).
        if (remaining == 1) {
            first = data[pos] & 0xFF;
            out[(outPos++)] = ENCODE_TABLE[(first >>> 2 & 0x3F)];
            out[(outPos++)] = ENCODE_TABLE[(first << 4 & 0x3F)];
            out[(outPos++)] = 61;
            out[(outPos++)] = 61;
        } else if (remaining == 2) {
            first = data[pos] & 0xFF;
            second = data[(pos + 1)] & 0xFF;
            out[(outPos++)] = ENCODE_TABLE[(first >>> 2 & 0x3F)];
            out[(outPos++)] = ENCODE_TABLE[((first << 4 | second >>> 4) & 0x3F)];
            out[(outPos++)] = ENCODE_TABLE[(second << 2 & 0x3F)];
            out[(outPos++)] = 61;
        }
        return outPos - outOffset;
    }

    /**
     * Only these four characters count as whitespace; any other control character is rejected as
     * invalid by decodeStream.
     */
    public static boolean isWhitespace(char c) {
        return (c == '\n') || (c == '\r') || (c == '\t') || (c == ' ');
    }

    /**
     * trim removes leading and trailing characters up to ' '; the buffer capacity is about three
     * quarters of the text length plus one.
     */
    public static byte[] decode(String text) throws IOException {
        text = text.trim();
        ByteArrayOutputStream out = new ByteArrayOutputStream(
                (int) ((double) text.length() / 4.0D * 3.0D + 1.0D));
        decodeStream(text, out);
        return out.toByteArray();
    }

    /**
     * Maps each byte to the char with the same unsigned value, from 0 to 255.
     */
    public static char[] bytesToChars(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[length];
        for (int i = 0; i != length; ++i) {
            chars[i] = ((char) (bytes[i] & 0xFF));
        }
        return chars;
    }

    public static String encode(byte[] data) throws IOException {
        int length = data.length;
        // (length + 2) / 3 * 4 is the exact encoded length; for example 5 bytes give 8 characters.
        ByteArrayOutputStream out = new ByteArrayOutputStream((length + 2) / 3 * 4);
        encodeToStream(data, 0, length, out);
        return new String(bytesToChars(out.toByteArray()));
    }

}
