/*
 * A data view cell that also has a name.
 */
package com.belritia.openaccess.dataview;

public interface DataViewHeadline extends DataViewCell {
  String getName();
}
