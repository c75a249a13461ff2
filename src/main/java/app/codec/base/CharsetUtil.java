package app.codec.base;

import java.io.UnsupportedEncodingException;

/**
 * Conversions between strings and byte arrays for a named charset.
 */
public final class CharsetUtil
{
	/**
	 * Keeps the charset name in the message, since the wrapped exception is turned into text here.
	 */
	private static IllegalStateException wrapCharsetError(final String charsetName, final UnsupportedEncodingException e)
	{
		return new IllegalStateException(charsetName + ": " + e);
	}

	/**
	 * Returns the content of <var>bytes</var> as string for the specified Charset. In case of an {@linkplain UnsupportedEncodingException}
	 * an {@linkplain IllegalStateException} is thrown.
	 *
	 * @param bytes a byte array, may be {@code null}
	 * @param charsetName name of the charset
	 * @return the decoded string, or {@code null} if <var>bytes</var> is {@code null}
	 */
	public static String newString(final byte[] bytes, String charsetName)
	{
		try
		{
			// Null input gives null rather than throwing; an empty array gives an empty string.
			return bytes == null ? null : new String(bytes, charsetName);
		}
		catch (UnsupportedEncodingException e)
		{
			throw wrapCharsetError(charsetName, e);
		}
	}

	public static byte[] toBytes(String str, String charsetName)
	{
		try
		{
			// Null input gives null, keeping the two conversions symmetric.
			return str == null ? null : str.getBytes(charsetName);
		}
		catch (UnsupportedEncodingException e)
		{
			throw wrapCharsetError(charsetName, e);
		}
	}
}
