// Stand-in for the Unity engine's player activity (com.unity3d.player), not the real one.
package com.unity3d.player;

import android.app.Activity;

/**
 * The activity that hosts the game. The stand-in has no engine to show, so it is a plain
 * Activity whose lifecycle methods the game's activity overrides.
 */
public class UnityPlayerActivity extends Activity {
}
