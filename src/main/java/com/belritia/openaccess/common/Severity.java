package com.belritia.openaccess.common;

/**
 * Enumeration of possible severity values
 */
public enum Severity
{
    /**
     * Ranking follows declaration order: isWorseThan compares ordinals, UNDEFINED ranks below OK,
     * and WORST is the last constant.
     */
    UNDEFINED,
    OK,
    WARNING,
    CRITICAL;

    public static final Severity WORST = Severity.values()[Severity.values().length-1];

    /**
     * Simple predicate to determine if this severity is worse than the provided {@code severity}
     * @param severity to measure against
     * @return if this severity is worse than the provided {@code severity}
     */
    public boolean isWorseThan(Severity severity)
    {
        return this.ordinal() > severity.ordinal();
    }
}
