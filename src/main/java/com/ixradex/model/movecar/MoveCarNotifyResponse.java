package com.ixradex.model.movecar;

public class MoveCarNotifyResponse {
}
