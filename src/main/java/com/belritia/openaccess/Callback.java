package com.belritia.openaccess;

/**
 * Defines an operation to be called back at a later point in time
 * @param <D> Data type for the callback
 */
public interface Callback<D>
{
	/**
	 * Call the operation using the provided data
	 * @param data data for the operation
	 */
	void callback(D data);
}
