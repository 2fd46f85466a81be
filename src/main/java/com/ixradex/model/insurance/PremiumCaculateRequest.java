/*
 * Request for a premium calculation. It names a saved query solution by an integer id, which reads
 * 0 if never set, and carries the InsuranceSolutionViewModel to price plus two check strings.
 */
package com.ixradex.model.insurance;

public class PremiumCaculateRequest {

    /**
     * checkCode and checkNo are public fields, so they can be set directly as well as through
     * their setters.
     */
    public String checkCode;

	public String checkNo;

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    private int querySolutionId;
	public int getQuerySolutionId() {
		return this.querySolutionId;
	}

	public void setQuerySolutionId(int value) {
		this.querySolutionId = value;
	}

	
	private InsuranceSolutionViewModel insuranceSolution;
	public InsuranceSolutionViewModel getInsuranceSolution() {
		return this.insuranceSolution;
	}

	public void setInsuranceSolution(InsuranceSolutionViewModel value) {
		this.insuranceSolution = value;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}


}
