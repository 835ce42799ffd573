/*
 * Runs one payment as the game would, for trying by hand. It sets the activity, calls init, takes
 * the type from pay.type (default 0), builds the form and pays, then waits for either payment's
 * log line. Logs are streamed to stdout so the run can be watched.
 */
package com.zallavo.lib;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;

// Does the Unity game's part, as the README shows: -Dpay.server, -Dpay.type, -Dpay.form
// (key=value&key=value) and, optionally, -Dpay.errCode.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void pay() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        PayMgr.init();
        PayMgr.setPayType(Integer.parseInt(System.getProperty("pay.type", "0")));
        FormBody.Builder form = new FormBody.Builder();
        // Pairs without = are skipped, and the split limit of 2 keeps later = signs in the value,
        // so a=b=c adds a with value b=c.
        for (String pair : System.getProperty("pay.form", "").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.add(kv[0], kv[1]);
            }
        }
        PayMgr.pay(form.build());
        // awaitLog's result is ignored, so after five seconds the run goes on whether or not a
        // line appeared.
        PayMgrTest.awaitLog("resultStatus=", "sendReq");
        String errCode = System.getProperty("pay.errCode");
        // Without pay.errCode no result is fed back and no toast is printed.
        if (errCode != null) {
            PayMgr.onPayFinish(Integer.parseInt(errCode));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

}
