// Stand-in for Unity's player view (the engine is served by no registry): a plain view that the
// activity creates and shows. quit() has no engine to shut down here.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
	}

	public void quit() {
	}
}
