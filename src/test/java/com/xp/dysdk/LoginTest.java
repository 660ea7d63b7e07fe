/*
 * Drives the whole login flow under Robolectric against a local AccountServer. The game activity's
 * OnDyLogin opens the dialogs, AppDriver types into and clicks views by id name, and each test
 * checks the JSON messages collected for Unity. serverOut collects the server's printed output,
 * where code() finds activation and verify codes. The helpers build a login in steps:
 * openLoginDialog passes activation and the login choice, requestCode and confirmWithCode work the
 * code dialogs, and giveRealName passes the real-name step.
 */
package com.xp.dysdk;

import static com.xp.launcher.AppDriver.click;
import static com.xp.launcher.AppDriver.text;
import static com.xp.launcher.AppDriver.type;
import static com.xp.launcher.AppDriver.unityMessages;
import static com.xp.launcher.AppDriver.view;
import static com.xp.launcher.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import accountserver.AccountServer;
import com.xp.launcher.AppDriver;
import com.xp.launcher.GameUnityActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs, from OnDyLogin on the running game to the message that Unity gets. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static AccountServer server;
    /**
     * This buffer is static and never cleared, so it holds every code printed since startServer,
     * and code() takes the last match.
     */
    static ByteArrayOutputStream serverOut = new ByteArrayOutputStream();
    GameUnityActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        Properties manifest = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/SdkManifest.properties")) {
            manifest.load(in);
        }
        // Port 18090 is where post() sends. The key is read as DYSdkKey from the
        // SdkManifest.properties asset that init also reads, and the autoflush PrintStream makes
        // each printed code visible at once.
        server = new AccountServer(18090, manifest.getProperty("DYSdkKey"), new PrintStream(serverOut, true, "UTF-8"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startGame() {
        // mVerifyEndTick is static, so resetting it keeps one test's countdown from leaving a
        // disabled code button in the next.
        DYSdkHelper.stopTickForGetVerify();
        game = AppDriver.start();
    }

    /** The newest code that the server printed for this target ("activation" for the activation code). */
    static String code(String target) throws Exception {
        // If the output holds "verify code for x: 111" and later "verify code for x: 222",
        // code("x") returns "222". With no match, it returns null.
        Matcher m = Pattern.compile((target.equals("activation") ? "activation code" : "verify code for " + Pattern.quote(target))
                + ": (\\w+)").matcher(serverOut.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** A request as another client sends it: the form in a POST body. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18090/" + path).openConnection();
        conn.setDoOutput(true);
        // The form is sent as given, without URL encoding, as UTF-8 bytes.
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** An account made on the server itself, as another device would have made it. */
    static void registerAccount(String email, String password) throws Exception {
        post("register_email/", "email=" + email);
        // The password goes as AESForNodejs.getSha of the plain text, the same value
        // accountLoginByEmail later sees as the token.
        post("confirm_register_email/", "email=" + email + "&password=" + AESForNodejs.getSha(password) + "&confirm_num=" + code(email));
    }

    JSONObject lastMessage() throws Exception {
        // Throws while no message has arrived, because the index is then -1.
        return new JSONObject(unityMessages().get(unityMessages().size() - 1));
    }

    boolean waitForMessage(int count) throws Exception {
        return waitFor(() -> unityMessages().size() > count);
    }

    void openLoginDialog() throws Exception {
        game.OnDyLogin();
        // DYSdkHelper.login shows the activation dialog while no code is saved, so each test first
        // types the newest activation code.
        type("code_input", code("activation"));
        click("btn_active");
        assertTrue(waitFor(() -> view("btn_login_dayu") != null));
        click("btn_login_dayu");
    }

    void requestCode(String target) throws Exception {
        type("email_input", target);
        // before is the newest code so far, so the wait ends only when the server has printed a
        // new code for this target.
        String before = code(target);
        click("btn_get_verify_code_bg");
        assertTrue(waitFor(() -> {
            try {
                return code(target) != null && !code(target).equals(before);
            } catch (Exception e) {
                // The lambda cannot throw code()'s checked exception, so it is wrapped.
                throw new RuntimeException(e);
            }
        }));
    }

    /** The dialog's confirm button, with the code that the server sent to the target. */
    void confirmWithCode(String target, String password) throws Exception {
        type("verify_code_input", code(target));
        type("password_input", password);
        click("btn_reigster_immediately");
    }

    void giveRealName() throws Exception {
        assertTrue(waitFor(() -> view("btn_auth_commit") != null));
        type("et_id_auth_name_input", "张三");
        type("et_id_auth_id_input", "11010119900307123X");
        click("btn_auth_commit");
    }

    String loginAsGuest() throws Exception {
        openLoginDialog();
        click("btn_guest_login");
        // The count is taken after the guest click but before the real-name step, because the
        // message comes only once that step succeeds.
        int count = unityMessages().size();
        giveRealName();
        assertTrue(waitForMessage(count));
        JSONObject msg = lastMessage();
        assertEquals("OnLoginCallBack", msg.getString("EventFuncName"));
        assertTrue(msg.getBoolean("IsSuccess"));
        return msg.getString("openid");
    }

    @Test
    public void guestLoginAsksRealNameOnceThenTellsUnity() throws Exception {
        String platId = loginAsGuest();
        // A guest's openid is a string of digits, and its param is empty.
        assertTrue(platId.matches("\\d+"));
        assertEquals(platId, lastMessage().getString("openid"));
        assertFalse(lastMessage().getString("token").isEmpty());
        assertEquals("", lastMessage().getString("param"));
    }

    @Test
    public void accountLoginByEmail() throws Exception {
        registerAccount("mei@example.com", "abc12345");
        openLoginDialog();
        type("account_input", "mei@example.com");
        type("password_input", "abc12345");
        click("btn_account_login");
        giveRealName();
        assertTrue(waitForMessage(0));
        assertTrue(lastMessage().getBoolean("IsSuccess"));
        assertEquals("mei@example.com", lastMessage().getString("openid"));
        // For an account login, the token is the SHA of the password, matching what
        // registerAccount sent.
        assertEquals(AESForNodejs.getSha("abc12345"), lastMessage().getString("token"));
    }

    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        game.OnDyLogin();
        type("code_input", "WRONG123");
        click("btn_active");
        // A refused activation code shows the server's text in error_tip.
        assertTrue(waitFor(() -> "激活码无效".equals(text("error_tip"))));

        type("code_input", code("activation"));
        click("btn_active");
        assertTrue(waitFor(() -> view("btn_login_dayu") != null));
        click("btn_login_dayu");
        type("account_input", "13900000000");
        type("password_input", "abc12345");
        click("btn_account_login");
        assertTrue(waitFor(() -> "账号不存在".equals(text("error_tip"))));
        // Both refusals stay inside the dialogs, so Unity gets no message.
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void accountAndPasswordRules() {
        assertEquals(1, DYSdkHelper.isPhoneOrEmail("13800000000"));
        // Fails on the first digit, since the pattern needs a leading 1.
        assertEquals(-1, DYSdkHelper.isPhoneOrEmail("23800000000"));
        // Has only ten digits, one short of the eleven required.
        assertEquals(-1, DYSdkHelper.isPhoneOrEmail("1380000000"));
        assertEquals(0, DYSdkHelper.isPhoneOrEmail("a.b@mail.example.com"));
        // Fails because the host has no dot-separated label.
        assertEquals(-1, DYSdkHelper.isPhoneOrEmail("a@b"));
        assertTrue(DYSdkHelper.isValidPasswd("abc123"));
        // Eighteen letters and digits is within the 6 to 20 range.
        assertTrue(DYSdkHelper.isValidPasswd("11010119900307123X"));
        assertFalse(DYSdkHelper.isValidPasswd("abc12"));
        // Has 21 characters, one over the limit.
        assertFalse(DYSdkHelper.isValidPasswd("abcdefghij1234567890x"));
        assertFalse(DYSdkHelper.isValidPasswd("abc 123"));
    }

    @Test
    public void invalidInputIsRefusedBeforeAnyRequest() throws Exception {
        openLoginDialog();
        type("account_input", "someone");
        click("btn_account_login");
        // The test expects this text right after the click, without waitFor, so the format check
        // comes before any request.
        assertEquals("请输入正确的手机号或邮箱", text("error_tip"));
        type("account_input", "13800000000");
        // "abc" has 3 characters, under isValidPasswd's minimum of 6.
        type("password_input", "abc");
        click("btn_account_login");
        assertEquals("密码须为6-20位字母或数字", text("error_tip"));
    }

    @Test
    public void registerByPhoneLogsIn() throws Exception {
        openLoginDialog();
        click("tv_others_register");
        requestCode("13812345678");
        confirmWithCode("13812345678", "pass1234");
        giveRealName();
        assertTrue(waitForMessage(0));
        assertTrue(lastMessage().getBoolean("IsSuccess"));
        assertEquals("13812345678", lastMessage().getString("openid"));
    }

    @Test
    public void verifyCodeCountdownAndWrongCode() throws Exception {
        openLoginDialog();
        click("tv_others_register");
        requestCode("13811112222");
        // VERIFY_TICK is 60 000 ms, so the button starts at 60 seconds and stays disabled.
        assertEquals("60秒后重新获取", text("btn_get_verify_code_bg"));
        assertFalse(view("btn_get_verify_code_bg").isEnabled());

        // Picks "000000" unless that is the real code, so the typed code is always wrong.
        type("verify_code_input", "000000".equals(code("13811112222")) ? "111111" : "000000");
        type("password_input", "pass1234");
        click("btn_reigster_immediately");
        assertTrue(waitFor(() -> "验证码错误".equals(text("error_tip"))));

        // After 30 s, leftTickForGetVerify gives 30 000 ms; after the full 60 s it gives 0 and the
        // button resets.
        AppDriver.idleFor(30_000);
        assertEquals("30秒后重新获取", text("btn_get_verify_code_bg"));
        AppDriver.idleFor(30_000);
        assertEquals("获取验证码", text("btn_get_verify_code_bg"));
        assertTrue(view("btn_get_verify_code_bg").isEnabled());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void forgotPasswordSetsANewOneAndLogsIn() throws Exception {
        registerAccount("lan@example.com", "old12345");
        openLoginDialog();
        click("tv_forgot_passwd");
        requestCode("lan@example.com");
        confirmWithCode("lan@example.com", "new12345");
        giveRealName();
        assertTrue(waitForMessage(0));
        assertTrue(lastMessage().getBoolean("IsSuccess"));
        assertEquals("lan@example.com", lastMessage().getString("openid"));
        // Shows that the server itself now accepts the new password's SHA.
        assertTrue(post("plat_login/", "email=lan@example.com&password=" + AESForNodejs.getSha("new12345")).contains("\"errorCode\":0"));
    }

    @Test
    public void cancelOrBackOnTheLoginChoiceSendsFailure() throws Exception {
        game.OnDyLogin();
        type("code_input", code("activation"));
        click("btn_active");
        assertTrue(waitFor(() -> view("btn_login_dayu") != null));
        // title_left cancels the login choice. The second OnDyLogin skips activation because the
        // code is already saved, and back on the choice fails as well, which makes 2 failure
        // messages.
        click("title_left");
        game.OnDyLogin();
        AppDriver.dialog().onBackPressed();
        assertEquals(2, unityMessages().size());
        for (String msg : unityMessages()) {
            assertEquals("OnLoginCallBack", new JSONObject(msg).getString("EventFuncName"));
            assertFalse(new JSONObject(msg).getBoolean("IsSuccess"));
        }
        // Both ways out must also close the dialog.
        assertNull(AppDriver.dialog());
    }

    @Test
    public void cancelOfRealNameSendsFailure() throws Exception {
        openLoginDialog();
        click("btn_guest_login");
        assertTrue(waitFor(() -> view("btn_auth_cancel") != null));
        // Cancelling the real-name step is expected to end the login with a failed
        // OnLoginCallBack.
        click("btn_auth_cancel");
        JSONObject msg = lastMessage();
        assertEquals("OnLoginCallBack", msg.getString("EventFuncName"));
        assertFalse(msg.getBoolean("IsSuccess"));
    }

    @Test
    public void autoLoginWithTheSavedAccountAndLogout() throws Exception {
        String platId = loginAsGuest();
        game.OnDyLogin();
        // The saved guest account sends OnDyLogin to the auto-login dialog. No real-name step
        // follows, because the auth id for this plat id was saved.
        assertEquals("欢迎回来，游客登录", text("user_account"));
        AppDriver.idleFor(2000);
        // After the 2 s wait, the auto login sends message 2 with the same openid.
        assertTrue(waitForMessage(1));
        assertTrue(lastMessage().getBoolean("IsSuccess"));
        assertEquals(platId, lastMessage().getString("openid"));

        game.OnDyLogin();
        click("logout_accout");
        assertEquals("OnLogoutCallBack", lastMessage().getString("EventFuncName"));
        assertTrue(view("btn_account_login") != null);
        AppDriver.idleFor(2000);
        // There are 3 messages: the guest login, the auto login and the logout. No 4th arrives in
        // the 2 s wait, so logout stopped the pending auto login.
        assertEquals(3, unityMessages().size());
    }

    @Test
    public void guestBindsAPhoneAndLogsInAsIt() throws Exception {
        loginAsGuest();
        game.OnDyLogin();
        // The auto-login dialog's change_accout leads to the phone code dialog for the guest.
        click("change_accout");
        requestCode("13700001111");
        confirmWithCode("13700001111", "bind1234");
        // No real-name step is passed here, so the test expects message 2 straight after binding,
        // with the phone as openid.
        assertTrue(waitForMessage(1));
        assertTrue(lastMessage().getBoolean("IsSuccess"));
        assertEquals("13700001111", lastMessage().getString("openid"));
        assertTrue(post("plat_login/", "phone_num=13700001111&password=" + AESForNodejs.getSha("bind1234")).contains("\"errorCode\":0"));
    }
}
