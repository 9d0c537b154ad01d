// Stand-in for Voxy's VoxyCommon (the LoD mod's entry point); no reachable registry serves Voxy. Only the members this project calls.
package me.cortex.voxy.commonImpl;

public final class VoxyCommon {
    private static final VoxyInstance INSTANCE = new VoxyInstance();

    public static VoxyInstance getInstance() { return INSTANCE; }
}
