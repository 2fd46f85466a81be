/*
 * Holds the review-type labels as public static strings. The label text is the value callers
 * compare against, so two fields with equal text cannot be told apart by value.
 */
package com.ixradex.model.enums;

public class EnumReviewType extends BaseEnum {
	
	//评论类型
	public static String Expert="专家收到的直接评论";
	public static String Store="商家收到的直接评论";
	public static String Product="商品收到的直接评论";
	public static String OrderDetail="服务订单商品收到的评论";
	
	public static String StoreOrder="普通订单商家收到的评论"; 
	public static String AcrOrderDetail="配件订单配件商品收到的评论"; 
	public static String CarpoolServiceProviderOrder="拼车订单车主收到的评论"; 
	public static String CarpoolConsumerOrder="拼车订单乘客收到的评论";
	public static String DesignatedDrivingServiceProviderOrder="代驾订单司机收到的评论";
	public static String DesignatedDrivingConsumerOrder="代驾订单车主收到的评论";	
	public static String RentalCarServiceProviderOrder="租车订单提供者收到的评论";
	public static String RentalCarConsumerOrder="租车订单租用者收到的评论"; 
	/**
	 * Holds the same text as OrderDetail, so a value equal to either field matches both.
	 */
	public static String EnumReviewType_OrderDetail="服务订单商品收到的评论";
	public static String ConsultantOrder = "顾问订单收到的评价"; 
}
