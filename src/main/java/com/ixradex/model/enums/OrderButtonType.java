package com.ixradex.model.enums;

/**
 * The buttons of a rental order's detail page.
 */
public enum OrderButtonType {
    ORDER_CANCEL,
    ORDER_REPULSE,
    ORDER_CONFIRM,
    ORDER_PAY,
    TAKEN_SHAPE,
    ORDER_TERMINATION,
    COMPLAINT,
    HAVE_COMPLAINT,
    COMMENT,
    HAVE_COMMENT
}
