/*
 * Plays effects through a SoundPool of up to 8 streams and music through a single looping
 * MediaPlayer. RegisterSoundPath maps a key to a file path or a raw resource. loadSfx must run for
 * a key before playSfx can sound it, and Init must come before every other call because it creates
 * both players. One volume scale covers the music and the tracked effect streams. pauseAll and
 * resumeAll remember whether music was playing, and UnInit releases both players.
 */
package com.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * The game's sounds: effects through a SoundPool, music through one MediaPlayer. Each sound is
 * known by the key it was registered under.
 */
public class CSoundManager {
	private static final int MAX_STREAMS = 8;
	private Context mContext;
	private SoundPool mSoundPool;
	private MediaPlayer mMusic;
	private boolean mMusicPaused = false;
	/**
	 * Applied to left and right alike; new effects and tracks start at this value.
	 */
	private float mVolumeScale = 1;
	/**
	 * Keyed by registration key; a key never registered gives resource 0 from here and a null path
	 * from mPaths, so it counts as a resource.
	 */
	private SparseIntArray mResIds = new SparseIntArray();
	private SparseArray<String> mPaths = new SparseArray<String>();
	// SoundPool's sound ids of the loaded effects
	private SparseIntArray mSfxIds = new SparseIntArray();
	// the latest effect streams, so that a volume change reaches those still playing
	private ArrayList<Integer> mStreams = new ArrayList<Integer>();

	public void Init(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		mMusic = new MediaPlayer();
	}

	/**
	 * A sound comes from the file at path, or from the raw resource resId when path is null.
	 */
	public void RegisterSoundPath(int key, int resId, String path) {
		mResIds.put(key, resId);
		mPaths.put(key, path);
	}

	public void loadSfx(int key) {
		String path = mPaths.get(key);
		// Replaces any sound id stored earlier under the same key; a non-null path takes
		// precedence over the resource id.
		mSfxIds.put(key, path != null ? mSoundPool.load(path, 1)
				: mSoundPool.load(mContext, mResIds.get(key), 1));
	}

	public void playSfx(int key) {
		int soundId = mSfxIds.get(key);
		// SparseIntArray gives 0 for a key never loaded, so an unloaded effect is skipped
		// silently.
		if (soundId == 0)
			return;
		mStreams.add(mSoundPool.play(soundId, mVolumeScale, mVolumeScale, 1, 0, 1f));
		// Only the newest MAX_STREAMS ids are kept: after a ninth play the first id is dropped,
		// and later volume changes no longer reach that stream.
		if (mStreams.size() > MAX_STREAMS)
			mStreams.remove(0);
	}

	/**
	 * Plays the track in a loop, in place of the one playing.
	 */
	public void playMusic(int key) {
		try {
			// reset returns the player to idle from any state so a new source can be set. The
			// paused flag is cleared so that resumeAll can't restart the track being replaced.
			mMusic.reset();
			mMusicPaused = false;
			String path = mPaths.get(key);
			if (path != null) {
				mMusic.setDataSource(path);
			} else {
				// With no path, the track is read from the raw resource through a file descriptor,
				// which is closed once the player has it.
				AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(mResIds.get(key));
				mMusic.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			// prepare blocks until the source is ready; start would fail on an unprepared player.
			mMusic.prepare();
			mMusic.setLooping(true);
			mMusic.setVolume(mVolumeScale, mVolumeScale);
			mMusic.start();
		} catch (Exception e) {
			// Any failure is only logged; the caller gets no error and the music stays stopped.
			Log.e("CSoundManager", "playMusic " + key + " failed", e);
		}
	}

	/**
	 * 0 mutes and 1 plays at full volume, both what plays now and what plays later.
	 */
	public void setTotalVolueScale(float scale) {
		// Stored first so later effects and tracks use it. Only streams still held in mStreams are
		// updated.
		mVolumeScale = scale;
		mMusic.setVolume(scale, scale);
		for (int stream : mStreams)
			mSoundPool.setVolume(stream, scale, scale);
	}

	public void pauseAll() {
		mSoundPool.autoPause();
		// The flag is set only if music was actually playing, so resumeAll won't start a track
		// that was stopped or never begun.
		if (mMusic.isPlaying()) {
			mMusic.pause();
			mMusicPaused = true;
		}
	}

	public void resumeAll() {
		mSoundPool.autoResume();
		if (mMusicPaused) {
			mMusic.start();
			mMusicPaused = false;
		}
	}

	/**
	 * Both players are unusable afterwards; Init must run again before any other call.
	 */
	public void UnInit() {
		mSoundPool.release();
		mMusic.release();
	}
}
