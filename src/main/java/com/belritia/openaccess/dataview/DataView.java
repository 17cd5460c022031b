/*
 * Read-only view of a data view: its id, headers, headlines, rows, severity and sample details. As
 * DataViewChangeData, a whole view can be a change's payload.
 */
package com.belritia.openaccess.dataview;

import com.belritia.openaccess.Data;
import com.belritia.openaccess.common.Severity;

import java.util.List;

public interface DataView extends Data, DataViewChangeData {
  String getId();

  String getRowHeader();

  List<String> getColumnHeaders();

  List<DataViewHeadline> getHeadlines();

  List<DataViewRow> getRows();

  Severity getSeverity();

  Integer getSampleInterval();

  String getSampleInfo();
}
