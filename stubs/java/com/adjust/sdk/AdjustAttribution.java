// Stand-in for the Adjust SDK's AdjustAttribution: the attribution of the install.
package com.adjust.sdk;

public final class AdjustAttribution {
    public String adid;
}
