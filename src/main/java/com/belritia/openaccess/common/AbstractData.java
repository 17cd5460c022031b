package com.belritia.openaccess.common;

import com.google.common.collect.Maps;
import com.belritia.openaccess.Data;

import java.util.Map;

/**
 * A Data read from the gateway. Its getters read the properties that {@link DataProperties.All}
 * names; subclasses read their own kind's properties with {@link #property(Enum)}.
 */
public abstract class AbstractData implements Data
{
    private Map<String, String> properties = Maps.newHashMap();

    @Override
    public final Map<String, String> getProperties()
    {
        return properties;
    }

    /**
     * @param key a constant of a property enum, whose name is the property's key
     * @return the property's value, or null when it is missing
     */
    protected final String property(Enum<?> key)
    {
        return properties.get(key.name());
    }

    private boolean flag(DataProperties.All key)
    {
        return Boolean.parseBoolean(property(key));
    }

    public String getName()
    {
        return property(DataProperties.All.name);
    }

    /**
     * @return the severity, or UNDEFINED when it is missing
     */
    public Severity getSeverity()
    {
        String severity = property(DataProperties.All.severity);
        return severity == null ? Severity.UNDEFINED : Severity.valueOf(severity);
    }

    public boolean isSnoozed()
    {
        return flag(DataProperties.All.snoozed);
    }

    public boolean isActive()
    {
        return !flag(DataProperties.All.inactive);
    }

    public boolean hasKnowledgeBase()
    {
        return flag(DataProperties.All.knowledgeBase);
    }

    public boolean isAssignedToUser()
    {
        return flag(DataProperties.All.userAssigned);
    }

    public boolean hasSnoozedDescendant()
    {
        return flag(DataProperties.All.snoozedDescendant);
    }
}
