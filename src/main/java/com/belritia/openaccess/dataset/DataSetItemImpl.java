package com.belritia.openaccess.dataset;

import com.belritia.openaccess.common.AbstractData;

import java.util.Locale;

/**
 * An item of a data set; its type is the lower-case name of a {@link DataSetItem.Type}.
 */
final class DataSetItemImpl extends AbstractData implements DataSetItem {
  @Override
  public String getPath() {
    return property(DataSetProperties.All.path);
  }

  @Override
  public Type getType() {
    return Type.valueOf(property(DataSetProperties.All.type).toUpperCase(Locale.ROOT));
  }

  @Override
  public String getValue() {
    return property(DataSetProperties.Cell.value);
  }

  @Override
  public String getDatabaseLoggingStatus() {
    return property(DataSetProperties.Cell.databaseLogging);
  }
}
