package com.xp.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.xp.launcher.AppDriver.logs;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.selvenor.activity.SDKUnityActivty;
import com.selvenor.base.SDKBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Matches a substring rather than a whole message, so a test can check a few fields of a
     * longer log line.
     */
    static boolean logged(String tag, String part) {
        for (String msg : logs(tag)) {
            if (msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startCreatesTheSdksAndOpensTheGame() {
        // Robolectric creates the application before the test body runs, so its onCreate logs
        // already exist here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(logged("AndroidUnity", "buglyAppBase OnCreate"));
        assertTrue(logged("AppLog", "init appId=300101 channel=dy_official"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(main.get().isFinishing());
        // peek leaves the intent queued, so AppDriver.start's later getNextStartedActivity takes
        // this older intent first; both intents name GameUnityActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(GameUnityActivity.class.getName(), next.getComponent().getClassName());

        AppDriver.start();
        // The crash report and WeChat lines are checked only after the game activity has been set
        // up.
        assertTrue(logged("CrashReport", "initCrashReport appId=dy_bugly_3001"));
        assertTrue(logged("WXAPI", "registerApp wx3001dayu"));
    }

    /** A registered SDK whose OnCreate throws, as one would with no current activity. */
    public static class FailingSdk extends SDKBase {
        /**
         * Off by default, so FailingSdk does nothing in any test that runs without setting it.
         */
        static boolean fail;

        @Override
        public void OnCreate(Context context) {
            if (fail) {
                throw new IllegalStateException("no current activity");
            }
        }
    }

    @Test
    public void anSdkWhoseOnCreateThrowsLeavesTheOthersStarting() {
        // The SDK is registered before start so that the game activity's setup creates it along
        // with the others.
        SDKUnityActivty.getInstance().registerUnityActivityInit(FailingSdk.class);
        FailingSdk.fail = true;
        try {
            AppDriver.start();
        } finally {
            // Cleared in finally so that, if the registration outlives this test, FailingSdk stops
            // throwing.
            FailingSdk.fail = false;
        }
        // These pass only if start did not throw and the SDKs after the failing one still started.
        assertTrue(logged("CrashReport", "initCrashReport appId=dy_bugly_3001"));
        assertTrue(logged("WXAPI", "registerApp wx3001dayu"));
    }

    @Test
    public void lifecycleReachesTheSdks() {
        // Built without MainActivity's intent, so only the game activity's own lifecycle is
        // exercised.
        ActivityController<GameUnityActivity> game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        assertTrue(logs("AppLog").contains("onResume"));
        game.pause().stop().restart().start().resume().newIntent(new Intent());
        assertTrue(logs("AppLog").contains("onPause"));
        game.pause().stop().destroy();
        // After destroy the test expects the user id to have been reset, logged as null.
        assertTrue(logs("AppLog").contains("setUserUniqueID null"));

        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // These application callbacks carry no assertions; the test only requires that they do not
        // throw.
        app.onLowMemory();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
    }

    @Test
    public void analyticsFromUnityReachAppLog() {
        GameUnityActivity game = AppDriver.start();
        game.OnRangerUseRegister("{\"method\":\"phone\",\"success\":true}");
        // The field "handment_channel" is expected to come out as channel=weixin in the log.
        game.OnRangerPurchase("{\"content_type\":\"gem\",\"content_name\":\"60 gems\",\"content_id\":\"g60\",\"content_num\":1,"
                + "\"handment_channel\":\"weixin\",\"currency\":\"CNY\",\"is_success\":true,\"currency_amount\":6}");
        // pushData is a JSON string nested in the JSON, and it is expected in the log as the inner
        // object's text.
        game.OnRangerUpLoadParam("{\"eventName\":\"level_up\",\"pushData\":\"{\\\"level\\\":\\\"3\\\"}\"}");
        game.OnRangerUserUniqueID("u42");
        assertTrue(logged("AppLog", "register method=phone success=true"));
        assertTrue(logged("AppLog", "purchase content_type=gem content_name=60 gems content_id=g60 content_num=1 channel=weixin currency=CNY is_success=true currency_amount=6"));
        assertTrue(logged("AppLog", "onEventV3 level_up {\"level\":\"3\"}"));
        assertTrue(logged("AppLog", "setUserUniqueID u42"));

        // Input that is not JSON, a purchase with only one field, and an empty object must each
        // log an error under AndroidUnity, not throw.
        game.OnRangerUseRegister("not json");
        game.OnRangerPurchase("{\"content_type\":\"gem\"}");
        game.OnRangerUpLoadParam("{}");
        assertTrue(logged("AndroidUnity", "UseRegister=====errrrrr"));
        assertTrue(logged("AndroidUnity", "OnPurchase=====errrrrr"));
        assertTrue(logged("AndroidUnity", "OnRangerUpLoadParam=====errrrrr"));
    }

    @Test
    public void deviceQueriesAnswerUnity() {
        GameUnityActivity game = AppDriver.start();
        assertEquals("0", game.DeviceNotch());
        String id = game.GetDeviceId();
        assertNotEquals("", id);
        assertEquals(id, game.GetDeviceId());
        // A second start builds a new activity, so the same id shows it is stored or derived from
        // the device rather than from the instance.
        assertEquals(id, AppDriver.start().GetDeviceId());
    }

    @Test
    public void joinQQGroupStartsQQWithTheKey() {
        GameUnityActivity game = AppDriver.start();
        assertEquals("0", game.JoinQQGroup("{\"key\":\"abc123\"}"));
        Intent qq = shadowOf(game).getNextStartedActivity();
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // The key travels percent-encoded inside the url parameter: %26k%3Dabc123 is "&k=abc123".
        assertTrue(qq.getDataString().endsWith("%26k%3Dabc123"));
        // Without a "key" field the call answers "1".
        assertEquals("1", game.JoinQQGroup("{\"group\":\"abc123\"}"));
    }

    @Test
    public void exitGameFinishesAndEndsTheProcess() {
        GameUnityActivity game = AppDriver.start();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the test JVM keeps running;
        // checkPermission is emptied so that every other permission check still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.ExitGame();
            // Reached only if ExitGame returns without calling System.exit.
            throw new AssertionError("System.exit was not reached");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back even when the assertion fails.
            System.setSecurityManager(before);
        }
        // Both checks hold after the exception, so finishing and killing the process happen before
        // System.exit(0).
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
