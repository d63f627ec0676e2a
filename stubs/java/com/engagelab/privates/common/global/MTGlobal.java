// Stand-in for the EngageLab SDK's MTGlobal: keeps the country code.
package com.engagelab.privates.common.global;

public final class MTGlobal {
    public static String countryCode;

    public static void setCountryCode(String code) {
        countryCode = code;
    }
}
