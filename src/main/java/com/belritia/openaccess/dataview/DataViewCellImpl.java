package com.belritia.openaccess.dataview;

import com.belritia.openaccess.common.AbstractData;

/**
 * A cell of a data view, or a headline, whose name is a property like its other values.
 */
final class DataViewCellImpl extends AbstractData implements DataViewHeadline {
  @Override
  public String getId() {
    return property(DataViewProperties.All.id);
  }

  @Override
  public String getValue() {
    return property(DataViewProperties.Cell.value);
  }

  @Override
  public String getDatabaseLoggingStatus() {
    return property(DataViewProperties.Cell.databaseLoggingState);
  }
}
