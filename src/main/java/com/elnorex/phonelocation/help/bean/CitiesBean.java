/*
 * Holds a two-level region list: the top list holds provinces, each with a centre point and a list
 * of cities, and each city has its own centre. There are no setters or constructors taking values,
 * so the classes only expose what was filled in.
 */
package com.elnorex.phonelocation.help.bean;

import java.util.List;

/**
 * cities.json: provinces (districts), each with its centre and its cities (districts) with
 * theirs.
 */
public class CitiesBean {
    private List<DistrictsBeanX> districts;

    public List<DistrictsBeanX> getDistricts() {
        return districts;
    }

    /**
     * One point type serves both levels, so provinces and cities use the same longitude and
     * latitude fields.
     */
    public static class CenterBean {
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }

    public static class DistrictsBeanX {
        private String name;
        private CenterBean center;
        private List<DistrictsBean> districts;

        public String getName() {
            return name;
        }

        public CenterBean getCenter() {
            return center;
        }

        public List<DistrictsBean> getDistricts() {
            return districts;
        }

        public static class DistrictsBean {
            private String name;
            private CenterBean center;

            public String getName() {
                return name;
            }

            public CenterBean getCenter() {
                return center;
            }
        }
    }
}
