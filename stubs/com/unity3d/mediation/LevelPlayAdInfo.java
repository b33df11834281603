// Stand-in for the LevelPlay ad SDK's ad info, handed to every ad event; nothing reads it.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
