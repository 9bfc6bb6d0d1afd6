/*
 * Registers with androidx.startup to fetch the ThermalMonitor singleton, initialize it with the
 * given context and return it; no dependencies are declared, so it needs no other initializer
 * first.
 */
package com.sellerex.titan;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;

public class ThermalMonitorInitializer implements Initializer<ThermalMonitor> {
    @Override
    public ThermalMonitor create(Context context)
    {
        ThermalMonitor thermalMonitor = ThermalMonitor.getInstance();
        thermalMonitor.init(context);
        return thermalMonitor;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
