/*
 * Routes an in-game purchase to one of two payment backends. A form body is posted to the pay
 * server, and the reply becomes either an order string run through the Alipay SDK's PayTask on a
 * worker thread, or a JSON map turned into a WeChat PayReq. The chosen backend lives in the static
 * payType, which setPayType writes through to shared preferences and getPayType reloads from them.
 * pay reads only the field, so one of those must run first. init must run before an Alipay
 * payment, because the worker thread posts its result to aliHandler.
 */
package com.zallavo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;

public class PayMgr {

    private static final String TAG = "FzzlPayMgr";

    /**
     * The base URL comes from the pay.server system property, or the default when it is unset; it
     * is read once at class load, so setting the property later changes neither endpoint.
     */
    private static final String PAY_SERVER = System.getProperty("pay.server", "https://pay.example");
    private static final String ALI_PAY_URL = PAY_SERVER + "/paysys/aliapi/pay";
    private static final String WX_PAY_URL = PAY_SERVER + "/paysys/wxapi/pay";

    private static final int WXPAY_ERRCODE_OK = 0;
    private static final int WXPAY_ERRCODE_ERR = -1;
    private static final int WXPAY_ERRCODE_CANCEL = -2;

    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;

    /**
     * Starts at 0, which matches neither PAY_TYPE_WX nor PAY_TYPE_ALI, until setPayType or
     * getPayType assigns it.
     */
    private static int payType;

    private static Handler aliHandler;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    public static void init() {
        // The no-argument Handler binds to the looper of the thread that calls init, so results
        // sent from the Alipay worker thread are handled back on that thread.
        aliHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功，此处不做处理
                        } else {
                            // 其他状态，此处不做处理
                        }
                        break;
                    }
                    case SDK_AUTH_FLAG: {
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultStatus = authResult.getResultStatus();

                        // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            // 授权成功，此处不做处理
                        } else {
                            // 授权失败，此处不做处理
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    public static void pay(FormBody data) {
        // Any other value, including the initial 0, falls through both branches, so nothing is
        // posted and no callback runs.
        if (payType == PAY_TYPE_ALI) {
            aliPay(data);
        } else if (payType == PAY_TYPE_WX) {
            wxPay(data);
        }
    }

    public static void aliPay(FormBody data) {
        HttpAsyncUtil.post(ALI_PAY_URL, data, new HttpAsyncCallback() {
            @Override
            public void onResponse(String response) {
                doAlipay(response);
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private static void doAlipay(final String orderInfo) {
        Log.i(TAG, "doAlipay: " + orderInfo);
        // payV2 blocks until the payment flow ends, so it runs on a fresh thread and hands its
        // result map back through aliHandler with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(UnityPlayer.currentActivity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    public static void wxPay(FormBody data) {
        HttpAsyncUtil.post(WX_PAY_URL, data, new HttpAsyncCallback() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson turns the JSON object into a map of Object values, and each field below is
                // cast to String, so the server must send all seven keys as JSON strings; a
                // numeric timestamp, for example, would parse as a Double and the cast would
                // throw.
                Map<String, Object> map = gson.fromJson(response, Map.class);

                PayReq req = new PayReq();
                req.appId = (String) map.get("appid");
                req.partnerId = (String) map.get("partnerid");
                req.prepayId = (String) map.get("prepayid");
                req.packageValue = (String) map.get("package");
                req.nonceStr = (String) map.get("noncestr");
                req.timeStamp = (String) map.get("timestamp");
                req.sign = (String) map.get("sign");
                IWXAPI api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, "YOUR_WX_APP_ID");
                api.sendReq(req);
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    public static void onPayFinish(int errCode) {
        // An unrecognised code leaves msg empty, and the toast below is still shown with that
        // empty text.
        String msg = "";
        switch (errCode) {
            case WXPAY_ERRCODE_OK: // 支付成功
                msg = "支付成功"; break;
            case WXPAY_ERRCODE_CANCEL: // 交易取消
                msg = "交易取消"; break;
            case WXPAY_ERRCODE_ERR: // 交易异常
                msg = "交易异常"; break;
            default: break;
        }
        Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void setPayType(int payType) {
        PayMgr.payType = payType;
        // commit writes synchronously, so the stored value is persisted before setPayType returns.
        SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("payType", payType);
        editor.commit();
    }

    public static int getPayType() {
        SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Falls back to PAY_TYPE_WX when nothing was stored, and also overwrites the static field,
        // so a later pay call uses the persisted choice.
        payType = sp.getInt("payType", PAY_TYPE_WX);
        return payType;
    }

}
