/* Stand-in for Linphone's LinphoneCall (VoIP device stand-in): a call and its current state; no media flows. */
package org.linphone.core;

public class LinphoneCall {

    public enum State {
        IncomingReceived, OutgoingInit, OutgoingProgress, Connected, StreamsRunning, Paused, Error, CallEnd, CallReleased
    }

    private final LinphoneAddress remote;
    private State state;
    private long connectedAt;

    LinphoneCall(LinphoneAddress remote, State state) {
        this.remote = remote;
        this.state = state;
    }

    void setState(State state) {
        this.state = state;
        if (state == State.Connected && connectedAt == 0) {
            connectedAt = System.currentTimeMillis();
        }
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return remote;
    }

    /** Seconds since the call was connected. */
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 1000);
    }
}
