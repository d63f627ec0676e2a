// Stand-in for the LINE SDK's LineAuthenticationParams: the scopes carried to the login activity.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import authparams.ParamsBuilder;
import authscope.Scope;

public final class LineAuthenticationParams implements Parcelable {
    public final List<Scope> scopes;

    public LineAuthenticationParams(ParamsBuilder builder) {
        scopes = builder.scopes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        List<String> names = new ArrayList<>();
        for (Scope scope : scopes) {
            names.add(scope.name());
        }
        // Only scopes travel; the real params also carry a nonce, bot prompt and UI locale.
        out.writeStringList(names);
    }

    public static final Creator<LineAuthenticationParams> CREATOR = new Creator<LineAuthenticationParams>() {
        @Override
        public LineAuthenticationParams createFromParcel(Parcel in) {
            ParamsBuilder builder = new ParamsBuilder();
            builder.scopes = new ArrayList<>();
            for (String name : in.createStringArrayList()) {
                builder.scopes.add(Scope.valueOf(name));
            }
            return new LineAuthenticationParams(builder);
        }

        @Override
        public LineAuthenticationParams[] newArray(int size) {
            return new LineAuthenticationParams[size];
        }
    };
}
