/*
 * Serializable holder of a formatted address, three administrative area levels, latitude and
 * longitude, with public fields and no logic.
 */
package com.fenvatro.common.model;

import java.io.Serializable;

public class AddressBase
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String formatted_address;
    public String administrative_area_level_1;
    public String administrative_area_level_2;
    public String administrative_area_level_3;
    public double latitude;
    public double longitude;
}
