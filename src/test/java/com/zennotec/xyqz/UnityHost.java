package com.zennotec.xyqz;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galrelor.config.AppConfig;

import java.lang.reflect.Method;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host example, not a test of its own: it plays Unity's part only. It starts the SDK server
 * stand-in on loopback and MainActivity under Robolectric (which starts the SDK), makes the
 * Unity-side calls given in -Dcalls ("name:arg1,arg2;name2"), and leaves every UnitySendMessage
 * to the UnityPlayer stand-in, which prints it.
 * Run: mvn test -Dtest=UnityHost -Dcalls="uploadRoleInfo:enterServer,r1,Hero,3,z1,Zone,0,0,,,;exit"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(18765);
        try {
            // The player's part: the permissions the settings name are granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.getRequestPermissions());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            for (String call : System.getProperty("calls", "").split(";")) {
                if (call.trim().isEmpty()) continue;
                String[] parts = call.trim().split(":", 2);
                String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
                invoke(activity, parts[0], args);
                settle();
            }
        } finally {
            server.stop();
        }
    }

    private static void invoke(MainActivity activity, String name, String[] args) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = m.getParameterTypes()[i];
                values[i] = type == double.class ? Double.parseDouble(args[i])
                        : type == int.class ? Integer.parseInt(args[i]) : args[i];
            }
            System.out.println("Unity calls " + name);
            m.invoke(activity, values);
            return;
        }
        System.out.println("MainActivity has no " + name + " with " + args.length + " arguments");
    }

    /** Lets the SDK's background requests answer and their results run on the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
