package ej.audio;

import java.io.File;

import javafx.application.Application;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.stage.Stage;

/**
 * Java application to be able to play audio file of different type
 * There is a condition on the audio file to be played: they must be placed in the folder given by the system property "audio.mock.root"
 * 
 * All file extension must be joined to play audio such as "voice.mp3"
 */
public class JavaFxMediaPlayerApplication extends Application {
	private static final String MOCK_AUDIO_ROOT_PROPERTY = "audio.mock.root";
	/**
	 * Set by the constructor, which JavaFX runs inside launch; volatile so the polling thread in
	 * AudioPlayerNative sees it.
	 */
	private static volatile JavaFxMediaPlayerApplication MediaPlayerApplication;

	private MediaPlayer mediaPlayer;
	private volatile int durationToPlay;
	// Kept across players, so a gain or mute set before play holds for every media played after it.
	private volatile double volume = 1.0;
	private volatile boolean mute;
	private static final int MILLISECONDS_PER_SEC = 1000;

	public JavaFxMediaPlayerApplication() {
		MediaPlayerApplication = this;
	}

	public static JavaFxMediaPlayerApplication getInstance() {
		return MediaPlayerApplication;
	}

	public boolean isPlaying() {
		if(mediaPlayer == null){
			return false;
		}
		return mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING;
	}

	/**
	 * Launches the JavaFX application
	 */
	public static void launch() {
		// Called from this subclass, so JavaFX launches this class, and it can run only once per
		// JVM.
		Application.launch(new String[] { "" });
	}

	/**
	 * Place to initialize
	 */
	public void start(Stage primaryStage) {

	}

	/**
	 * Playing a media with JavaFx in the statically stored mediaPlayer
	 */
	public void play(String filenameToPlay, int timeDurationToPlay) {
		try {
			durationToPlay = timeDurationToPlay;

			// then we build the url to play it
			String AudioPath = System.getProperty(MOCK_AUDIO_ROOT_PROPERTY);
			
			// If audio.mock.root is unset, the path starts with "null/".
			filenameToPlay = AudioPath + "/" + filenameToPlay;

			File file = new File(filenameToPlay);
			// Failures such as an unreadable file are printed to stdout and swallowed, leaving the
			// previous player in place.
			Media media = new Media(file.toURI().toString());

			MediaPlayer previous = mediaPlayer;
			mediaPlayer = new MediaPlayer(media);
			if (previous != null) {
				previous.dispose();
			}
			mediaPlayer.setVolume(volume);
			mediaPlayer.setMute(mute);
			mediaPlayer.play();

		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Pause the media
	 */
	public void pause() {
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.pause();
		// Zeroing the duration ends any running fetchResult loop at its next check.
		durationToPlay = 0;
	}

	/**
	 * Cancel the media. Stop playing.
	 */
	public void cancel() {
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.stop();
		durationToPlay = 0;
	}

	/**
	 * Manage the wait of media since playing is an asynchronous process
	 * @throws InterruptedException 
	 */
	public void fetchResult() throws InterruptedException {

		if (mediaPlayer == null) {
			return;
		}
		long begin;
		// Counts wall time from this call, not from play. A durationToPlay of 3 waits up to 3000
		// ms, polling every 5 ms, and zero skips the wait.
		int duration = 0;
		// run the task during the passed duration param
		while (duration < durationToPlay * MILLISECONDS_PER_SEC) {
			begin = System.currentTimeMillis();
			try {
				Thread.sleep(5);

				if (mediaPlayer.getStatus() == MediaPlayer.Status.PAUSED || mediaPlayer.getStatus() == MediaPlayer.Status.STOPPED) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
			duration += System.currentTimeMillis() - begin;
		}
		// stop when you are finished
		mediaPlayer.stop();
	}

	/**
	 * set the current volume of the mediaplayer
	 */
	public void setVolume(double volume) {
		this.volume = volume;
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.setVolume(volume);
	}

	/**
	 * Set mute boolean of mediaPlayer
	 * @param mute boolean to mute or not
	 */
	public void setMute(boolean mute) {
		this.mute = mute;
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.setMute(mute);
	}
}
