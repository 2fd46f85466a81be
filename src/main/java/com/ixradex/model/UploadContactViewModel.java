package com.ixradex.model;

public class UploadContactViewModel {
}
