package com.ixradex.util;

public class MenuItemHelper extends SortHeaderHelper {
}
