/*
 * Static helpers that attach common request parameters (user type, inviter user type,
 * authorization token, origin) either to a parameter HashMap or to a URL string. generateURL joins
 * a base URL and a map into one query string. The string overloads only append "&key=value", so
 * they expect a URL that already has a query part. The authorization token is read from Preference
 * on every call rather than cached.
 */
package com.belredor.deliveryuser.utils;

import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class ApiParamsHelper {

    public static final String KEY_USER_TYPE = "userType";


    private static final String KEY_INVITER_USER_TYPE = "inviterUserType";

    public static final String BELLATRO_OWNER = "O";

    public static final String ORIGIN_HD = "hd";

    public static final void addUserType(HashMap params){
        if (params!=null){
            params.put(KEY_USER_TYPE, BELLATRO_OWNER);
        }
    }

    /**
     * Precondition: url already contains "?"; for example, "a?x=1" becomes "a?x=1&userType=O".
     */
    public static final String addUserType(String url){
        return  url+"&"+KEY_USER_TYPE+"="+BELLATRO_OWNER;
    }



    public static final void addInviterUserType(HashMap params){
        if (params!=null){
            params.put(KEY_INVITER_USER_TYPE, BELLATRO_OWNER);
        }
    }

    public static String addAuth(String url){
        String auth = Preference.getInstance().getString("authorization");
        // The parameter is left out when no token is stored, whereas the HashMap overload below
        // puts the stored value whatever it is.
        if (!StringUtil.isEmpty(auth)){
            url +="&"+"authorization"+"="+auth;
        }
        return url;
    }

    public static String getAuth(){
        return Preference.getInstance().getString("authorization");
    }


    public static void addAuth(HashMap params){
        String auth = Preference.getInstance().getString("authorization");
        if (params!=null){
            params.put("authorization", auth);
        }
    }

    public static void addOrignHD( HashMap params){
        if (params!=null){
            params.put("origin", ORIGIN_HD);
        }
    }

    public static String addOrignHD(String url){
        url +="&origin="+ ORIGIN_HD;
        return url;
    }

    public static String addOrignBC(String url){
        url +="&origin="+ "bc";
        return url;
    }

    public static String generateURL(String baseUrl, HashMap<String, String> params) {
        StringBuilder url = new StringBuilder();
        url.append(baseUrl);
        // An empty base URL or a null map returns the base URL unchanged.
        if(StringUtil.isEmpty(baseUrl))
            return url.toString();

        if (params == null) {
            return url.toString();
        }

        try{
            // Picks the joiner: with no "?", a "?" is added; with a query not ending in "&", an
            // "&" is added; a trailing "&" is reused.
            if(baseUrl.indexOf("?")==-1) {
                url.append("?");
            }else if(!baseUrl.endsWith("&")){
                url.append("&");
            }

            // Entries with an empty key or value are skipped, values are URL-encoded, and entries
            // follow HashMap iteration order; for example, "list" with {q="a b"} gives
            // "list?q=a+b". If every entry is skipped, the final deleteCharAt removes the joiner
            // just added, or the base URL's own trailing "&".
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value))
                    continue;

                value = URLEncoder.encode(value, "utf-8");
                url.append(key).append("=").append(value).append("&");
            }
            // drop the trailing separator
            url.deleteCharAt(url.length() - 1);
        }catch(Exception e){
            e.printStackTrace();
        }

        return url.toString();
    }

    /**
     * 从SP中读取账号
     *
     * @param spHelper
     * @return
     */
    public static String getAccount(SPHelperUtils spHelper) {

        // Returns "" when no account is stored.
        return spHelper.getStringData("account", "");
    }
}
