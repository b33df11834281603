// Stand-in for the LevelPlay ad SDK's configuration, handed to a successful init; nothing reads it.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
