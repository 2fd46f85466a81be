/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.ixradex.model.expert;

public class QueryStoreExpertViewModel
{
}
