/*
 * A query whose results are DataViewChange objects. Instances come only from create, which passes
 * the query string to AbstractQuery, and getDataType reports the result class.
 */
package com.belritia.openaccess.dataview;

import com.belritia.openaccess.common.AbstractQuery;

public final class DataViewQuery extends AbstractQuery<DataViewChange> {
  public static final long serialVersionUID = 1L;

  private DataViewQuery(final String query) {
    super(query);
  }

  @Override
  public Class<DataViewChange> getDataType() {
    return DataViewChange.class;
  }

  public static DataViewQuery create(final String query) {
    return new DataViewQuery(query);
  }
}
