/*
 * Maps each step id to a new Runnable and groups the ids into the three start-up phases.
 */
package com.garvara.initialize;

/**
 * The app's start-up steps by id. Lib steps run in attachBaseContext (not in ":service"
 * processes), config steps in onCreate of every process, service steps on an io thread each time
 * the splash asks for the GUID, so those must be safe to run again.
 */
public final class StepManager {

    public static final int STEP_FRESCO = 1;
    public static final int STEP_DEVICE = 2;
    public static final int STEP_DATABASE = 3;

    /**
     * Empty, so no lib steps run.
     */
    public static int[] libStepIds = {};

    public static int[] configStepIds = {STEP_FRESCO, STEP_DATABASE};

    public static int[] serviceStepIds = {STEP_DEVICE};

    private StepManager() {
    }

    public static Runnable getStep(int id) {
        switch (id) {
            case STEP_FRESCO:
                return new FrescoStep();
            case STEP_DEVICE:
                return new DeviceStep();
            case STEP_DATABASE:
                return new DatabaseStep();
            default:
                // Every id placed in the phase arrays needs a case here, or fetching its step
                // throws.
                throw new IllegalArgumentException("no step " + id);
        }
    }
}
