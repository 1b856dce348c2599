/*
 * Turns raw packets from the scooter into ride figures and builds the configuration commands sent
 * back to it, with one ScooterModel supplying the conversion constants. parsePacket decodes fields
 * at fixed byte offsets and then updates the speed, power, cadence and duration fields inherited
 * from RideStats. The application's session id picks between two behaviours. For "00", power comes
 * from per-model piecewise tables averaged over past readings, and commands carry speed
 * thresholds. Otherwise, power is interpolated from one fixed table and commands only select a
 * preset number.
 */
package com.dorvonor.easyriding.ride.data;

import android.util.Log;

import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.util.ByteFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class RideDataHandler extends RideStats{
    final ScooterModel model;
    int rawPower;
    int rawSpeed;
    int rawCadence;
    int mode;
    /**
     * Chooses which model speed getSelectedSpeed returns; it can be changed later through
     * setSpeedSource.
     */
    int speedSource;
    private final int historySize=10;
    /**
     * Read only by toCadence.
     */
    private final int defaultWheelLength=201;
    /**
     * Past assist percentages, oldest first, kept across calls for the whole life of the handler
     * and fed only on the "00" path.
     */
    private Queue<Float> powerHistory;
    public RideDataHandler(ScooterModel model,int speedSource) {
        this.model=model;
        this.speedSource =speedSource;
        powerHistory=new LinkedList<>();
    }
    /**
     * Maps a raw power reading to an assist percent from 0 to 100. On the "00" path, each model
     * code has its own breakpoints, and between two breakpoints the result climbs linearly across
     * a 10-point band. The new value is then averaged with the stored history. A model code with
     * no case leaves the value at 0 before averaging.
     */
    float toAssistPercent(int rawReading) {
        float res=0;
        if(((RNDApplication) RNDApplication.getContext()).getSessionId().equals("00")) {
            switch (model.getModelCode()) {
                case 0x0A28:

                    // A reading above 380 saturates at 100 and one of 298 or below gives 1. For
                    // example, 350 lands in the band above 348: 70 + (2/9)*10 ≈ 72.2.
                    if (rawReading <= 380) {
                        if (rawReading > 298) {
                            if (rawReading > 368) {
                                res = 90f + ((rawReading - 368) / 12f) * 10f;
                            } else if (rawReading > 357) {
                                res = 80f + ((rawReading - 357) / 11f) * 10f;
                            } else if (rawReading > 348) {
                                res = 70f + ((rawReading - 348) / 9f) * 10f;
                            } else if (rawReading > 340) {
                                res = 60f + ((rawReading - 340) / 8f) * 10f;
                            } else if (rawReading > 333) {
                                res = 50f + ((rawReading - 333) / 7f) * 10f;
                            } else if (rawReading > 330) {
                                res = 40f + ((rawReading - 330) / 3f) * 10f;
                            } else if (rawReading > 327) {
                                res = 30f + ((rawReading - 327) / 3f) * 10f;
                            } else if (rawReading > 323) {
                                res = 20f + ((rawReading - 323) / 4f) * 10f;
                            } else if (rawReading > 315) {
                                res = 10f + ((rawReading - 315) / 8f) * 10f;
                            } else if (rawReading > 298) {
                                res = 1f + ((rawReading - 298) / 17f) * 10f;
                            }
                            else {
                                res = 0f;
                            }
                        } else {
                            res = 1f;
                        }
                    } else {
                        res = 100f;
                    }
                    break;
                case 0x0C80:
                    // Same scheme with the breakpoints for model code 0x0C80; 284 or below gives
                    // 1.
                    if (rawReading <= 380) {
                        if (rawReading > 284) {

                            if (rawReading > 373) {
                                res = 90f + ((rawReading - 373) / 7f) * 10f;
                            } else if (rawReading > 364) {
                                res = 80f + ((rawReading - 364) / 9f) * 10f;
                            } else if (rawReading > 356) {
                                res = 70f + ((rawReading - 356) / 8f) * 10f;
                            } else if (rawReading > 347) {
                                res = 60f + ((rawReading - 347) / 9f) * 10f;
                            } else if (rawReading > 338) {
                                res = 50f + ((rawReading - 338) / 9f) * 10f;
                            } else if (rawReading > 331) {
                                res = 40f + ((rawReading - 331) / 7f) * 10f;
                            } else if (rawReading > 325) {
                                res = 30f + ((rawReading - 325) / 6f) * 10f;
                            } else if (rawReading > 318) {
                                res = 20f + ((rawReading - 318) / 7f) * 10f;
                            } else if (rawReading > 306) {
                                res = 10f + ((rawReading - 306) / 12f) * 10f;
                            } else if (rawReading > 284) {
                                res = 1f + ((rawReading - 284) / 22f) * 10f;
                            } else {
                                res = 0f;
                            }
                        } else {
                            res = 1f;
                        }
                    } else {
                        res = 100f;
                    }
                    break;
            }
            // smooth the value over the most recent readings
            if(powerHistory.size()>historySize){
                powerHistory.poll();
            }
            powerHistory.offer(res);
            float total=0;
            for(Float value:powerHistory){
                total+=value;
            }
            total/=powerHistory.size();
            return total;
        }else{
            // speeds holds the reading at each 10 percent step, with index 0 for 0% and index 10
            // for 100%. Readings at or beyond either end clamp to 0 or 100 before the search.
            double [] datapoint=new double[]{31.4,34.5,35.41,35.85,36.18,36.5,37.22,38.16,39.11, 40.26, 41.52};
            double [] speeds=new double[]{582.0,640.0,657.0,666.0,672.0,678.0,691.0,709.0,726.0,748.0,772};
            if(rawReading>=speeds[10]){
                return 100;
            }
            if(rawReading<=speeds[0]){
                return 0;
            }
            // The search returns the index of the largest step not above the reading, which is the
            // lower end of its band. For example, 700 gives index 6 (691), so 60 + (9/18)*10 = 65.
            int index=binarySearch(speeds,rawReading,1,11);
            return Math.round(index*10+(rawReading-speeds[index])/(speeds[index+1]-speeds[index])*10);
        }

    }

    /**
     * Computes value / 500 * 201 / rangeCode; for example, 5000 with range code 201 gives 10.
     */
    float toCadence(int value){
        return (value/500f*defaultWheelLength)/model.getRangeCode();
    }
    /**
     * Builds the write payload for preset select 0, 1 or 2. On the "00" path it is 5 bytes: 0x44,
     * the model's bound byte, its level byte, then the threshold speed as a two-byte rotation
     * value; that conversion is the inverse of toSpeed. A select outside 0..2 sets only the first
     * byte and leaves the rest zero. Otherwise the payload is 4 bytes: F0 4C 03 and select+1.
     */
    public byte[] buildCommand(int select){
        if(((RNDApplication) RNDApplication.getContext()).getSessionId().equals("00")) {
            List<Integer> command = new ArrayList<>();
            command.add(0x44);
            byte[] data = new byte[5];
            switch (select) {
                case 0:
                    command.add(model.getLowBound());
                    command.add(model.getAuxLevel());
                    // Example: a start speed of 12 with range code 201 gives 12/60*1e6/π/201 ≈
                    // 316.7, which rounds to 317.
                    int[] res = ByteFormatter.toBytePair((int) Math.round(model.getStartSpeed() / 60f * 1000 * 1000 / Math.PI / model.getRangeCode()));
                    command.add(res[0]);
                    command.add(res[1]);
                    break;
                case 1:
                    command.add(model.getMidBound());
                    command.add(model.getTailLevel());
                    res = ByteFormatter.toBytePair((int) Math.round(model.getStopSpeed() / 60f * 1000 * 1000 / Math.PI / model.getRangeCode()));
                    command.add(res[0]);
                    command.add(res[1]);
                    break;
                case 2:
                    command.add(model.getHighBound());
                    command.add(model.getPowerLevel());
                    res = ByteFormatter.toBytePair((int) Math.round(model.getCutoffSpeed() / 60f * 1000 * 1000 / Math.PI / model.getRangeCode()));
                    command.add(res[0]);
                    command.add(res[1]);
                    break;
            }
            for (int i = 0; i < command.size(); ++i) {
                // byteValue keeps the low 8 bits, so values such as 0xF0 are stored as signed
                // bytes with the same bit pattern.
                data[i] = command.get(i).byteValue();
            }
            return data;
        }else{
            List<Integer> command=new ArrayList<>();
            byte[] data=new byte[4];
            command.add(0xF0);
            command.add(0x4C);
            command.add(0x03);
            command.add(select+1);
            for(int i=0;i<command.size();++i){
                data[i]=command.get(i).byteValue();
            }
            return data;
        }
    }

    double toSpeed(int rotatingSpeed){
        // The product rotatingSpeed * rangeCode is taken in int before the float division.
        // Example: 317 with range code 201 gives 63717 / 1e6 * 60 * π ≈ 12.0, which round-trips
        // the command value above.
        return (rotatingSpeed*model.getRangeCode()/1000f/1000f*60f)*Math.PI;
    }

    public void setSpeedSource(int source) {
        this.speedSource = source;
    }

    public float getSelectedSpeed(){
        // 0 is start, 1 is stop and 2 is cutoff; any other source falls through to the start
        // speed.
        switch (speedSource){
            case 0:
                return getModel().getStartSpeed();
            case 1:
                return getModel().getStopSpeed();
            case 2:
                return getModel().getCutoffSpeed();
        }
        return getModel().getStartSpeed();
    }
    public ScooterModel getModel(){
        return model;
    }
    /**
     * Recursive search over array[start..end] in ascending order. An exact hit returns its index;
     * otherwise, once the range empties, it returns start-1, the index just below where value
     * would fit.
     */
    int binarySearch(double [] array, int value,int start,int end){
        if(start>end)return start-1;
        int mid=(start+end)/2;
        if(array[mid]>value){
            return binarySearch(array,value,start,mid-1);
        }else if(array[mid]<value){
            return binarySearch(array,value,mid+1,end);
        }else return mid;
    }

    /**
     * update power,speed and cadence
     */
    public void parsePacket(byte[] data){
        // Byte 4 is the mode, 6-7 the rotation value, 8-9 power and 10-13 a cadence counter, so
        // data must hold at least 14 bytes.
        mode = ByteFormatter.toUnsignedInt(data[4]);
        rawSpeed = ByteFormatter.toInt(new byte[]{data[6], data[7]});
        Log.d("rotatingSpeed",rawSpeed+"");
        rawPower = ByteFormatter.toInt(new byte[]{data[8], data[9]});
        rawCadence = ByteFormatter.toInt(new byte[]{data[10], data[11], data[12], data[13]});
        speed = toSpeed(rawSpeed);
        // duration grows by one per packet while speed exceeds 3, so it counts moving packets
        // rather than wall time.
        if (speed > 3) {
            duration += 1;
        }
        // Power is refreshed only when mode is not 0x05 and speed is below 3. Otherwise the
        // previous value stays and the smoothing history is not fed.
        if (mode != 0x05 && speed<3) {
            power = toAssistPercent(rawPower);
        }
        cadence= toCadence(rawCadence);
        // The first nonzero cadence becomes the baseline for getNetCadence; while cadence reads 0
        // the baseline stays unset.
        if(initialCadence ==0)
            initialCadence =cadence;
    }

}
