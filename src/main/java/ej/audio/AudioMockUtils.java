package ej.audio;

/**
 * Utils class for audio.
 */
public class AudioMockUtils {

	public static final int MAX_PERCENTAGE = 100;

	/**
	 * 20Log10(1%)
	 */
	private static final float MIN_DB = -40.0f;
	/**
	 * Factor applied to the volume to enable increasing the volume range.
	 */
	private static final float LINEAR_RESCALING_FACTOR = 1.5f;

	/** The gain (in perCent) associated with a -40dB gain. */
	private static final float LOW_DB_GAIN_1_PER_CENT = AudioMockUtils.dbToGain(MIN_DB);
	private static final int VOLUME_MIN = 1;
	/**
	 * These must stay compile-time constants, because LOW_DB_GAIN_1_PER_CENT is computed above
	 * them during class initialization.
	 */
	private static final int LOG_10_POWER_VALUE = 10;
	private static final int DECIBEL_CONSTANT_INCREASE_RATIO = 20;
	private static final int VOLUME_MAX = 100;


	private AudioMockUtils() {
		// utility class, not meant to be instantiated
	}

	/**
	 * Converts output (dB) to volume (%).
	 *
	 * @param dbGain
	 * 			the output (dB).
	 * @return the volume [1 100%].
	 */
	public static float convertOutputToVolume(float dbGain) {
		// LOW_DB_GAIN_1_PER_CENT is 1, so 0 dB gives 100 / 1.5 ≈ 66.7%, and about +3.5 dB is
		// needed to reach 100%.
		float volume = AudioMockUtils.dbToGain(dbGain) / LOW_DB_GAIN_1_PER_CENT;
		volume /= LINEAR_RESCALING_FACTOR;
		if (volume <= VOLUME_MIN) {
			// Must be greater than 1 to avoid forbidden -infinity.
			volume = VOLUME_MIN;
		} else if (volume >= VOLUME_MAX) {
			// Must be lower than 100% since the decibel converted value is different from the volume range.
			volume = VOLUME_MAX;
		}
		return volume;
	}

	/**
	 * Converts volume (%) to output (dB).
	 *
	 * @param perCentGain
	 * 		the volume [1 100%].
	 * @return the output (dB).
	 */
	public static float convertVolumeToOutput(float perCentGain) {
		// Clamping keeps the log10 argument positive. Results span about -36.5 dB (1%) to +3.5 dB
		// (100%), the inverse of convertOutputToVolume.
		if (perCentGain <= VOLUME_MIN) {
			perCentGain = VOLUME_MIN;
		} else if (perCentGain >= VOLUME_MAX) {
			perCentGain = VOLUME_MAX;
		}
		return AudioMockUtils.gainToDb(LINEAR_RESCALING_FACTOR * perCentGain * LOW_DB_GAIN_1_PER_CENT / MAX_PERCENTAGE);
	}

	/**
	 * Converts db gain to percent value of gain.
	 *
	 * @param dbGain
	 * 			the db gain.
	 * @return the gain in percent.
	 */
	public static float dbToGain(float dbGain) {
		// This is 100 * 10^(dB/20), so -40 dB gives 1 and 0 dB gives 100.
		return MAX_PERCENTAGE * (float) Math.pow(LOG_10_POWER_VALUE, dbGain / DECIBEL_CONSTANT_INCREASE_RATIO);
	}

	/**
	 * Converts percent value of gain to db gain.
	 *
	 * @param percentGain
	 * 			the percent gain.
	 * @return the db gain.
	 */
	public static float gainToDb(float percentGain) {
		return DECIBEL_CONSTANT_INCREASE_RATIO * (float) Math.log10(percentGain);
	}
}
