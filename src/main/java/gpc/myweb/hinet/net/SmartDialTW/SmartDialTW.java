package gpc.myweb.hinet.net.SmartDialTW;

/**
 * Every method is implemented natively, so the package, class and method signatures must match the
 * names exported by the library.
 */
public class SmartDialTW {
	static {
		System.loadLibrary("Keygen");
	}

	public static native int runCmd(String command);

	public static native int fCopy(String src, String dst);

	public static native int fWrite(String path, String valueStr, long pos);

	public static native String fRead(String path);

	public static native int fEnc(String path, int result, String files);

	public static native int getValue(String validation);

	public static native String getType(String path);

	public static native int isGood();

	public static native int isRW();

	public static native long parser(String pfCName, int function);

	public static native long procMem(int type);

	public static native int getPM(Object object);

	public static native String setupFTP(Object object);

	public static native String setupDonation(Object object);

	public static native String getPhone(Object object);

	public static native String getCode(String text, String extra, Object context, int mode);

	public static native String[] getPROJ();

	public static native byte[]  getFrameBuffer(int type);

	public static native String getScript(String path, int result);

	public static native String getString2(int path);

	public static native int isTimeout(int type);
}
