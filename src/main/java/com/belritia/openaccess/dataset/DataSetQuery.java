/*
 * A query whose results are DataSetChange objects. Instances come only from create, which passes
 * the query string to AbstractQuery, and getDataType reports the result class.
 */
package com.belritia.openaccess.dataset;

import com.belritia.openaccess.common.AbstractQuery;

public final class DataSetQuery extends AbstractQuery<DataSetChange> {
  public static final long serialVersionUID = 1L;

  private DataSetQuery(final String query) {
    super(query);
  }

  @Override
  public Class<DataSetChange> getDataType() {
    return DataSetChange.class;
  }

  public static DataSetQuery create(final String query) {
    return new DataSetQuery(query);
  }
}
