// Stand-in for Google Play services analytics' Tracker: the app only holds one, so it has no
// members.
package com.google.android.gms.analytics;

public class Tracker {
}
