/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.audio.music;

/** Handed to MusicFactory; the stand-in's music keeps its own state, so it holds none. */
public class MusicManager {
}
