/*
 * Holds only the State enum; the private constructor keeps the class itself from being
 * instantiated.
 */
package com.mivorio.dev623844.app779605;

/**
 * Playback states reported to InterstitialHelperBase.AudioServiceReceiver. Nothing in the app
 * plays audio.
 */
public final class AudioService {
    public enum State {
        Paused, Preparing, Stopped, Playing
    }

    private AudioService() {
    }
}
