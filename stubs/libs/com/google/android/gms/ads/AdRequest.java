/*
 * Stand-in for Google's ad request (play-services-ads), which no registry here serves: it carries
 * nothing, since the stand-in AdView loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
