// Stand-in for Bugsnag's Streamable: something that writes itself as JSON.
package com.bugsnag.android;

import java.io.IOException;

public interface t1_2 {
    void toStream(u1_2 stream) throws IOException;
}
