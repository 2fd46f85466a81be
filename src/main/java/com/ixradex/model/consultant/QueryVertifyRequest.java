/*
 * Declares an empty request type with no fields or methods.
 */
package com.ixradex.model.consultant;

public class QueryVertifyRequest {
}
