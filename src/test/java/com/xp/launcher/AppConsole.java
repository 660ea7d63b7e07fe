/*
 * Runs an interactive loop over standard input against the game that AppDriver starts. step turns
 * each line into an AppDriver action or a reflective call on a public game method. The loop then
 * lets the app run, prints any new toast and walks the top dialog's views with show. An exception
 * from a step is printed and the loop goes on, while end of input ends the test.
 */
package com.xp.launcher;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and lets a person play Unity's part from the console (the README
 * names the command). Each line of standard input is one step:
 *   OnDyLogin | OnDyTryPay {"orderSN":"SN1"} | GetDeviceId | ...  a public method of the game activity
 *   type ID TEXT | click ID | back | wait SECONDS
 * After each step the new toasts and the dialog on top are printed, with the ids of its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    @Test
    public void run() throws Exception {
        GameUnityActivity game = AppDriver.start();
        // This is the toast count already printed. Only a rise triggers output, and only the
        // latest toast's text is shown.
        int shownToasts = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("> game started; type a step (see AppConsole), end with Ctrl-D");
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 3 keeps the rest of the line, spaces included, in words[2], as the TEXT
            // of type needs.
            String[] words = line.trim().split(" ", 3);
            try {
                step(game, words);
            } catch (Exception e) {
                System.out.println("> " + e);
            }
            // Ten rounds of idleFor(100), each followed by a 50 ms sleep, give background request
            // threads about half a second of real time to reply.
            for (int i = 0; i < 10; i++) {
                AppDriver.idleFor(100);
                Thread.sleep(50);
            }
            if (ShadowToast.shownToastCount() > shownToasts) {
                shownToasts = ShadowToast.shownToastCount();
                System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
            }
            show(AppDriver.dialog());
        }
    }

    private static void step(GameUnityActivity game, String[] words) throws Exception {
        switch (words[0]) {
            // An empty line does nothing, but the state is still printed after it.
            case "":
                break;
            case "type":
                // type with no TEXT clears the field by typing an empty string.
                AppDriver.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "click":
                AppDriver.click(words[1]);
                break;
            case "back":
                AppDriver.dialog().onBackPressed();
                break;
            case "wait":
                // Fractions are allowed, so "wait 1.5" idles 1500 ms.
                AppDriver.idleFor((long) (Double.parseDouble(words[1]) * 1000));
                break;
            default:
                // Rebuilds the line from the words and drops the first word and its space. For
                // example, OnDyTryPay {"orderSN":"SN1"} passes the JSON as the argument.
                String arg = words.length > 1 ? String.join(" ", words).substring(words[0].length() + 1) : null;
                // A bare name looks up a no-arg method, and a name with text looks up one with a
                // single String parameter. Any other signature raises NoSuchMethodException, which
                // run prints.
                Method method = arg == null ? game.getClass().getMethod(words[0])
                        : game.getClass().getMethod(words[0], String.class);
                Object result = arg == null ? method.invoke(game) : method.invoke(game, arg);
                if (method.getReturnType() != void.class) {
                    System.out.println("> " + words[0] + " returned " + result);
                }
        }
    }

    private static void show(Dialog dialog) {
        if (dialog == null) {
            System.out.println("> no dialog");
            return;
        }
        System.out.println("> dialog " + dialog.getClass().getSimpleName() + ":");
        show(dialog.getWindow().getDecorView());
    }

    private static void show(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with an assigned id are printed, since getResourceEntryName needs a real
        // id.
        if (view.getId() > 0 && view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText shows its hint in parentheses, while any other text is shown in
            // quotes.
            String text = tv.getText().length() > 0 || !(view instanceof EditText) ? "\"" + tv.getText() + "\""
                    : "(" + tv.getHint() + ")";
            System.out.println(">   " + view.getResources().getResourceEntryName(view.getId()) + " ["
                    + view.getClass().getSimpleName() + (view.isEnabled() ? "" : ", disabled") + "] " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
