/*
 * One data view row with its id, name and cells. It can also be a change's data.
 */
package com.belritia.openaccess.dataview;

import java.util.List;

public interface DataViewRow extends DataViewChangeData {
  String getId();

  String getName();

  List<DataViewCell> getCells();
}
