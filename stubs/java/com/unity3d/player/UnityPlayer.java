// Stand-in for the Unity engine's player (com.unity3d.player), not the real one.
package com.unity3d.player;

/**
 * Carries messages from Java to the game. The stand-in has no engine: it prints each message to
 * stdout as one line, {@code UnitySendMessage <gameObject> <method> <message>}.
 */
public final class UnityPlayer {

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
