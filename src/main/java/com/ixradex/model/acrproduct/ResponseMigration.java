package com.ixradex.model.acrproduct;

public class ResponseMigration {
}
