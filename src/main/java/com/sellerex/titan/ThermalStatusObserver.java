/*
 * Keeps the thermal-status listener registered on the PowerManager only while the app is in the
 * foreground. On foreground, it first writes the current status into both currentThermalStatus and
 * lastThermalStatus, so the monitor is current without waiting for a change. The listening flag
 * keeps add and remove paired, so repeated calls neither register twice nor remove twice.
 */
package com.sellerex.titan;

import android.content.Context;

import android.os.PowerManager;

public final class ThermalStatusObserver implements BackgroundObserver.Listener {
   public final PowerManager.OnThermalStatusChangedListener listener;
   public final ThermalMonitor monitor;
   public boolean listening;

   public ThermalStatusObserver(ThermalMonitor monitor, PowerManager.OnThermalStatusChangedListener listener) {
      this.listener = listener;
      this.monitor = monitor;
      this.listening = false;
   }

   @Override
   public final void onBackground(Context context) {
      if(this.listening) {
         this.monitor.powerManager.removeThermalStatusListener(this.listener);
         this.listening = false;
      }

   }

   @Override
   public final void onForeground(Context context) {
      System.nanoTime();
      int status = ThermalMonitor.getCurrentThermalStatus(context);
      ThermalMonitor monitor = this.monitor;
      monitor.currentThermalStatus = status;
      monitor.lastThermalStatus = status;
      if(!this.listening) {
         monitor.powerManager.addThermalStatusListener(this.listener);
         this.listening = true;
      }

   }
}
