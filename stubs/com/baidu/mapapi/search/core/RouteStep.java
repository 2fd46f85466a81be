/* Stand-in for the Baidu search SDK's RouteStep: distance, entrance point and instruction of a step. */
package com.baidu.mapapi.search.core;

public class RouteStep {
    private final int distance;
    private final RouteNode entrance;
    private final String instructions;

    protected RouteStep(int distance, RouteNode entrance, String instructions) {
        this.distance = distance;
        this.entrance = entrance;
        this.instructions = instructions;
    }

    public int getDistance() {
        return distance;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public String getInstructions() {
        return instructions;
    }
}
