/*
 * Runs 18-digit and 15-digit ID numbers through IdCardValidateUtil.Check. Each refusal is matched
 * to the reason that Check shows as a toast.
 */
package com.belredor.deliveryuser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdCardValidateUtilTest {

    private boolean check(String idCard) {
        return IdCardValidateUtil.getInstance(RuntimeEnvironment.getApplication()).Check(idCard);
    }

    @Test
    public void acceptsValidNumbers() {
        assertTrue(check("11010519491231002X"));
        // A lowercase x check character is accepted as well as X.
        assertTrue(check("11010519491231002x"));
        // 29 February 2000 is a valid leap-day birth date.
        assertTrue(check("110101200002290018"));
        assertTrue(check("440304900101123"));
    }

    @Test
    public void refusesWithReason() {
        // It differs from the accepted number only in its last character, so the check character
        // fails.
        assertFalse(check("110105194912310021"));
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        // 1901 is no leap year, so 29 February is refused as a birth date.
        assertFalse(check("110101190102290015"));
        assertEquals("身份证出生日期无效", ShadowToast.getTextOfLatestToast());
        assertFalse(check("990105194912310021"));
        assertEquals("身份证地区编码错误", ShadowToast.getTextOfLatestToast());
        // 16 characters is neither of the two allowed lengths.
        assertFalse(check("1101051949123100"));
        assertEquals("身份证号码长度应该为15位或18位", ShadowToast.getTextOfLatestToast());
    }
}
