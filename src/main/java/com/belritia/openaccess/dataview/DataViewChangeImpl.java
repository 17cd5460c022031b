package com.belritia.openaccess.dataview;

import com.google.common.base.MoreObjects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.belritia.openaccess.common.AbstractData;
import com.belritia.openaccess.common.Severity;

/**
 * A change of a data view query. Its payload is kept as read and takes the class that the change's
 * type calls for when asked.
 */
public final class DataViewChangeImpl extends AbstractData implements DataViewChange {
  private static final Gson GSON = new Gson();

  private String sourceId;
  private Type type;
  private Severity severity;
  private int row;
  private int column;
  private JsonElement data;

  @Override
  public String getSourceId() {
    return sourceId;
  }

  @Override
  public Type getType() {
    return type;
  }

  /**
   * @return the severity, or UNDEFINED when the change has none
   */
  @Override
  public Severity getSeverity() {
    return MoreObjects.firstNonNull(severity, Severity.UNDEFINED);
  }

  @Override
  public int getRow() {
    return row;
  }

  @Override
  public int getColumn() {
    return column;
  }

  /**
   * @return the view for POPULATED, a cell for CELL_UPDATE, a headline for HEADLINE_*, a row for
   *         ROW_*, else null
   */
  @Override
  public DataViewChangeData getData() {
    switch (type) {
      case POPULATED:
        return GSON.fromJson(data, DataViewImpl.class);
      case CELL_UPDATE:
      case HEADLINE_ADDED:
      case HEADLINE_REMOVED:
      case HEADLINE_UPDATED:
        return GSON.fromJson(data, DataViewCellImpl.class);
      case ROW_ADDED:
      case ROW_REMOVED:
        return GSON.fromJson(data, DataViewRowImpl.class);
      default:
        return null;
    }
  }
}
