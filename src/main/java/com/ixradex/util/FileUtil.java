package com.ixradex.util;

public class FileUtil extends FileHelper {
}
