/*
 * Drives the audio natives the way the simulator does and watches the JavaFX player that results.
 * A class-level setup writes a 10-second 440 Hz tone as a WAV file into a temporary directory and
 * points `audio.mock.root` at it. It then initializes the natives once. Each test plays the tone,
 * calls play, pause, setGain, mute or fetchResult, and checks the player it reads through
 * reflection. JavaFX acts asynchronously, so the checks poll with `within`. After each test,
 * `cancel` stops playback so the next test starts with nothing playing.
 */
package ej.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import javafx.scene.media.MediaPlayer;

/**
 * Drives the natives as the simulator does. JavaFX launches once per JVM, so all the player tests
 * share one initialize.
 */
public class AudioPlayerNativeTest {

	/**
	 * This is the length of the generated tone, and most tests pass it as the play duration so
	 * playback covers the whole file.
	 */
	private static final int TONE_SECONDS = 10;
	private static final float RATE = 22050;

	private static JavaFxMediaPlayerApplication application;

	@BeforeClass
	public static void initialize() throws Exception {
		File root = Files.createTempDirectory("audio").toFile();
		// Each 16-bit mono sample takes two bytes, so the buffer holds 22050 × 2 × 10 = 441000
		// bytes.
		byte[] samples = new byte[(int) RATE * 2 * TONE_SECONDS];
		for (int i = 0; i < samples.length / 2; i++) {
			// This is a 440 Hz sine wave at half of full scale, with a peak of 16383.
			short sample = (short) (Math.sin(2 * Math.PI * 440 * i / RATE) * Short.MAX_VALUE / 2);
			// The low byte comes first, which matches the little-endian format declared below.
			samples[2 * i] = (byte) sample;
			samples[2 * i + 1] = (byte) (sample >> 8);
		}
		AudioFormat format = new AudioFormat(RATE, 16, 1, true, false);
		// The frame count is half the byte count because each mono frame is two bytes.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length / 2),
				AudioFileFormat.Type.WAVE, new File(root, "tone.wav"));
		System.setProperty("audio.mock.root", root.getPath());
		AudioPlayerNative.initialize();
		application = JavaFxMediaPlayerApplication.getInstance();
	}

	@After
	public void stop() {
		application.cancel();
	}

	private static void play(String name, int seconds) {
		byte[] filename = (name + '\0').getBytes();
		// The name is passed as a 0-terminated string, with a length that leaves out the
		// terminator.
		AudioPlayerNative.play(filename, filename.length - 1, 1, 16, (int) RATE, 0, seconds);
	}

	private static MediaPlayer player() throws Exception {
		// The current player is held in a private field, so reflection is the only way to inspect
		// it.
		Field field = JavaFxMediaPlayerApplication.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(application);
	}

	/**
	 * Polls every 20 ms until the condition holds, returning false once the deadline has passed.
	 */
	private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	private static void playUntilPlaying(int seconds) throws InterruptedException {
		play("tone.wav", seconds);
		assertTrue(within(10000, application::isPlaying));
	}

	@Test
	public void playStopsThePlayingMediaFirst() throws Exception {
		playUntilPlaying(TONE_SECONDS);
		MediaPlayer first = player();
		playUntilPlaying(TONE_SECONDS);
		// Starting a second play must dispose of the player that was already playing.
		assertTrue(within(5000, () -> first.getStatus() == MediaPlayer.Status.DISPOSED));
	}

	@Test
	public void playOfMissingFileLeavesNothingPlaying() throws Exception {
		playUntilPlaying(TONE_SECONDS);
		play("missing.wav", TONE_SECONDS);
		assertTrue(within(5000, () -> !application.isPlaying()));
	}

	@Test
	public void fetchResultWaitsTheGivenSecondsThenStops() throws Exception {
		playUntilPlaying(2);
		long begin = System.currentTimeMillis();
		AudioPlayerNative.fetchResult();
		long elapsed = System.currentTimeMillis() - begin;
		// For a 2-second play, the call must block for about 2 s, allowing 100 ms of slack, and
		// return well before 8 s.
		assertTrue("returned after " + elapsed + " ms", elapsed >= 1900 && elapsed < 8000);
		assertTrue(within(5000, () -> !application.isPlaying()));
	}

	@Test
	public void pauseEndsFetchResult() throws Exception {
		playUntilPlaying(TONE_SECONDS);
		// Pauses 500 ms later from another thread while this thread is blocked in fetchResult.
		new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
			AudioPlayerNative.pause();
		}).start();
		long begin = System.currentTimeMillis();
		AudioPlayerNative.fetchResult();
		// The tone lasts 10 s, so returning in under 6 s shows that the pause ended the wait.
		assertTrue(System.currentTimeMillis() - begin < 6000);

		playUntilPlaying(TONE_SECONDS);
		MediaPlayer paused = player();
		AudioPlayerNative.pause();
		// A pause must leave the player paused rather than disposing of it.
		assertTrue(within(5000, () -> paused.getStatus() == MediaPlayer.Status.PAUSED));
	}

	@Test
	public void setGainSetsTheConvertedVolumeAndMuteZeroesIt() throws Exception {
		playUntilPlaying(TONE_SECONDS);
		AudioPlayerNative.setGain(0);
		// A gain of 0 dB becomes a volume of 66.67, which the player shows as 0.667. A gain of -6
		// dB becomes about half that, 0.334.
		assertEquals(0.667, player().getVolume(), 0.001);
		AudioPlayerNative.mute();
		assertEquals(0, player().getVolume(), 0);
		AudioPlayerNative.setGain(-6);
		assertEquals(0.334, player().getVolume(), 0.001);
		// the gain holds for the next media played
		playUntilPlaying(TONE_SECONDS);
		assertEquals(0.334, player().getVolume(), 0.001);
	}

	@Test
	public void setMuteAndCancelActOnThePlayer() throws Exception {
		playUntilPlaying(TONE_SECONDS);
		application.setMute(true);
		assertTrue(player().isMute());
		application.cancel();
		assertTrue(within(5000, () -> !application.isPlaying()));
	}
}
