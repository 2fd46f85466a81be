/*
 * Mutable bean for an appeal filed against an order: who filed it, its type, text and pictures,
 * and the result, when the result came and who handled it. Dates are stored as plain strings and
 * are never parsed here, so their format is whatever the producer sends. The id fields are
 * primitive ints and read 0 when unset.
 */
package com.ixradex.model.base;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class AppealViewModel {

    /**
     * Null until set; nothing here creates an empty list in its place.
     */
    private List<PicStorage> appealPics;

    public List<PicStorage> getAppealPics() {
        return appealPics;
    }

    public void setAppealPics(List<PicStorage> appealPics) {
        this.appealPics = appealPics;
    }

    /**
     * 申诉类型
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
	 * 订单编号
	 */
	private int orderId;

	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int value) {
		this.orderId = value;
	}

	/**
	 * 申诉人id
	 */
	private int appealUserId;

	
	public int getAppealUserId() {
		return appealUserId;
	}

	public void setAppealUserId(int value) {
		this.appealUserId = value;
	}

	/**
	 * 申诉内容
	 */
	private String appeal;

	
	public String getAppeal() {
		return appeal;
	}

	
	public void setAppeal(String value) {
		this.appeal = value;
	}

	/**
	 * 申诉时间
	 */
	private String appealDate;

	
	public String getAppealDate() {
		return appealDate;
	}


    public void setAppealDate(String value) {
		this.appealDate = value;
	}


    /**
	 * 申诉结果
	 */
	private String appealResult;
	public String getAppealResult() {
		return appealResult;
	}


    public void setAppealResult(String value) {
		this.appealResult = value;
	}

	/**
	 * 申诉结果时间
	 */
	private String appealResultDate;
	public String getAppealResultDate() {

		return appealResultDate;
	}

    public void setAppealResultDate(String value) {
		this.appealResultDate = value;
	}


	 /**
	 * 申诉结果经办人
	 */
	private int appealHandledUserId;
	
	
	public int getAppealHandledUserId() {
		return appealHandledUserId;
	}

	public void setAppealHandledUserId(int value) {
		this.appealHandledUserId = value;
	}

}
