package com.ixradex.fragment.data;

/**
 * Marker shared by the data-collection screens and views; each keeps its own keys.
 */
public interface IDataConst {
}
