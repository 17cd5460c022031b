/*
 * A change event for a data view, naming its source id, kind, severity, row and column. It carries
 * the affected view, row or cell as DataViewChangeData.
 */
package com.belritia.openaccess.dataview;

import com.belritia.openaccess.Data;
import com.belritia.openaccess.common.Severity;

public interface DataViewChange extends Data {
  String getSourceId();

  Type getType();

  Severity getSeverity();

  int getRow();

  int getColumn();

  DataViewChangeData getData();


  enum Type {
    POPULATED, UNPOPULATED, SEVERITY_UPDATED, CELL_UPDATE, ROW_ADDED, ROW_REMOVED, HEADLINE_ADDED, HEADLINE_REMOVED, HEADLINE_UPDATED
  };
}
