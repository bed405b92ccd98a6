/*
 * Resolves phone numbers to carrier and region data, and region names to map coordinates. initAll
 * must run first: it loads the cities.json asset into a province and city tree and opens phone.db
 * read-only, and until it succeeds both lookups return early. getLocation(String, String) fills a
 * NumberAddressBean from the database. getLocation(NumberAddressBean) turns that bean's province
 * and city into a LocationHistory holding a centre point.
 */
package com.elnorex.phonelocation.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.help.bean.CitiesBean;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

public class NumberAddressDao {
    private static NumberAddressDao numberAddressDao;
    private SQLiteDatabase db;
    private CitiesBean citiesBean;

    /**
     * Lazily creates the shared instance, checking the field again inside the class lock before
     * constructing.
     */
    public static NumberAddressDao getInstance() {
        if (numberAddressDao == null) {
            synchronized (NumberAddressDao.class) {
                if (numberAddressDao == null) {
                    numberAddressDao = new NumberAddressDao();
                }
            }
        }
        return numberAddressDao;
    }


    /**
     * Reads the whole asset text in 2048-char chunks before parsing it. Exceptions are printed and
     * swallowed, so a failure leaves citiesBean or db null. If the JSON parses but the database
     * cannot open, citiesBean is set while db stays null.
     */
    public void initAll(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open("cities.json"));
            char[] buffer = new char[2048];
            int readLength = 0;
            StringBuilder stringBuilder = new StringBuilder();
            while ((readLength = inputStreamReader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, readLength);
            }
            inputStreamReader.close();
            citiesBean = new Gson().fromJson(stringBuilder.toString(), CitiesBean.class);
            File databaseFile = context.getDatabasePath("phone.db");
            String path = databaseFile.getPath();
            // Opening read-only requires phone.db to already exist at the app's database path;
            // nothing here creates or copies it.
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until initAll has loaded the city tree. The bean's province and city must be
     * non-null, because String.startsWith throws on a null argument.
     */
    public LocationHistory getLocation(NumberAddressBean numberAddressBean) {
        if (citiesBean == null) {
            return null;
        }
        LocationHistory locationHistory = new LocationHistory();
        locationHistory.setUserName(numberAddressBean.getPhone());
        List<CitiesBean.DistrictsBeanX> provinces = citiesBean.getDistricts();
        for (int i = 0; i < provinces.size(); i++) {
            CitiesBean.DistrictsBeanX province = provinces.get(i);
            // Matching is by prefix: a stored name matches when it begins with the looked-up name.
            // Only the first matching province is used, because of the break below.
            if (province != null && province.getName().startsWith(numberAddressBean.getProvince())) {
                List<CitiesBean.DistrictsBeanX.DistrictsBean> cities = province.getDistricts();
                for (int j = 0; j < cities.size(); j++) {
                    CitiesBean.DistrictsBeanX.DistrictsBean city = cities.get(j);
                    if (city != null && city.getName().startsWith(numberAddressBean.getCity())) {
                        locationHistory.setLogituide(city.getCenter().getLongitude());
                        locationHistory.setLatituide(city.getCenter().getLatitude());
                        break;
                    }
                }
                // If no city matched, or either stored coordinate equals zero, the province centre
                // replaces both coordinates.
                if (locationHistory.getLatituide() == 0 || locationHistory.getLogituide() == 0) {
                    locationHistory.setLogituide(province.getCenter().getLongitude());
                    locationHistory.setLatituide(province.getCenter().getLatitude());
                }
                break;
            }
        }
        // When no province matches, only the user name has been set on the result.
        return locationHistory;
    }

    public NumberAddressBean getLocation(String number, String areaCode) {
        NumberAddressBean numberAddressBean = new NumberAddressBean();
        numberAddressBean.setPhone(number);
        // Without an open database the bean comes back holding only the phone number.
        if (db == null) {
            return numberAddressBean;
        }
        // The pattern accepts 11 digits starting with 1 and a second digit of 3, 4, 5, 7 or 8. For
        // example, 13812345678 is looked up by its first seven digits, 1381234.
        if (number.matches("^1[34578]\\d{9}$")) {
            // 进行数据库查询
            Cursor cursor = db.rawQuery("select * from t_phone where dianhua=?", new String[]{number.substring(0, 7)});
            // Only the first matching row is read; with no row the bean keeps just the phone.
            if (cursor.moveToNext()) {
                String area = cursor.getString(cursor.getColumnIndex("quhao"));
                // The stored code gets a leading zero, so 10 becomes 010.
                numberAddressBean.setArea("0" + area);
                String type = cursor.getString(cursor.getColumnIndex("wangluo"));
                numberAddressBean.setType(type);
                String province = cursor.getString(cursor.getColumnIndex("sheng"));
                numberAddressBean.setProvince(province);
                String city = cursor.getString(cursor.getColumnIndex("shi"));
                numberAddressBean.setCity(city);
            }
            cursor.close();

        } else if (number.length() == 3 && "110".equals(number)) {
            // 110 不做处理

        } else if (number.length() == 3 && "120".equals(number)) {
            // 120 不做处理

        }
        // Numbers outside the pattern, including 110 and 120, come back with only the phone set.
        return numberAddressBean;
    }
}
