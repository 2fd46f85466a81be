package com.ixradex.util;

public class SortHeaderUtil extends SortHeaderHelper {
}
