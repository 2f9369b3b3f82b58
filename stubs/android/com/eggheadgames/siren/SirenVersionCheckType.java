// Stand-in for com.eggheadgames.siren.SirenVersionCheckType (the Siren library is not served here).
package com.eggheadgames.siren;

public enum SirenVersionCheckType {
    /** Check on every call. */
    IMMEDIATELY
}
