/*
 * Checks a 15- or 18-digit ID number and shows a toast with the first rule it fails. Check trims
 * the input and calls validate. validate turns a 15-digit number into a 17-digit body by inserting
 * the "19" century. It then checks that the body is all digits, the area prefix and the birth
 * date, and for 18 digits the weighted check character.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验（15位或18位）：地区码、出生日期、18位的校验码；不通过时提示原因
 */
public class IdCardValidateUtil {
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34",
            "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private Context context;

    private IdCardValidateUtil(Context context) {
        this.context = context;
    }

    public static IdCardValidateUtil getInstance(Context context) {
        return new IdCardValidateUtil(context);
    }

    public boolean Check(String idCard) {
        // Null is treated as empty and fails the length rule.
        String error = validate(idCard == null ? "" : idCard.trim());
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * @return 错误提示，号码有效时为null
     */
    private String validate(String idCard) {
        String body;
        if (idCard.length() == 18) {
            body = idCard.substring(0, 17);
        } else if (idCard.length() == 15) {
            // For example, 110105491231002 becomes 11010519491231002, whose characters 6 to 14
            // give the date "19491231".
            body = idCard.substring(0, 6) + "19" + idCard.substring(6);
        } else {
            return "身份证号码长度应该为15位或18位";
        }
        // The 18th character is not in body, so an X there passes this test.
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        if (!isArea(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (!isBirthday(body.substring(6, 14))) {
            return "身份证出生日期无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum modulo 11 picks a character in CHECK_CODES; toUpperCase also
            // accepts a lowercase x.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return null;
    }

    private boolean isArea(String code) {
        for (String area : AREA_CODES) {
            if (area.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates like 20230230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(yyyyMMdd);
            // Dates in the future and years before 1900 are rejected.
            return birthday.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
