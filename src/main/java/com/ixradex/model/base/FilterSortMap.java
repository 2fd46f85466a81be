package com.ixradex.model.base;

/**
 * Marker type with no methods. FilterSortMap1 holds raw maps and FilterSortMap2 holds typed
 * FilterMap and SortMap objects.
 */
public interface FilterSortMap {
}
