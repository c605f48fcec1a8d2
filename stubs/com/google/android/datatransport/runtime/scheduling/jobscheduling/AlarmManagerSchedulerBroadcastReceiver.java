// Stand-in for Google datatransport's com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver (not served by a registry): only what the project calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Not a BroadcastReceiver here, unlike the datatransport class.
 */
public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
