package com.example.littleanywell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.littleanywell.Bean.ErpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the ERP settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsTheFirstStoredRowAndGoesBack() {
        AnywellApplication.getDaoSession().getErpBeanDao().insert(
                new ErpBean("zhang", "secret", "U01", "http://wan.example/", "http://erp.example/", null, "F01"));
        AnywellApplication.getDaoSession().getErpBeanDao().insert(new ErpBean("li", "x", "U02", null, null, null, "F02"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("F01", activity.settingEtCompany.getText().toString());
        assertEquals("http://erp.example/", activity.settingEtErp.getText().toString());
        assertEquals("U01", activity.settingEtAccount.getText().toString());
        assertEquals("secret", activity.settingEtPassword.getText().toString());
        assertEquals("http://wan.example/", activity.settingEtUrl.getText().toString());
        assertEquals(0xFFFFFFFF, activity.getWindow().getStatusBarColor());

        activity.settingBtGoback.performClick();
        assertTrue(activity.isFinishing());
    }
}
