package com.belritia.openaccess;

/**
 * Implemented by connections, and returned by Connection.execute as the handle that cancels a
 * running query.
 */
public interface Closable
{
    /**
     * Closes the object and frees any resources for which it is responsible
     */
    void close();
}
