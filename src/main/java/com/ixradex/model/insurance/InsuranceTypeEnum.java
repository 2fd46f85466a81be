/*
 * Groups insurance type codes as string constants rather than a Java enum, so they are compared
 * with String.equals against codes kept as text. The class has no instances or methods.
 */
package com.ixradex.model.insurance;

public class InsuranceTypeEnum {
	public static final String THIRD_PARTY_INSURANCE = "68";
	public static final String CAR_SCRATCH_INSURANCE = "75";
	public static final String MOTOR_VEHICLE_STEAL_INSURANCE = "74";
	public static final String DRIVER_DUTY_INSURANCE = "73";
	public static final String PASSGER_DUTY_INSURANCE = "89";
	public static final String GLASS_BROKEN_INSURANCE = "34";
	public static final String MAJOR_FACTORY_INSTANCE = "85";
	public static final String MOTOR_VEHICLE_LOSS_INSURANCE = "63";//车损险
	public static final String SELF_IGNITE_LOSS_INSURANCE = "36";//自燃险(涉水险包括在内)
}
