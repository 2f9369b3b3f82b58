// Stand-in for com.eggheadgames.siren.ISirenListener (the Siren library is not served here).
package com.eggheadgames.siren;

public interface ISirenListener {

    void onShowUpdateDialog();

    void onLaunchGooglePlay();

    void onSkipVersion();

    void onCancel();

    void onDetectNewVersionWithoutAlert(String message);

    void onError(Exception e);
}
