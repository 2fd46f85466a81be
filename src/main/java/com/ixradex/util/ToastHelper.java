package com.ixradex.util;

import android.widget.Toast;

import com.ixradex.ExiuApplication;

public class ToastHelper {

    public static void show(String message) {
        Toast.makeText(ExiuApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
