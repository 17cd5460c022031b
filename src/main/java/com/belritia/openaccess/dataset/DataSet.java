/*
 * Read-only view of a data set: its items and one overall severity.
 */
package com.belritia.openaccess.dataset;

import com.belritia.openaccess.Data;
import com.belritia.openaccess.common.Severity;

import java.util.List;

public interface DataSet extends Data {
  List<DataSetItem> getItems();

  Severity getSeverity();
}
