package com.example.littleanywell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.example.littleanywell.Bean.DaoSession;
import com.example.littleanywell.Bean.ErpBean;
import com.example.littleanywell.utils.PreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Jobs 16 and 17: the stored settings through greenDAO, and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void rowsAreStoredInTheAppsDatabaseAndClearEmptiesOnlyTheCache() {
        DaoSession session = AnywellApplication.getDaoSession();
        session.getErpBeanDao().insert(new ErpBean("GH", "MM", "USERID", "WTWZ", "DXWZ", "DSWZ", "FGSID"));
        session.getErpBeanDao().insert(new ErpBean());
        session.clear();

        List<ErpBean> rows = ErpBean.getErpList();
        assertEquals(2, rows.size());
        ErpBean row = rows.get(0);
        assertEquals("GH MM USERID WTWZ DXWZ DSWZ FGSID", String.join(" ", row.getGH(), row.getMM(), row.getUSERID(),
                row.getWTWZ(), row.getDXWZ(), row.getDSWZ(), row.getFGSID()));
        assertNull(rows.get(1).getGH());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("anywell.db").exists());
    }

    @Test
    public void preferencesKeepEachSupportedTypeAndRefuseOthers() {
        PreUtil.setInUserInfo("user_account", "zhang");
        PreUtil.setInUserInfo("is_login", true);
        PreUtil.setInUserInfo("count", 3);
        PreUtil.setInUserInfo("time", 4L);
        PreUtil.setInUserInfo("ratio", 0.5f);
        PreUtil.setInUserInfo("tags", Collections.singleton("a"));
        PreUtil.setInDefault("key_device_id", "device");
        assertEquals("zhang", PreUtil.getUserAccount());
        assertTrue(PreUtil.getIsLogin());
        assertEquals(3, PreUtil.getUserinfo().getInt("count", 0));
        assertEquals(4L, PreUtil.getUserinfo().getLong("time", 0));
        assertEquals(0.5f, PreUtil.getUserinfo().getFloat("ratio", 0), 0);
        assertEquals(Collections.singleton("a"), PreUtil.getUserinfo().getStringSet("tags", null));
        assertEquals("device", PreUtil.getDeviceID());

        assertThrows(IllegalArgumentException.class, () -> PreUtil.setInUserInfo("price", 1.5d));
    }
}
