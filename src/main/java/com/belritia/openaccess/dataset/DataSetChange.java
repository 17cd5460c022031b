/*
 * A change to a data set, tagged ADD, REMOVE or UPDATE, with the items it affects.
 */
package com.belritia.openaccess.dataset;

import com.belritia.openaccess.Data;

import java.util.List;

public interface DataSetChange extends Data {
  Type getType();

  List<DataSetItem> getItems();


  enum Type {
    ADD, REMOVE, UPDATE
  };

}
