package com.ixradex.database;

public class DBResult {
}
