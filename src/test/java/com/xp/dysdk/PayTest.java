/*
 * Runs the pay and quit calls on the game activity under Robolectric, then checks the Unity
 * messages, dialog, toasts and process state. Each unpaid ending must produce exactly UNPAID and
 * leave no dialog. These paths match DYSdkHelper.tryPay, revokeSelecPayResult and afterPay.
 */
package com.xp.dysdk;

import static com.xp.launcher.AppDriver.click;
import static com.xp.launcher.AppDriver.dialog;
import static com.xp.launcher.AppDriver.unityMessages;
import static com.xp.launcher.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;

import com.xp.launcher.AppDriver;
import com.xp.launcher.GameUnityActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Pay and quit, from OnDyTryPay / OnDyTryQuit on the running game. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Compared as exact text, so key order and spacing in the unpaid message matter.
     */
    static final String UNPAID = "{\"EventFuncName\":\"OnPayCallBack\",\"IsSuccess\":false}";
    GameUnityActivity game;

    @Before
    public void startGame() {
        game = AppDriver.start();
    }

    @Test
    public void weixinPayWithoutWeChatEndsUnpaid() {
        game.OnDyTryPay("{\"orderSN\":\"SN1001\",\"name\":\"60 gems\",\"price\":\"6\"}");
        // tryPay offers only weixin, so the alipay button is hidden.
        assertEquals(View.GONE, view("btn_by_alipay").getVisibility());
        click("btn_by_weixin");
        assertEquals("启动微信支付失败", ShadowToast.getTextOfLatestToast());
        // A single click must yield exactly one unpaid message, not one per failure step.
        assertEquals(Collections.singletonList(UNPAID), unityMessages());
        assertNull(dialog());
    }

    @Test
    public void backOrCancelOnThePayDialogEndsUnpaid() {
        game.OnDyTryPay("{\"orderSN\":\"SN1002\"}");
        dialog().onBackPressed();
        game.OnDyTryPay("{\"orderSN\":\"SN1003\"}");
        click("title_left");
        // Back and the title's cancel each end one order unpaid, which makes two messages in
        // order.
        assertEquals(Arrays.asList(UNPAID, UNPAID), unityMessages());
        assertNull(dialog());
    }

    @Test
    public void payJsonThatDoesNotParseEndsUnpaid() {
        // Neither text yields an orderSN: the first is not JSON and the second lacks the key.
        // tryPay therefore ends both unpaid before a dialog exists.
        game.OnDyTryPay("orderSN=SN1004");
        game.OnDyTryPay("{\"name\":\"no order\"}");
        assertEquals(Arrays.asList(UNPAID, UNPAID), unityMessages());
        assertNull(dialog());
    }

    @Test
    public void quitFinishesAndEndsTheProcess() {
        game.OnDyTryQuit();
        assertTrue(game.isFinishing());
        // ShadowProcess records the kill, so the test JVM keeps running to check it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
