package com.xp.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Drives the app under Robolectric as a player would: the tests and AppConsole share it. */
public class AppDriver {

    /** Starts the app as the launcher does: MainActivity, then the activity that it starts. */
    public static GameUnityActivity start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GameUnityActivity.class, next).setup().get();
    }

    /** The dialog on top, or null when none is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A view of the dialog on top by its id name, or null. */
    public static View view(String idName) {
        Dialog dialog = dialog();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.xp.launcher");
        return dialog == null || id == 0 ? null : dialog.findViewById(id);
    }

    public static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public static void click(String idName) {
        view(idName).performClick();
        idle();
    }

    public static String text(String idName) {
        View v = view(idName);
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on, e.g. for the auto-login delay or the verify countdown. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (HTTP replies come from other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The messages logged under this tag so far. */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** What the Java side has sent to Unity so far. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String msg : logs("Unity")) {
            messages.add(msg.replaceFirst("^UnitySendMessage SDKMsgHandler.OnSDKCallBack ", ""));
        }
        return messages;
    }
}
