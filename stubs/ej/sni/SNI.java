/*
 * Stand-in for the simulator's native-interface library class ej.sni.SNI, which the simulator
 * puts on the classpath. Only the member that this project calls.
 */
package ej.sni;

public class SNI {

	private SNI() {
		// utility class, not meant to be instantiated
	}

	/**
	 * Converts a C string (the bytes up to the first 0 byte, or the whole array when it has none)
	 * into a Java String.
	 */
	public static String toJavaString(byte[] cString) {
		int length = 0;
		while (length < cString.length && cString[length] != 0) {
			length++;
		}
		return new String(cString, 0, length);
	}
}
