/*
 * Converts bytes to and from Base64 text in the buffer kept by BufferedCodec. Both directions fold
 * input into accumulator, with modulus counting the place in the current group of three bytes or
 * four characters. A negative len ends the input and flushes any partial group; once eof is set,
 * both methods return at once.
 */
package app.codec.base;

/**
 * Base64 with the standard alphabet and '=' padding, without line breaks. Decoding skips bytes
 * outside the alphabet and stops at the first pad byte.
 */
public final class Base64Codec extends BufferedCodec
{
	private static final byte[] ENCODE_TABLE = CharsetUtil.toBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", "US-ASCII");

	/**
	 * Indexed by ASCII code: -1 marks bytes outside the alphabet, and the others hold their 6-bit
	 * value.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	static
	{
		java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
		for (int i = 0; i < ENCODE_TABLE.length; i++)
		{
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

	public Base64Codec()
	{
		super(0);
	}

	@Override
	void encode(byte[] inData, int offset, int len)
	{
		if (eof)
		{
			return;
		}
		if (len < 0)
		{
			eof = true;
			if (modulus != 0)
			{
				ensureBufferSize(4);
				// Example: "f" (0x66) leaves accumulator 0x66; 0x66>>2 is 25 ('Z') and
				// (0x66<<4)&0x3f is 32 ('g'), and with the shared pad below this gives "Zg==".
				if (modulus == 1)
				{
					// 8 bits left: two characters and two pad bytes
					buffer[bufferEnd++] = ENCODE_TABLE[(accumulator >> 2) & 0x3f];
					buffer[bufferEnd++] = ENCODE_TABLE[(accumulator << 4) & 0x3f];
					buffer[bufferEnd++] = padByte;
				}
				else
				{
					// 16 bits left: three characters and one pad byte
					buffer[bufferEnd++] = ENCODE_TABLE[(accumulator >> 10) & 0x3f];
					buffer[bufferEnd++] = ENCODE_TABLE[(accumulator >> 4) & 0x3f];
					buffer[bufferEnd++] = ENCODE_TABLE[(accumulator << 2) & 0x3f];
				}
				buffer[bufferEnd++] = padByte;
			}
			return;
		}
		for (int i = 0; i < len; i++)
		{
			ensureBufferSize(4);
			modulus = (modulus + 1) % 3;
			// Only the low 24 bits are ever read, so bytes from earlier groups that shift higher
			// do not matter.
			accumulator = (accumulator << 8) | (inData[offset++] & 0xff);
			if (modulus == 0)
			{
				buffer[bufferEnd++] = ENCODE_TABLE[(accumulator >> 18) & 0x3f];
				buffer[bufferEnd++] = ENCODE_TABLE[(accumulator >> 12) & 0x3f];
				buffer[bufferEnd++] = ENCODE_TABLE[(accumulator >> 6) & 0x3f];
				buffer[bufferEnd++] = ENCODE_TABLE[accumulator & 0x3f];
			}
		}
	}

	@Override
	void decode(byte[] alphaData, int offset, int len)
	{
		if (eof)
		{
			return;
		}
		if (len < 0)
		{
			eof = true;
		}
		for (int i = 0; i < len; i++)
		{
			ensureBufferSize(3);
			byte b = alphaData[offset++];
			if (b == padByte)
			{
				eof = true;
				break;
			}
			if (isInAlphabet(b))
			{
				modulus = (modulus + 1) % 4;
				accumulator = (accumulator << 6) | DECODE_TABLE[b];
				if (modulus == 0)
				{
					buffer[bufferEnd++] = (byte) (accumulator >> 16);
					buffer[bufferEnd++] = (byte) (accumulator >> 8);
					buffer[bufferEnd++] = (byte) accumulator;
				}
			}
		}
		// Example: "Zm8" leaves modulus 3 and 18 bits 0x199BC; >>10 gives 0x66 'f' and >>2 gives
		// low byte 0x6F 'o'. With modulus 1 only six bits are held, which cannot form a byte, so
		// they are dropped.
		if (eof && modulus > 1)
		{
			// a partial unit of 12 or 18 bits holds one or two bytes
			ensureBufferSize(3);
			if (modulus == 2)
			{
				buffer[bufferEnd++] = (byte) (accumulator >> 4);
			}
			else
			{
				buffer[bufferEnd++] = (byte) (accumulator >> 10);
				buffer[bufferEnd++] = (byte) (accumulator >> 2);
			}
		}
	}

	@Override
	protected boolean isInAlphabet(byte c)
	{
		// Java bytes above 127 are negative, so the sign test keeps them from indexing the table
		// and treats them as outside the alphabet.
		return c >= 0 && DECODE_TABLE[c] != -1;
	}
}
