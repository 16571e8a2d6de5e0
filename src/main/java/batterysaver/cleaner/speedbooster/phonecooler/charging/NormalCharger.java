/*
 * Tracks charging as three stages and keeps a remaining-time estimate, as one process-wide
 * instance. onBatteryChanged turns the plug type, status and level into a persisted chargeState,
 * then sets currentStage and the state of each stage. A full status starts a ChargeMonitor and
 * registers the nested Receiver, which takes state and time from the monitor on each update and
 * unregisters itself once complete. Every plugged-in event goes to ChargeRecorder, a state-change
 * broadcast follows every update the Receiver handles, and an unknown state is ignored silently.
 */
package batterysaver.cleaner.speedbooster.phonecooler.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BatteryInfo;
import gallalix.BatteryStatusTracker;
import gallalix.BroadcastActions;
import gallalix.ChargeMonitor;
import gallalix.ChargeRecorder;
import gallalix.ChargerBase;
import gallalix.ChargingStage;
import gallalix.Logger;
import gallalix.StateStore;

import java.util.ArrayList;

public class NormalCharger  extends ChargerBase {
  private static volatile NormalCharger instance = null;
  ArrayList<ChargingStage> chargingStages = new ArrayList<>();
  ChargeMonitor            chargeMonitor;
  Receiver                 chargeReceiver;
  StateStore               stateStore;
  int                      remainTime   = 0;
  Context                  context;
  private BatteryStatusTracker statusTracker;
  // 105: charging up to 80%, 101: charging above 80%, 102: full and trickle charging, 103: complete
  int                      chargeState  = 107;
  private ChargeRecorder   chargeRecorder;
  private IntentFilter     intentFilter;
  /**
   * Makes the first battery event after construction or reset be recorded before the state logic
   * runs.
   */
  private volatile boolean initialized;
  /**
   * Lets the receiver be registered once and unregistered only while registered.
   */
  private boolean          receiverRegistered;

  /**
   * Worked example: index 2 marks stages 0 and 1 done and stage 2 active. Index 3 marks all three
   * done.
   */
  private void updateStates(int index) {
    for (int i  = 0; i < chargingStages.size(); i++) {
      if (i < index) {
          chargingStages.get(i).setDone();
      } else if (i == index) {
           chargingStages.get(i).setActive();
       } else {
           chargingStages.get(i).setIdle();
       }
    }

  }

  private NormalCharger(Context context) {
    // Assigned first, because the monitor and the singletons below are built from this.context.
    this.context = context;
    // List indices 0, 1 and 2 are the ones that updateStates and the switch rely on.
    chargingStages.add(new ChargingStage(R.string.charging_rapid, 0, R.string.quick_charging_tips_title));
    chargingStages.add(new ChargingStage(R.string.charging_complete, 1, R.string
        .full_charging_tips_title));
    chargingStages.add(new ChargingStage(R.string .charging_trickle, 2, R.string
        .trickle_charging_tips_title));
    chargeMonitor = new ChargeMonitor(this.context);
    chargeRecorder = ChargeRecorder.getInstance(this.context);
    statusTracker = BatteryStatusTracker.getInstance(this.context);
    stateStore = StateStore.getInstance(this.context);
    chargeState = stateStore.getChargeState();
    intentFilter = new IntentFilter();
    intentFilter.addAction(BroadcastActions.ACTION_CHARGE_UPDATE);
    chargeReceiver = new Receiver(this);
    currentStage = chargingStages.get(0);
  }

  /**
   * Double-checked locking on a volatile field: the first caller's context is the one kept.
   */
  public static NormalCharger getInstance(Context context) {
    if (instance == null) {
      synchronized (NormalCharger.class) {
        if (instance == null) instance = new
            NormalCharger(context);
      }
    }
    return instance;
  }




  @Override
  public void onBatteryChanged(BatteryInfo batteryInfo) {
    if (!initialized) {
      recordBatteryInfo(batteryInfo);
      initialized = true;
    }
    // Unplugging or charging again stops the trickle timer.
    if (batteryInfo.plugType == 0) {
      stopMonitor();
      statusTracker.handleUnplugged(batteryInfo);
    } else {
      if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING)
      {
        stopMonitor();
        // Worked example: level 80 gives 105, and level 81 gives 101.
        if (batteryInfo.level <= 80)
        {
          chargeState = 105;
          stateStore.setChargeState(chargeState);
        } else
        {
          chargeState = 101;
          stateStore.setChargeState(chargeState);
        }
      }


      else if (batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) {
        // Once complete, a repeated full status neither restarts the monitor nor registers the
        // receiver again; while trickling, the receiver stays registered once.
        if (chargeState != 103) {
          chargeState = 102;
          stateStore.setChargeState(chargeState);
          chargeMonitor.start();
          if (!receiverRegistered) {
            context.registerReceiver(chargeReceiver, intentFilter);
            receiverRegistered = true;
          }
        }
      }

      // Statuses other than charging or full leave chargeState unchanged, and the switch reapplies
      // that state's stage.
      switch (chargeState) {
        case 101:
          currentStage = chargingStages.get(1);
          updateStates(1);
          recordBatteryInfo(batteryInfo);
          break;
        case 102:
          currentStage = chargingStages.get(2);
          updateStates(2);
          // While trickling, the time comes from the monitor.
          remainTime = chargeMonitor.getRemainTime();
          break;
        case 103:
          currentStage = chargingStages.get(2);
          // Index 3 is beyond the last stage, so every stage is marked done.
          updateStates(3);
          remainTime = 0;
          break;
        case 105:
          currentStage = chargingStages.get(0);
          updateStates(0);
          recordBatteryInfo(batteryInfo);
          break;
        // An unknown state, such as a persisted 107, changes nothing and is not logged.
        default:
          break;
      }
    }
  }

  /**
   * Stops the trickle timer and unregisters its receiver.
   */
  private void stopMonitor() {
    // The flag check avoids unregistering a receiver that was never registered, which would throw.
    chargeMonitor.stop();
    if (receiverRegistered) {
      context.unregisterReceiver(chargeReceiver);
      receiverRegistered = false;
    }
  }

  private void recordBatteryInfo(BatteryInfo batteryInfo) {
    // Unlike HealthCharger, any plugged-in event is recorded, not only charging-status ones.
    if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING || batteryInfo.plugType != 0) {
      chargeRecorder.record(batteryInfo.plugType, batteryInfo.level, batteryInfo.voltage,
                       SystemClock.elapsedRealtime(), false);
      // Seconds from the recorder, truncated, plus 600. Worked example: 1,800,000 ms gives 1800 +
      // 600 = 2400.
      remainTime = (int) (chargeRecorder.getRemainTimeMillis() / 1000) + 10 * 60;
    }
  }


  @Override
  public int getRemainTime() {
    return remainTime;
  }

  @Override
  public void setRemainTime(int remainTime) {
    this.remainTime = remainTime;
  }

  @Override
  public void reset() {
    // Clears the samples and idles the stages. chargeState and the receiver registration stay as
    // they are.
    chargeRecorder.clear();
    for (ChargingStage stage : chargingStages) {
      stage.setIdle();
    }
    initialized = false;
    remainTime = 0;
  }

  /**
   * A static nested receiver, bound to its charger through the constructor argument.
   */
  public static class Receiver extends BroadcastReceiver {
    final NormalCharger charger;

    public Receiver(NormalCharger charger) {
      this.charger = charger;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (BroadcastActions.ACTION_CHARGE_UPDATE.equals(action)) {
        // Broadcasts that arrive outside the full or complete states are ignored.
        if (charger.chargeState == 103 || charger.chargeState == 102) {
          charger.chargeState = charger.chargeMonitor.getChargeState();
          charger.stateStore.setChargeState(charger.chargeState);
          charger.remainTime = charger.chargeMonitor.getRemainTime();
          if (charger.chargeState == 103) {
            charger.currentStage = charger.chargingStages.get(2);
            charger.updateStates(3);
            charger.remainTime = 0;
            // The flag is cleared first, so it reads false even if unregistering throws. The
            // exception is logged and otherwise swallowed.
            charger.receiverRegistered = false;
            try{
              charger.context.unregisterReceiver(charger.chargeReceiver);
            }catch (Exception e) {
              Logger.logThrowable("NormalCharger", e);
            }
          }
          // Sent on every update handled here, with no status tracker check.
          charger.context.sendBroadcast(new Intent(BroadcastActions.ACTION_CHARGE_STATE_CHANGED));
        }
      }
    }
  }


}
