package com.belritia.openaccess;

/**
 * Defines an error operation which requires a single parameter
 */
public interface ErrorCallback
{
	/**
	 * Handle the error condition
	 * @param exception error exception object
	 */
	void error(Exception exception);
}
