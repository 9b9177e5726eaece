// Stands in for the back end's wallet phone and wallet password calls, wallet recharge, profile audit and feedback (MineAPI).
package com.belredor.deliveryuser.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from the wallets of BusMine and its own state. A wallet
 * code is sent to a phone and checked once; a checked code lets the next bind (modifyMobile) or password reset pass.
 */
public class BusProfile {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/myWallet/getSmsCode.mvc",
            "/front/myWallet/checkSmscode.mvc", "/front/myWallet/modifyMobile.mvc", "/front/myWallet/unbindMobile.mvc",
            "/front/myWallet/setWalletPwd.mvc", "/front/myWallet/forgetWalletPwd.mvc",
            "/front/myWallet/resetWalletPwd.mvc"));

    private final DeliveryServer server;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Per account: the phone whose bind code was checked, and the accounts whose reset code was checked.
     */
    private final Map<Long, String> bindChecked = new HashMap<>();
    private final Set<Long> resetChecked = new HashSet<>();

    BusProfile(DeliveryServer server) {
        this.server = server;
    }

    /**
     * The last wallet code "sent" to the phone (printed, not sent).
     */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    synchronized Object dispatch(String path, DeliveryServer.Req req) {
        long id = req.caller().id;
        BusMine.Wallet wallet = server.busMine.wallet(id);
        switch (path) {
            case "/front/myWallet/getSmsCode.mvc":
                String phone = req.get("mobile");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "手机号码格式不正确");
                }
                if ("5".equals(req.get("type")) && !phone.equals(wallet.mobile)) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不是钱包绑定的手机号");
                }
                return send(phone);
            case "/front/myWallet/checkSmscode.mvc":
                use(req.get("mobile"), req.get("smsCode"));
                if ("3".equals(req.get("sourceType"))) {
                    if (!req.get("mobile").equals(wallet.mobile)) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不是钱包绑定的手机号");
                    }
                    resetChecked.add(id);
                } else {
                    bindChecked.put(id, req.get("mobile"));
                }
                return null;
            case "/front/myWallet/modifyMobile.mvc":
                if (!wallet.mobile.isEmpty() || !req.get("mobile").equals(bindChecked.remove(id))) {
                    throw new DeliveryServer.Fail(DeliveryServer.WRONG_CODE, "短信验证码无效");
                }
                wallet.mobile = req.get("mobile");
                return null;
            case "/front/myWallet/unbindMobile.mvc":
                if (wallet.mobile.isEmpty() || !wallet.mobile.equals(req.get("mobile"))) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不是钱包绑定的手机号");
                }
                use(wallet.mobile, req.get("smsCode"));
                wallet.mobile = "";
                return null;
            case "/front/myWallet/setWalletPwd.mvc":
                if (req.get("oldPwd") == null ? wallet.password != null : !req.get("oldPwd").equals(wallet.password)) {
                    throw new DeliveryServer.Fail(DeliveryServer.WRONG_PASSWORD, "原密码错误");
                }
                wallet.password = sixDigits(req.get("password"));
                return null;
            case "/front/myWallet/forgetWalletPwd.mvc":
                if (wallet.mobile.isEmpty()) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请先绑定钱包手机号");
                }
                return send(wallet.mobile);
            default:
                if (!resetChecked.remove(id)) {
                    throw new DeliveryServer.Fail(DeliveryServer.WRONG_CODE, "短信验证码无效");
                }
                wallet.password = sixDigits(req.get("password"));
                return null;
        }
    }

    private Object send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("钱包短信验证码 " + phone + ": " + code);
        return null;
    }

    private void use(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new DeliveryServer.Fail(DeliveryServer.WRONG_CODE, "短信验证码无效");
        }
        codes.remove(phone);
    }

    private static String sixDigits(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请输入6位数字密码");
        }
        return password;
    }
}
