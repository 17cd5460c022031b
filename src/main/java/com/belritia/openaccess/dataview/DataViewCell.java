/*
 * One cell of a data view, with its value, severity and status flags. As DataViewChangeData, a
 * cell can be carried by a change.
 */
package com.belritia.openaccess.dataview;

import com.belritia.openaccess.Data;
import com.belritia.openaccess.common.Severity;

public interface DataViewCell extends Data, DataViewChangeData {
  String getId();

  String getValue();

  Severity getSeverity();

  boolean isSnoozed();

  boolean isActive();

  String getDatabaseLoggingStatus();

  boolean hasKnowledgeBase();

  boolean isAssignedToUser();
}
