package com.talvetor.echat.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Helpers that act on the voice-call stream through AudioManager.
 */
public class AudioUtils {
	private static AudioManager getAudioManager(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Adjust the volume of audio stream.
	 * 
	 * @param raiseVolume
	 *            if true, raise volume, otherwise lower.
	 * @param showAudioUi
	 *            if true, show audio ui.
	 */
	public static void adjustMusicVolume(Context context, boolean raiseVolume,
			boolean showAudioUi) {
		int direction = raiseVolume ? AudioManager.ADJUST_RAISE
				: AudioManager.ADJUST_LOWER;
		// FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the feedback tone on each step; FLAG_SHOW_UI is
		// added only when asked for.
		int flag = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
				| (showAudioUi ? AudioManager.FLAG_SHOW_UI : 0);

		// Adjusts STREAM_VOICE_CALL by one step, matching the stream read by getCurrentVolume and
		// getMaxVolume.
		getAudioManager(context).adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				direction, flag);
	}

	/**
	 * Get current volume of audio stream.
	 */
	public static int getCurrentVolume(Context context) {
		return getAudioManager(context).getStreamVolume(
				AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * Get max volume of audio stream.
	 */
	public static int getMaxVolume(Context context) {
		return getAudioManager(context).getStreamMaxVolume(
				AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * Get audio working mode.
	 */
	public static int getMode(Context context) {
		return getAudioManager(context).getMode();
	}

	/**
	 * Set audio working mode.
	 */
	public static void setMode(Context context, int mode) {
		getAudioManager(context).setMode(mode);
	}

	/**
	 * Set whether the audio should output directly to speaker.
	 */
	public static void setSpeakerphoneOn(boolean on, Activity context) {
		AudioManager audioManager = getAudioManager(context);
		// Turning the speaker on only flips the speaker. Turning it off also routes to the
		// earpiece, binds the Activity's volume keys to the voice-call stream and switches to
		// communication mode.
		if (on) {
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setRouting(AudioManager.MODE_NORMAL,
					AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	/**
	 * Return whether the audio output to speaker is enabled.
	 */
	public static boolean isSpeakerphoneOn(Activity context) {
		AudioManager audioManager = getAudioManager(context);
		return audioManager.isSpeakerphoneOn();
	}
}
