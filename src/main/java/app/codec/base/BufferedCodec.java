package app.codec.base;

/**
 * Base for codecs that fill a growing byte buffer through abstract encode/decode calls, then drain
 * it in one read; instances carry state between calls and are reset at each whole-array call.
 */
public abstract class BufferedCodec
{
	private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

	/** Working buffer */
	protected byte buffer[];

	/** Position where next data will be placed */
	protected int bufferEnd;

	/** Position where data is read from buffer */
	private int bufferPos;

	/** true if end of input reached */
	protected boolean eof;

	/** current modulus */
	protected int modulus;

	/** accumulated input */
	protected int accumulator;

	protected final byte padByte = '=';

	private final int bytesPerUnit = 3;

	private final int unitSize = 4;
	protected final int minimumEncodeLength;

	/** Length of a line of text */
	private final int lineLength;

	/**
	 * @param lineLength the length of a line
	 */
	protected BufferedCodec(int lineLength)
	{
		// Remaining "final" instance variables are set in the declaration
		minimumEncodeLength = 0;
		this.lineLength = lineLength;
	}

	/**
	 * Copies at most {@code len} bytes from {@link #buffer} to <var>dest</var>, starting at {@code dest[0]}. Once the buffer has been
	 * read completely it is set to {@code null}.
	 *
	 * @param dest destination array
	 * @param len maximum number of bytes to copy
	 * @return number of bytes copied, or {@code -1} if there is no buffer and the end of input was reached
	 */
	private int readBuffer(byte[] dest, int len)
	{
		int bytesCopied = 0;
		if (this.buffer != null)
		{
			// The null check here always passes, since the enclosing branch already requires a
			// buffer.
			final int bytesAvailable = this.buffer != null ? this.bufferEnd - this.bufferPos : 0;

			bytesCopied = Math.min(bytesAvailable, len);

			System.arraycopy(this.buffer, this.bufferPos, dest, 0, bytesCopied);
			this.bufferPos += bytesCopied;

			// if buffer entirely read, mark as read
			if (this.bufferPos >= this.bufferEnd)
			{
				// Dropping the buffer lets the next ensureBufferSize start again from a fresh
				// array with positions at zero.
				this.buffer = null;
			}
		}
		else
		{
			if (eof)
			{
				// Returns 0, not -1, when there is no buffer but input has not ended yet, so
				// callers can tell "nothing yet" from "finished".
				bytesCopied = -1;
			}
		}
		return bytesCopied;
	}

	/**
	 * Resets this object's status for re-use, later.
	 */
	private void reset()
	{
		this.buffer = null;
		// Clears positions and codec state so a previous run's partial unit cannot leak into the
		// next call.
		this.modulus = this.bufferEnd = this.bufferPos = 0;
		this.accumulator = 0;
		this.eof = false;
	}

	/**
	 * Runs {@link #decode(byte[], int, int)} over the whole input and returns the result as a UTF-8 string.
	 *
	 * @param alpha input bytes
	 * @return the result as a string, or {@code null} if <var>alpha</var> is {@code null}
	 */
	public final String decodeToString(byte[] alpha)
	{
		reset();
		if (alpha != null && alpha.length != 0)
		{
			decode(alpha, 0, alpha.length);
			// A length of -1 asks the subclass to flush any partial unit left in the accumulator.
			decode(alpha, 0, -1); // EOF
			// Sized to the unread bytes exactly, so one readBuffer call drains everything and
			// nulls the buffer.
			alpha = new byte[this.bufferEnd - this.bufferPos];
			readBuffer(alpha, alpha.length);
		}
		// Empty input comes back as an empty string and null input as null, as both skip the
		// decode branch.
		return CharsetUtil.newString(alpha, "UTF-8");
	}

	protected final void ensureBufferSize(int size)
	{
		// Grows only when the free space after bufferEnd is smaller than size.
		if ((this.buffer == null) || (this.buffer.length < this.bufferEnd + size))
		{
			if (this.buffer == null)
			{
				// A first allocation always restarts both positions, so callers must not rely on
				// earlier offsets after the buffer was dropped.
				this.buffer = new byte[DEFAULT_BUFFER_SIZE];
				this.bufferEnd = 0;
				this.bufferPos = 0;
			}
			else
			{
				// Doubling once may still be less than bufferEnd + size if size exceeds the
				// current length; e.g. 8192 bytes with bufferEnd 8000 and size 9000 grows only to
				// 16384.
				byte newBuffer[] = new byte[this.buffer.length * 2];
				System.arraycopy(this.buffer, 0, newBuffer, 0, this.buffer.length);
				this.buffer = newBuffer;
			}
		}
	}

	/**
	 * Processes a block of input into the buffer.
	 *
	 * @param alphaData input data
	 * @param offset start position in <var>alphaData</var>
	 * @param len number of bytes to process, or {@code -1} to signal the end of input
	 */
	abstract void decode(byte[] alphaData, int offset, int len);

	/**
	 * @param c byte to test
	 * @return true if the byte belongs to the alphabet
	 */
	protected abstract boolean isInAlphabet(byte c);

	/**
	 * Processes a block of input into the buffer.
	 *
	 * @param inData input data
	 * @param offset start position in <var>inData</var>
	 * @param len number of bytes to process, or {@code -1} to signal the end of input
	 */
	abstract void encode(byte[] inData, int offset, int len);

	/**
	 * Runs {@link #encode(byte[], int, int)} over the whole input and returns the result.
	 *
	 * @param alphaData input bytes
	 * @return the result; {@code null} or empty input is returned unchanged
	 */
	public final byte[] encode(byte[] alphaData)
	{
		reset();
		if (alphaData != null && alphaData.length != 0)
		{
			encode(alphaData, 0, alphaData.length);
			encode(alphaData, 0, -1); // EOF
			// Uses bufferEnd rather than bufferEnd - bufferPos, since nothing has been read from
			// the buffer yet in this call.
			alphaData = new byte[this.bufferEnd];
			readBuffer(alphaData, alphaData.length);
		}
		return alphaData;
	}

	/**
	 * Returns whether or not the {@code alpha} byte array contains alphabet bytes or {@link #padByte}
	 *
	 * @param alpha A byte array to test
	 * @return {@code true} if any byte is a valid character in the alphabet or is the pad character
	 */
	protected final boolean containsAlphabetOrPad(byte[] alpha)
	{
		if (alpha == null)
		{
			return false;
		}
		for (byte element : alpha)
		{
			// Returns on the first match, so one valid byte anywhere is enough for true.
			if (padByte == element || isInAlphabet(element))
			{
				return true;
			}
		}
		return false;
	}
}
