/*
 * Checks Base64Codec against fixed Base64 strings and the JDK encoder, and its handling of null,
 * empty and non-alphabet input. It also checks that CharsetUtil names an unknown charset in its
 * exception.
 */
package app.codec.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Base64;
import java.util.Random;
import org.junit.Test;

/** Job 24: the codec library encodes and decodes through BufferedCodec; CharsetUtil converts. */
public class CodecTest {
	final Base64Codec codec = new Base64Codec();

	// job 24: round trip for every length mod 3, non-ASCII text, and input past the first buffer
	@Test
	public void job24_encodesAndDecodesThroughBufferedCodec() {
		// Lengths 1 to 4 give two pads, one pad, no pad and the start of a new group; the umlauts
		// add UTF-8 bytes above 127.
		String[][] cases = { { "f", "Zg==" }, { "fo", "Zm8=" }, { "foo", "Zm9v" }, { "foob", "Zm9vYg==" }, { "pässwört", "cMOkc3N3w7ZydA==" } };
		for (String[] c : cases) {
			byte[] encoded = codec.encode(CharsetUtil.toBytes(c[0], "UTF-8"));
			assertEquals(c[1], CharsetUtil.newString(encoded, "US-ASCII"));
			assertEquals(c[0], codec.decodeToString(encoded));
		}
		byte[] big = new byte[20000];
		new Random(7).nextBytes(big);
		// The JDK encoder supplies the expected text, and the fixed seed 7 makes the random input
		// the same on every run.
		String text = Base64.getEncoder().encodeToString(big);
		assertEquals(text, new String(codec.encode(big)));
		// The first 19999 characters form an ASCII string; the JDK encodes it and the codec must
		// decode it back unchanged.
		String ascii = text.substring(0, 19999);
		assertEquals(ascii, codec.decodeToString(Base64.getEncoder().encode(ascii.getBytes())));
	}

	@Test
	public void nullEmptyAndBytesOutsideTheAlphabet() {
		assertNull(codec.encode(null));
		assertArrayEquals(new byte[0], codec.encode(new byte[0]));
		assertNull(codec.decodeToString(null));
		assertEquals("", codec.decodeToString(new byte[0]));
		// CR, LF and the space lie outside the alphabet and are skipped.
		assertEquals("foobar", codec.decodeToString("Zm9v\r\nYm Fy".getBytes()));
		// The pad ends decoding, so the group after it is ignored.
		assertEquals("fo", codec.decodeToString("Zm8=Zm9v".getBytes()));
	}

	@Test
	public void unknownCharsetIsNamed() {
		try {
			CharsetUtil.toBytes("x", "NO-SUCH-CHARSET");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("NO-SUCH-CHARSET: "));
			return;
		}
		throw new AssertionError("no exception");
	}
}
