package com.belritia.openaccess.common;

/**
 * General attribute properties
 */
public final class DataProperties
{
	
    /**
     * Enumeration of properties for all interested parties
     */
    public enum All
    {
        /**
         * Constants are in lower camel case, so name() gives that exact text, for example
         * knowledgeBase.
         */
        name,
        severity,
        snoozed,
        inactive,
    	knowledgeBase,
    	userAssigned,
    	snoozedDescendant;
    }
    
    /**
     * Enumeration of private properties
     */
    public enum Private
    {
    	_sn,
    	_stale;
    }
}
