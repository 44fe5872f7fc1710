// Stand-in for the ad SDK's jar: a request for an ad.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
