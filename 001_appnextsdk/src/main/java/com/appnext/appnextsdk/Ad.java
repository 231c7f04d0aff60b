/*
 * Holds one ad as public fields with defaults: title and button texts, empty identifier and link
 * strings, and flags for free, seen, loading and web-view opening. Other code reads and writes
 * them directly.
 */
package com.appnext.appnextsdk;

public class Ad {
	public String adDesc = "desc";
	public String AdTitle1 = "OUT OF COINS?";
	public String AdTitle2 = "try another game";
	public String imageURL = "";
	public String getItNow = "GET IT NOW!";
	public String bannerID = "";
	public String campaignID = "";
	public String cb = "";
	public String zoneID = "";
	public String adPackage = "";
	public String adActivity = "";
	public String epub = "";
	public String bpub = "";
	public boolean isFree = true;
	public boolean isSeen = false;
	public String affLink = "";
	public String affLink1 = "";
	public boolean shouldTerminate;
	public boolean isLoading = false;
	public boolean shouldOpenWebView = false;
}
