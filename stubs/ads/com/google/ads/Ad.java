// Stand-in for the ad SDK's jar: there is no ad network here.
package com.google.ads;

public interface Ad {
}
