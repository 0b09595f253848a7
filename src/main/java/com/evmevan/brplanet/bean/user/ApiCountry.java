/*
 * Pairs a country code with its display name.
 */
package com.evmevan.brplanet.bean.user;

public class ApiCountry {
    public String code;
    public String name;
}
