package ej.audio;

import ej.sni.SNI;

/**
 * Audio support for the simulator.
 * The aim of this class is to provide native functions used by the OS
 */
public class AudioPlayerNative {

    private static final int MS_TO_SLEEP = 500;
	private static JavaFxMediaPlayerApplication mediaPlayerApplication;

	private AudioPlayerNative() {
		// utility class, not meant to be instantiated
	}

	/**
	 * Initializes the media player
	 */
    public static void initialize() {
		// Application.launch blocks until the JavaFX platform exits, so it runs on its own thread.
		Thread t = new Thread() {

			@Override
           public void run() {
               JavaFxMediaPlayerApplication.launch();
           }
       };
       t.start();

		// wait until the JavaFX application has been created
		while(JavaFxMediaPlayerApplication.getInstance() == null) {
			// An interrupt is only printed; polling continues until the constructor has published
			// the instance.
			try {
				Thread.sleep(MS_TO_SLEEP);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mediaPlayerApplication = JavaFxMediaPlayerApplication.getInstance();
	}

	/**
	 * Native function to launch a media
	 */
	public static void play(byte[] filenameToPlay, int filenameToPlayLength, int audioChannel, int bitsLength, int samplingRate, int codecId, int durationToPlay) {

		if (JavaFxMediaPlayerApplication.getInstance() != null) {
			if (mediaPlayerApplication.isPlaying()) {
				// stop the current media before playing again
				mediaPlayerApplication.cancel();
			}
			// Only the file name and the duration (in seconds) are used.
			mediaPlayerApplication.play(SNI.toJavaString(filenameToPlay), durationToPlay);
		}
	}

	/**
	 * Native function to pause the media player.
	 */
	public static void pause() {
		if (JavaFxMediaPlayerApplication.getInstance() != null) {
			mediaPlayerApplication.pause();
		}
	}

	/**
	 * Native function to fetch the result of the player.
	 */
	public static void fetchResult() {
		try {
			if (JavaFxMediaPlayerApplication.getInstance() != null) {
			mediaPlayerApplication.fetchResult();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Native function to set the gain
	 */
	public static void setGain(float gainToSet) {
		// dB to 1/100 percentage
		float volumeWithRatio = AudioMockUtils.convertOutputToVolume(gainToSet);
		// Scales to the JavaFX 0.0 to 1.0 range, so 0 dB gives 66.7% and a volume of 0.667. The
		// result is never below 0.01.
		float volume = volumeWithRatio/AudioMockUtils.MAX_PERCENTAGE;

		if (JavaFxMediaPlayerApplication.getInstance() != null) {
			mediaPlayerApplication.setVolume(volume);
		}
	}

	/**
	 * Native function to mute a media player.
	 */
	public static void mute() {
		// Muting sets the volume to 0 instead of calling setMute, so the next setGain unmutes.
		if (JavaFxMediaPlayerApplication.getInstance() != null) {
			// passing the volume to 0 
			mediaPlayerApplication.setVolume(0);
		}
	}
}
