/*
 * Empty request class declaring no fields or methods; it holds no state.
 */
package com.ixradex.model.review;

public class QueryAcrReviewRequest
{
}
