/*
 * Checks the conversions between decibels and gain and between an output level in decibels and a
 * volume from 1 to 100. Each conversion must hold at known points, map back onto itself, and clamp
 * values outside its range.
 */
package ej.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AudioMockUtilsTest {

	private static final float DELTA = 0.01f;

	@Test
	public void gainAndDbConvert() {
		// Each 20 dB is a factor of ten in gain: -40 dB gives 1 and 0 dB gives 100, and a gain of
		// 10 gives 20 dB.
		assertEquals(1, AudioMockUtils.dbToGain(-40), DELTA);
		assertEquals(100, AudioMockUtils.dbToGain(0), DELTA);
		assertEquals(20, AudioMockUtils.gainToDb(10), DELTA);
	}

	@Test
	public void outputToVolumeGivesTwoThirdsAtZeroDbAndClamps() {
		assertEquals(66.67, AudioMockUtils.convertOutputToVolume(0), DELTA);
		assertEquals(1, AudioMockUtils.convertOutputToVolume(-60), 0);
		assertEquals(100, AudioMockUtils.convertOutputToVolume(10), 0);
	}

	@Test
	public void volumeToOutputUndoesOutputToVolumeAndClamps() {
		assertEquals(-12, AudioMockUtils.convertVolumeToOutput(AudioMockUtils.convertOutputToVolume(-12)), DELTA);
		// A volume of 0 lies below the range and must give the same output as 1, and 500 must give
		// the same as 100.
		assertEquals(AudioMockUtils.convertVolumeToOutput(1), AudioMockUtils.convertVolumeToOutput(0), 0);
		assertEquals(AudioMockUtils.convertVolumeToOutput(100), AudioMockUtils.convertVolumeToOutput(500), 0);
	}
}
