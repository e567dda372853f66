package tv.sliver.android;

import androidx.appcompat.app.AppCompatActivity;

import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

public class ParentActivity extends AppCompatActivity {
    /**
     * These flags are static, so all subclass instances share them, and one app session spans
     * activity switches.
     */
    private static boolean appOpen = false;
    private static boolean started = false;
    private static boolean returning = false;

    @Override
    protected void onStart() {
        // A start while another activity is still open counts as returning, and no open is
        // tracked.
        if (appOpen){
            returning = true;
        }
        else{
            appOpen = true;
            returning = false;
            trackAppOpened();
        }
        started = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //Case 1. If the app was closed and the onStart did not fire.
        //Case 2. The app is open and the onStart was not 'short-circuited'.
        //In short, if the onStart fired AND the onStart was 'short circuited' then don't mark the app as closed.
        if (started && returning){
            ;
        }
        else{
            appOpen = false;
            trackAppClosed();
        }
        started = false;
    }

    private void trackAppOpened() {
        MixpanelHelpers.getInstance(this).getMixpanelAPI().track("App Opened");
        MixpanelHelpers.getInstance(this).getMixpanelAPI().timeEvent("App Closed");

        // trackAppOpen is skipped while isFirstLaunch returns true.
        if (!UserHelpers.isFirstLaunch(this)){
            MixpanelHelpers.getInstance(this).trackAppOpen();
        }
    }

    private void trackAppClosed() {
        MixpanelHelpers.getInstance(this).getMixpanelAPI().track("App Closed");
        MixpanelHelpers.getInstance(this).getMixpanelAPI().flush();
    }
}
