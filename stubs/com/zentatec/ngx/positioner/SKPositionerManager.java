// Stand-in for the com.zentatec.ngx map SDK's SKPositionerManager: keeps the last GPS position reported.
package com.zentatec.ngx.positioner;

public class SKPositionerManager {
    public static final SKPositionerManager a = new SKPositionerManager();

    private SKPosition currentPosition;

    public synchronized void reportNewGPSPosition(SKPosition position) {
        currentPosition = position;
    }

    public synchronized SKPosition getCurrentGPSPosition() {
        return currentPosition;
    }
}
