package com.zennotec.xyqz;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestBase {

    @Test
    public void startInitialisesTheSdkAndTellsUnity() {
        startGame();
        assertTrue(lastUnityMessage("InitCallBack").contains("\"initRes\":\"1\""));
        assertEquals("false", lastUnityMessage("SetScreenAdapter"));
    }
}
