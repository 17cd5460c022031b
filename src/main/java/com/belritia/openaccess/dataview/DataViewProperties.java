/*
 * Enum constants naming data view properties, grouped as All, DataView and Cell. The allowed
 * database logging state values are nested under Cell.
 */
package com.belritia.openaccess.dataview;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("NM_CLASS_NAMING_CONVENTION")
@SuppressWarnings("javadoc")
public final class DataViewProperties {

  public enum All {
    id;
  }

  public enum DataView {
    sampleInterval, sampleInfo;
  }

  public enum Cell {
    value, databaseLoggingState;

    public enum databaseLoggingStateValue {
      Success, Failure
    }
  }
}
