/*
 * Empty class with no fields or methods, so each instance carries no data.
 */
package com.ixradex.model.im;

public class CatalogGroupsRequest {
}
