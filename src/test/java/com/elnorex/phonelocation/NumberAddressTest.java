package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L11: number attribution on the shipped phone.db and cities.json, loaded as a new device does. */
@RunWith(RobolectricTestRunner.class)
public class NumberAddressTest {

    @Test
    public void attributionAndCentreOfNumbers() {
        Await.server();
        WelecomeInterface.newDeviceUser();
        NumberAddressDao dao = NumberAddressDao.getInstance();
        Await.until("phone.db loaded", () -> dao.getLocation("13510001234", "").getProvince() != null);

        NumberAddressBean shenzhen = dao.getLocation("13510001234", "");
        assertEquals("0755", shenzhen.getArea());
        assertEquals("移动", shenzhen.getType());
        assertEquals("广东", shenzhen.getProvince());
        assertEquals("深圳", shenzhen.getCity());
        LocationHistory city = dao.getLocation(shenzhen);
        assertEquals(114.085947, city.getLogituide(), 1e-9);
        assertEquals(22.547, city.getLatituide(), 1e-9);

        NumberAddressBean chaohu = dao.getLocation("13000020000", "");
        assertEquals("巢湖", chaohu.getCity());
        LocationHistory province = dao.getLocation(chaohu);
        assertEquals("falls back to 安徽省", 117.283042, province.getLogituide(), 1e-9);
        assertEquals(31.86119, province.getLatituide(), 1e-9);

        NumberAddressBean unknown = dao.getLocation("13999999999", "");
        assertEquals("13999999999", unknown.getPhone());
        assertNull(unknown.getProvince());
        assertNull(unknown.getArea());
    }
}
