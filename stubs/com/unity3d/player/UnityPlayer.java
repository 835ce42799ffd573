// Stand-in for Unity's player class: the engine is not rebuilt here. It holds only the field that
// the plug-in reads, which the game (or a test) sets to its activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

}
