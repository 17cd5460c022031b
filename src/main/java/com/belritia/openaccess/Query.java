package com.belritia.openaccess;

import java.io.Serializable;

/**
 * <p>Defines a Code Store query</p>
 *
 * @param <D> Data type
 */
public interface Query<D> extends Serializable
{
	/**
	 * Get the Code Store query string
	 * @return Code Store query
	 */
	String getQuery();

	/**
	 * Get any properties associated with this query <strong>not</strong> sent to the grid as part of the query string
	 * @param key property key
	 * @return the associated property or blank
	 */
	String getProperty(String key);

	/**
	 * Return the data type to be expected from this query.
	 *
	 * @return data type
	 */
	Class<D> getDataType();


}
