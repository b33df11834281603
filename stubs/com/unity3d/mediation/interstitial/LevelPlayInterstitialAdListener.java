// Stand-in for the LevelPlay ad SDK's interstitial ad listener.
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdListener;

public interface LevelPlayInterstitialAdListener extends LevelPlayAdListener {
}
