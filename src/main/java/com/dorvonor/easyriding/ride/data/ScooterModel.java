/*
 * Holds the per-model constants that RideDataHandler reads: bound and level bytes and threshold
 * speeds for configuration commands, the range code for speed and cadence conversion, and the
 * model code that picks the assist-percent table. Instances come only from the two static
 * factories, because the constructor is private. The setters return this so the factories can
 * chain them. createFromCode selects a preset by code string and createByIndex by number, and both
 * fall back to a default preset for unknown input.
 */
package com.dorvonor.easyriding.ride.data;

import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.RNDApplication;

public class ScooterModel {
    private int lowBound;
    private int midBound;
    private int highBound;
    private int auxLevel;
    private int tailLevel;
    private int powerLevel;
    /**
     * Scales rotation values in toSpeed, toCadence and buildCommand; every preset uses either 201
     * or 260.
     */
    private int rangeCode;
    /**
     * Selects the breakpoint table in toAssistPercent; presets use 0x0A28 or 0x0C80, and any other
     * code would get no table.
     */
    private int modelCode;
    /**
     * Start, stop and cutoff speeds are encoded into commands 0, 1 and 2, and getSelectedSpeed
     * returns them for speed sources 0, 1 and 2.
     */
    private float startSpeed;
    private float stopSpeed;
    private float cutoffSpeed;
    private String modelName;

    private ScooterModel(){

    }

    /**
     * "FA09" and every unrecognised code share the default branch. A null code throws
     * NullPointerException from the string switch.
     */
    public static ScooterModel createFromCode(String code){
        switch (code){
            case "FA06":
                ScooterModel f15=new ScooterModel();
                f15.setMidBound(50)
                        .setHighBound(50)
                        .setLowBound(50)
                        .setModelCode(0x0A28)
                        .setRangeCode(201)
                        .setAuxLevel(21)
                        .setTailLevel(23)
                        .setPowerLevel(25)
                        .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                        .setStopSpeed(RNDApplication.isDebug()?20f:20f)
                        .setCutoffSpeed(RNDApplication.isDebug()?24f:25f)
                        .setModelName("F15");
                return f15;
            case "FA07":
                ScooterModel f16=new ScooterModel();
                // Matches the previous preset except for range code 260, a non-debug cutoff of 33
                // and its name.
                f16.setMidBound(50)
                        .setHighBound(50)
                        .setLowBound(50)
                        .setModelCode(0x0A28)
                        .setRangeCode(260)
                        .setAuxLevel(21)
                        .setTailLevel(23)
                        .setPowerLevel(25)
                        .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                        .setStopSpeed(RNDApplication.isDebug()?20f:20f)
                        .setCutoffSpeed(RNDApplication.isDebug()?24f:33f)
                        .setModelName("F16");
                return f16;
            case "FA09":
            default:
                // Holds the same values as the "FA07" preset apart from the name.
                ScooterModel m1=new ScooterModel();
                m1.setMidBound(50)
                        .setHighBound(50)
                        .setLowBound(50)
                        .setModelCode(0x0A28)
                        .setRangeCode(260)
                        .setAuxLevel(21)
                        .setTailLevel(23)
                        .setPowerLevel(25)
                        .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                        .setStopSpeed(RNDApplication.isDebug()?20f:20f)
                        .setCutoffSpeed(RNDApplication.isDebug()?24f:33f)
                        .setModelName("M1");
                return m1;

        }
    }
    /**
     * Bound bytes become the second byte of commands 0, 1 and 2 in buildCommand: low for 0, mid
     * for 1, high for 2.
     */
    public int getLowBound() {
        return lowBound;
    }

    public ScooterModel setLowBound(int lowBound) {
        this.lowBound = lowBound;
        return this;
    }

    public ScooterModel setMidBound(int midBound) {
        this.midBound = midBound;
        return this;
    }

    public ScooterModel setHighBound(int highBound) {
        this.highBound = highBound;
        return this;
    }

    public int getMidBound() {
        return midBound;
    }

    public int getHighBound() {
        return highBound;
    }

    /**
     * Level bytes become the third byte of those commands: aux for 0, tail for 1, power for 2.
     */
    public int getAuxLevel() {
        return auxLevel;
    }

    public int getTailLevel() {
        return tailLevel;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public String getModelName() {
        return modelName;
    }

    public int getRangeCode() {
        return rangeCode;
    }

    public ScooterModel setStopSpeed(float stopSpeed) {
        this.stopSpeed = stopSpeed;
        return this;
    }

    public ScooterModel setAuxLevel(int auxLevel) {
        this.auxLevel = auxLevel;
        return this;
    }

    public ScooterModel setTailLevel(int tailLevel) {
        this.tailLevel = tailLevel;
        return this;
    }

    public ScooterModel setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
        return this;
    }

    public ScooterModel setRangeCode(int rangeCode) {
        this.rangeCode = rangeCode;
        return this;
    }

    public ScooterModel setCutoffSpeed(float cutoffSpeed) {
        this.cutoffSpeed = cutoffSpeed;
        return this;
    }

    public ScooterModel setModelName(String modelName) {
        this.modelName = modelName;
        return this;
    }

    //preset models by index; any other index gets the generic preset
    public static ScooterModel createByIndex(int i){
        // All five presets are built on every call, each reading its display name from string
        // resources through the application context, so that context must be available. A new
        // object is returned each time, and callers never share an instance.
        ScooterModel model=null;
        ScooterModel e10x7=new ScooterModel();
        // Presets 1 to 4 share range code 260, the level bytes 20, 25 and 26, and non-debug stop
        // and cutoff speeds of 25 and 30. They differ in bound bytes (low 31 to 34, mid 46 to 49,
        // high 51 to 54) and in model code.
        e10x7.setMidBound(46)
                .setHighBound(51)
                .setLowBound(31)
                .setModelCode(0x0C80)
                .setRangeCode(260)
                .setAuxLevel(20)
                .setTailLevel(25)
                .setPowerLevel(26)
                .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                .setStopSpeed(RNDApplication.isDebug()?20f:25f)
                .setCutoffSpeed(RNDApplication.isDebug()?24f:30f)
                .setModelName(RNDApplication.getContext().getString(R.string.scooter_e10x1));
        ScooterModel e10x5=new ScooterModel();
        e10x5.setMidBound(47)
                .setHighBound(52)
                .setLowBound(32)
                .setModelCode(0x0C80)
                .setRangeCode(260)
                .setAuxLevel(20)
                .setTailLevel(25)
                .setPowerLevel(26)
                .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                .setStopSpeed(RNDApplication.isDebug()?20f:25f)
                .setCutoffSpeed(RNDApplication.isDebug()?24f:30f)
                .setModelName(RNDApplication.getContext().getString(R.string.scooter_e10x5y));
        ScooterModel e7=new ScooterModel();
        e7.setMidBound(48)
                .setHighBound(53)
                .setLowBound(33)
                .setModelCode(0x0A28)
                .setRangeCode(260)
                .setAuxLevel(20)
                .setTailLevel(25)
                .setPowerLevel(26)
                .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                .setStopSpeed(RNDApplication.isDebug()?20f:25f)
                .setCutoffSpeed(RNDApplication.isDebug()?24f:30f)
                .setModelName(RNDApplication.getContext().getString(R.string.scooter_e7));
        ScooterModel legacyI10x5=new ScooterModel();
        legacyI10x5.setMidBound(49)
                .setHighBound(54)
                .setLowBound(34)
                .setModelCode(0x0C80)
                .setRangeCode(260)
                .setAuxLevel(20)
                .setTailLevel(25)
                .setPowerLevel(26)
                .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                .setStopSpeed(RNDApplication.isDebug()?20f:25f)
                .setCutoffSpeed(RNDApplication.isDebug()?24f:30f)
                .setModelName(RNDApplication.getContext().getString(R.string.scooter_i10x5j));
        // Chosen for 0, negative numbers and anything above 4. Unlike the numbered presets it uses
        // range code 201, bounds 30, 45 and 50, and non-debug stop and cutoff speeds of 20 and 25.
        ScooterModel generic=new ScooterModel();
        generic.setMidBound(45)
                .setHighBound(50)
                .setLowBound(30)
                .setModelCode(0x0A28)
                .setRangeCode(201)
                .setAuxLevel(20)
                .setTailLevel(25)
                .setPowerLevel(26)
                .setStartSpeed(RNDApplication.isDebug()?12f:12f)
                .setStopSpeed(RNDApplication.isDebug()?20f:20f)
                .setCutoffSpeed(RNDApplication.isDebug()?24f:25f)
                .setModelName(RNDApplication.getContext().getString(R.string.scooter_generic));
        switch (i){
            case 1:
                model =e10x7;
                break;
            case 2:
                model=e10x5;
                break;
            case 3:
                model=e7;
                break;
            case 4:
                model=legacyI10x5;
                break;
            default:
                model=generic;
                break;
        }
        return model;
    }

    public ScooterModel setStartSpeed(float startSpeed) {
        this.startSpeed = startSpeed;
        return this;
    }

    public int getModelCode() {
        return modelCode;
    }

    public ScooterModel setModelCode(int modelCode) {
        this.modelCode = modelCode;
        return this;
    }

    public float getStartSpeed() {
        return startSpeed;
    }

    public float getStopSpeed() {
        return stopSpeed;
    }

    public float getCutoffSpeed() {
        return cutoffSpeed;
    }
}
