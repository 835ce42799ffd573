package com.zallavo.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayMgrTest {

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void onPayFinishToastsTheTextOfEachCode() {
        String[] texts = {"支付成功", "交易取消", "交易异常", ""};
        int[] codes = {0, -2, -1, 7};
        for (int i = 0; i < codes.length; i++) {
            PayMgr.onPayFinish(codes[i]);
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void payTypeFallsBackToWeChatThenReadsTheSavedType() {
        assertEquals(PayMgr.PAY_TYPE_WX, PayMgr.getPayType());
        PayMgr.setPayType(PayMgr.PAY_TYPE_ALI);
        assertEquals(PayMgr.PAY_TYPE_ALI, PayMgr.getPayType());
    }

}
