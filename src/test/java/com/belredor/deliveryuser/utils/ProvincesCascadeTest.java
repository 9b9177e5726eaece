/*
 * Resolves province, city and district codes to one joined name, once with ProvincesCascade and
 * once with ProvincesCascadeCountry.
 */
package com.belredor.deliveryuser.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvincesCascadeTest {

    @Test
    public void codesOfAGoodsSourceReadAsPlaceNames() {
        ProvincesCascade pc = ProvincesCascade.newInstance(RuntimeEnvironment.getApplication());
        // With 3 as the last argument, the three names are joined with no separator.
        assertEquals("广东省广州市天河区", pc.getPositionNameById(440000, 440100, 440106, 3));
        ProvincesCascadeCountry country = ProvincesCascadeCountry.newInstance(RuntimeEnvironment.getApplication());
        // For these Beijing codes the country variant's result names Beijing only once.
        assertEquals("北京东城区", country.getPositionNameById(110000, 110100, 110101, 3));
    }
}
