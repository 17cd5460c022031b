/*
 * Read-only view of one item in a data set, giving its path, name, kind, severity and value, plus
 * status flags such as snoozed, active and assigned to user.
 */
package com.belritia.openaccess.dataset;

import com.belritia.openaccess.Data;
import com.belritia.openaccess.common.Severity;

public interface DataSetItem extends Data {
  String getPath();

  String getName();

  Type getType();

  Severity getSeverity();

  String getValue();

  boolean isSnoozed();

  boolean isActive();

  boolean hasKnowledgeBase();

  boolean hasSnoozedDescendant();

  boolean isAssignedToUser();

  String getDatabaseLoggingStatus();

  /**
   * Kind of item, from gateway down to cell and headline.
   */
  public enum Type {
    GATEWAY, PROBE, ENTITY, SAMPLER, DATAVIEW, CELL, HEADLINE;
  }
}
