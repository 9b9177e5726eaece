// Stands in for the back end's provincial wallet, push notices, push settings and logistics directory (MineAPI, FindAPI).
package com.belredor.deliveryuser.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from the server's state. Each account has one wallet,
 * its push notices (newest first) and its push settings; the logistics lines are a fixed directory.
 */
public class BusMine {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/myWallet/getMyWallet.mvc"));

    private final DeliveryServer server;
    private final Map<Long, Wallet> wallets = new HashMap<>();

    /**
     * The money of one account: the balance it can spend and the bond (保证金) held back.
     */
    public static class Wallet {
        public double balance;
        public double bond;
        /**
         * The bound wallet phone, empty while none is bound.
         */
        public String mobile = "";
        /**
         * The wallet password, null while none is set.
         */
        public String password;
    }

    BusMine(DeliveryServer server) {
        this.server = server;
    }

    public synchronized Wallet wallet(long accountId) {
        return wallets.computeIfAbsent(accountId, id -> new Wallet());
    }

    Object dispatch(String path, DeliveryServer.Req req) {
        switch (path) {
            default:
                return myWallet(wallet(req.caller().id));
        }
    }

    private Object myWallet(Wallet wallet) {
        Map<String, Object> data = new HashMap<>();
        data.put("balance", wallet.balance);
        data.put("bond", wallet.bond);
        data.put("amount", wallet.balance + wallet.bond);
        data.put("mobile", wallet.mobile);
        data.put("hasSetPwd", wallet.password != null);
        data.put("hdRewrdAmount", 0);
        return data;
    }
}
