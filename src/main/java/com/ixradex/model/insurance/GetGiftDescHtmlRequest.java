/*
 * Request holder with a solution id and two amounts stored as primitives, so each defaults to 0 or
 * 0.0 rather than null; the fields are capitalized but the accessors follow bean naming.
 */
package com.ixradex.model.insurance;

public class GetGiftDescHtmlRequest
{
    private int SolutionId;

    public int getSolutionId(){ return SolutionId;}
    public void setSolutionId(int solutionId)
    {
        SolutionId = solutionId;
    }


    private double FinalAmount;
    public double getFinalAmount(){return FinalAmount;}
    public void setFinalAmount(double finalAmount)
    {
        FinalAmount = finalAmount;
    }

    private double CommercialAmount;
    public double getCommercialAmount(){return CommercialAmount;}
    public void setCommercialAmount(double commercialAmount)
    {
        this.CommercialAmount = commercialAmount;
    }
}
