/*
 * Three guide types, Default, PrintBased and DigitalLift, with no extra data or behavior.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

public enum StaticFPGuideType {
    Default,
    PrintBased,
    DigitalLift
}
