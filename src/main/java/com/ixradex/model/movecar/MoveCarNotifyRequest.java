package com.ixradex.model.movecar;

public class MoveCarNotifyRequest {
    private int userId;
    private String carNumber;
    private String message;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
