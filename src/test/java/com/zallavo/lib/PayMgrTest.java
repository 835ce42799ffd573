/*
 * Robolectric tests drive PayMgr against a local PayServer and check what reaches the log, the
 * toast shadow and HttpAsyncUtil callbacks. The server starts once for the class on a free port
 * and publishes its address in the pay.server system property. Each test then puts a new activity
 * in UnityPlayer.currentActivity and calls PayMgr.init. Answers come back on OkHttp threads and
 * the main looper, so checks poll through awaitLog instead of asserting at once.
 */
package com.zallavo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import paysys.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayMgrTest {

    private static final FormBody FORM = new FormBody.Builder().add("goods", "sword").add("price", "600").build();

    @BeforeClass
    public static void startPayServer() throws Exception {
        // Port 0 lets the OS choose a free port, and the real one is read back from the bound
        // address.
        System.setProperty("pay.server", "http://127.0.0.1:" + PayServer.start(0).getAddress().getPort());
    }

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        PayMgr.init();
    }

    // Lets the main looper run until a log line holds one of the texts, for about five seconds.
    static String awaitLog(String... texts) throws InterruptedException {
        // 100 rounds of 50 ms give the five seconds; each round first runs queued main-looper
        // tasks so posted work gets to log. The whole log is searched each round, and the first
        // message holding any text is returned.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                for (String text : texts) {
                    if (item.msg.contains(text)) {
                        return item.msg;
                    }
                }
            }
            Thread.sleep(50);
        }
        // null means no text showed up in time, which otherPayTypeStartsNoPayment asserts.
        return null;
    }

    @Test
    public void aliPayHandsTheServersOrderToAlipayAndItsAnswerToTheHandler() throws Exception {
        PayMgr.setPayType(PayMgr.PAY_TYPE_ALI);
        PayMgr.pay(FORM);
        assertNotNull(awaitLog("resultStatus=6001"));
        String order = awaitLog("doAlipay: ");
        // The logged order must still hold the posted fields, which PayServer echoes back sorted
        // with out_trade_no and sign added.
        assertTrue(order, order.contains("goods=sword") && order.contains("price=600"));
    }

    @Test
    public void wxPaySendsTheServersAnswerToWeChat() throws Exception {
        PayMgr.setPayType(PayMgr.PAY_TYPE_WX);
        PayMgr.pay(FORM);
        assertNotNull(awaitLog("sendReq failed"));
    }

    @Test
    public void otherPayTypeStartsNoPayment() throws Exception {
        // 3 is expected to match neither type, so neither payment's log line may appear within the
        // five seconds.
        PayMgr.setPayType(3);
        PayMgr.pay(FORM);
        assertNull(awaitLog("doAlipay: ", "sendReq"));
    }

    @Test
    public void postHandsANon2xxAnswerToOnFailure() throws Exception {
        // The queue hands the answer from OkHttp's thread to the test thread; poll waits up to
        // five seconds and gives null on timeout.
        final LinkedBlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        // PayServer has no context for /paysys/none, so the JDK HttpServer answers 404.
        HttpAsyncUtil.post(System.getProperty("pay.server") + "/paysys/none", FORM, new HttpAsyncCallback() {
            @Override
            public void onResponse(String response) {
                outcome.add(response);
            }

            @Override
            public void onFailure(IOException e) {
                outcome.add(e.getMessage());
            }
        });
        assertEquals("HTTP 404", outcome.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void onPayFinishToastsTheTextOfEachCode() {
        String[] texts = {"支付成功", "交易取消", "交易异常", ""};
        // Codes pair with texts by index, and a code outside the first three, such as 7, must
        // still toast, with empty text.
        int[] codes = {0, -2, -1, 7};
        for (int i = 0; i < codes.length; i++) {
            PayMgr.onPayFinish(codes[i]);
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void payTypeFallsBackToWeChatThenReadsTheSavedType() {
        // Relies on each Robolectric test starting with nothing saved, so the type falls back to
        // WeChat until one is set.
        assertEquals(PayMgr.PAY_TYPE_WX, PayMgr.getPayType());
        PayMgr.setPayType(PayMgr.PAY_TYPE_ALI);
        assertEquals(PayMgr.PAY_TYPE_ALI, PayMgr.getPayType());
    }

}
