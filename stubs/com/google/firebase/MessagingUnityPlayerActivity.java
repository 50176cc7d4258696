// Stand-in for the Firebase Unity messaging activity, which only adds messaging to Unity's player
// activity.
package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
