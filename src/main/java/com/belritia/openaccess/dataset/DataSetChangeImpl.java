package com.belritia.openaccess.dataset;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.belritia.openaccess.common.AbstractData;

import java.util.List;

/**
 * A change of a data set query, read from the gateway's data line.
 */
public final class DataSetChangeImpl extends AbstractData implements DataSetChange {
  private Type type;
  private List<DataSetItemImpl> items = Lists.newArrayList();

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public List<DataSetItem> getItems() {
    return ImmutableList.<DataSetItem>copyOf(items);
  }
}
