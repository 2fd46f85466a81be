/*
 * Request holder pairing a query solution id, which defaults to 0, with an insurers string.
 */
package com.ixradex.model.insurance;

public class GetVhlCheckInfoRequest

{

    private int querySolutionId;



    public int getQuerySolutionId()

    {

        return this.querySolutionId;

    }

    public void setQuerySolutionId(int querySolutionId)

    {

        this.querySolutionId = querySolutionId;

    }



    /**
     * A plain String, so it can hold a comma-joined list like the one
     * EnumInsurers.buildAllInsurers returns.
     */
    private String insurers;



    public String getInsurers()

    {

        return this.insurers;

    }

    public void setInsurers(String insurers)

    {

        this.insurers = insurers;

    }

}
