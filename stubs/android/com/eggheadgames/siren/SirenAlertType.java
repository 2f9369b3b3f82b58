// Stand-in for com.eggheadgames.siren.SirenAlertType (the Siren library is not served here).
package com.eggheadgames.siren;

public enum SirenAlertType {
    /** Only "Update"; the dialog can't be dismissed. */
    FORCE,
    /** "Update" or "Next time". */
    OPTION,
    /** "Update", "Next time" or "Skip this version". */
    SKIP
}
