// Stand-in for the maker's com.elnorex.ad constants: the default cache name for official-account (GZH) data.
package com.elnorex.ad.utils;

public interface IData {

    String DEFAULT_GZH_CACHE = "gzh_cache";
}
