/*
 * Marker interface with no methods, tagging the types that a DataViewChange can carry.
 */
package com.belritia.openaccess.dataview;

public interface DataViewChangeData {

}
