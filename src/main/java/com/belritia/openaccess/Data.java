package com.belritia.openaccess;

import java.util.Map;

/**
 * A data item whose properties are keyed and valued by strings.
 */
public interface Data
{
    /**
     * Get the properties of this data
     *
     * @return properties of this data
     */
    Map<String, String> getProperties();
}
