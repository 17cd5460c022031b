package com.belritia.openaccess.common;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.belritia.openaccess.Query;

import java.util.Map;

/**
 * A basic Query implementation
 * @param <D> Delta type as supported by the API
 */
public abstract class AbstractQuery<D> implements Query<D>
{
	public static final long serialVersionUID=1L;
	
	/**
	 * These properties take part in equals and hashCode, so two queries with the same text but
	 * different properties are not equal.
	 */
	private final Map<String, String> properties = Maps.newHashMap();
    private final String query;

    /**
     * Create the query
     *
     * @param query Code Store query string
     * @throws IllegalArgumentException if query is null
     */
    public AbstractQuery(String query)
    {
        Preconditions.checkArgument(query != null,"Query string cannot be null");
        this.query = query;
    }

    /**
     * Put a property associated with this query
     *
     * @param key property name
     * @param value property value
     */
    public final void addProperty(String key, String value)
    {
        properties.put(key,value);
    }

    @Override
    public final String getProperty(String key)
    {
        // A missing key and a stored null value both read back as an empty string, never null.
        return Objects.firstNonNull(properties.get(key),"");
    }

    @Override
    public final String getQuery()
    {
        return query;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Class<D> getDataType();

    /**
     * Final, so every query prints as its raw query string.
     */
    @Override
    public final String toString()
    {
        return query;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AbstractQuery))
        {
            return false;
        }

        if (o == this)
        {
            return true;
        }

        AbstractQuery other = (AbstractQuery) o;
        // The data type is compared too, so identical text with different result types gives
        // unequal queries.
        return Objects.equal(query,other.query) &&
                        Objects.equal(properties,other.properties) &&
                        Objects.equal(getDataType(),other.getDataType());
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(query,properties,getDataType());
    }
}
