/*
 * Stand-in for the device simulator, the host that calls the natives of AudioPlayerNative.
 * Plays one file as the simulator does: java ej.audio.SimulatorMain <file> <seconds> <gain dB>
 */
package ej.audio;

import javafx.application.Platform;

public class SimulatorMain {

	public static void main(String[] args) {
		// the simulator hands the file name as a 0-terminated C string
		byte[] filename = (args[0] + '\0').getBytes();
		AudioPlayerNative.initialize();
		AudioPlayerNative.play(filename, filename.length - 1, 2, 16, 44100, 0, Integer.parseInt(args[1]));
		AudioPlayerNative.setGain(Float.parseFloat(args[2]));
		AudioPlayerNative.fetchResult();
		Platform.exit();
	}
}
