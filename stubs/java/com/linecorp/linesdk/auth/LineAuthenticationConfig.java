// Stand-in for the LINE SDK's LineAuthenticationConfig: the channel id carried to the login activity.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import authconfig.ConfigBuilder;

public final class LineAuthenticationConfig implements Parcelable {
    public final String channelId;

    public LineAuthenticationConfig(ConfigBuilder builder) {
        channelId = builder.channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the channel id is parcelled; the real config also carries endpoints and flags.
        out.writeString(channelId);
    }

    public static final Creator<LineAuthenticationConfig> CREATOR = new Creator<LineAuthenticationConfig>() {
        @Override
        public LineAuthenticationConfig createFromParcel(Parcel in) {
            return new LineAuthenticationConfig(new ConfigBuilder(in.readString()));
        }

        @Override
        public LineAuthenticationConfig[] newArray(int size) {
            return new LineAuthenticationConfig[size];
        }
    };
}
