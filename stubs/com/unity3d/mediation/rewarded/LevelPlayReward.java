// Stand-in for the LevelPlay ad SDK's reward; nothing reads it.
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
}
