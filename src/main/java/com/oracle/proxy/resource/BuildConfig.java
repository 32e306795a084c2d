package com.oracle.proxy.resource;

public final class BuildConfig {
    /** The admin-config server; a run or test points it at this machine (stubs/ serves it). */
    public static String ADMIN_CONFIG_URL = System.getProperty("neovpn.adminConfigUrl", "http://127.0.0.1:18080/config");
    /** The IP look-up server of the location check; a run or test points it at this machine. */
    public static String IP_LOOKUP_URL = System.getProperty("neovpn.ipLookupUrl", "http://127.0.0.1:18081/json");
}
