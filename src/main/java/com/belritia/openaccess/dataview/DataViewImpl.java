package com.belritia.openaccess.dataview;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.belritia.openaccess.common.AbstractData;

import java.util.List;

final class DataViewImpl extends AbstractData implements DataView {
  private String rowHeader;
  private List<String> columnHeaders = Lists.newArrayList();
  private List<DataViewCellImpl> headlines = Lists.newArrayList();
  private List<DataViewRowImpl> rows = Lists.newArrayList();

  @Override
  public String getId() {
    return property(DataViewProperties.All.id);
  }

  @Override
  public String getRowHeader() {
    return rowHeader;
  }

  @Override
  public List<String> getColumnHeaders() {
    return columnHeaders;
  }

  @Override
  public List<DataViewHeadline> getHeadlines() {
    return ImmutableList.<DataViewHeadline>copyOf(headlines);
  }

  @Override
  public List<DataViewRow> getRows() {
    return ImmutableList.<DataViewRow>copyOf(rows);
  }

  /**
   * @return the sample interval, or null when it is missing
   */
  @Override
  public Integer getSampleInterval() {
    String interval = property(DataViewProperties.DataView.sampleInterval);
    return interval == null ? null : Integer.valueOf(interval);
  }

  @Override
  public String getSampleInfo() {
    return property(DataViewProperties.DataView.sampleInfo);
  }
}
