package com.belritia.openaccess.dataview;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

final class DataViewRowImpl implements DataViewRow {
  private String id;
  private String name;
  private List<DataViewCellImpl> cells = Lists.newArrayList();

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public List<DataViewCell> getCells() {
    return ImmutableList.<DataViewCell>copyOf(cells);
  }
}
