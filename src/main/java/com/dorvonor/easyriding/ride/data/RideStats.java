/*
 * Holds the ride figures that RideDataHandler updates. Average speed divides cadence gained since
 * the baseline by duration's packet count, scaled by 3600, and is 0 before any moving packet.
 */
package com.dorvonor.easyriding.ride.data;

public abstract class RideStats {
    long duration=0;
    double speed=0;
    float power=0;
    float cadence=0;
    float initialCadence =0;
    public float getAverageSpeed(){
        if(getDuration()==0)return 0;
        return getNetCadence()/getDuration()*3600;
    }
    public float getPower(){
        return power;
    }
    public float getCadence() {
        return cadence;
    }
    public float getNetCadence(){
        return cadence - initialCadence;
    }
    public long getDuration(){
        return duration;
    }

    public double getSpeed() {
        return speed;
    }
}
