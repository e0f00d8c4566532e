/*
 * Wires an activity's drawer so its right-side panel is opened through the given button. The
 * drawer starts locked closed, the button opens it, and a drawer toggle unlocks it while open and
 * relocks it on close, hiding the button while the panel is showing.
 */
package app.diagnose.drawer;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.Logger;

public class DrawerHelper {
    public static void setupDrawer(final Activity activity, final DrawerLayout drawerLayout, final ImageView toggleButton) {
        // Any null argument makes setup a silent no-op.
        if (activity == null || drawerLayout == null || toggleButton == null) {
            return;
        }
        if (GDApplication.isThemeSkinEnabled()) {
            toggleButton.setImageResource(R.drawable.btn_drawer_open_black);
        }
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // Locked closed, the drawer cannot be swiped open by the user.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        try {
            final DrawerLayout drawerRef = drawerLayout;
            ActionBarDrawerToggle dt = new ActionBarDrawerToggle(activity, drawerLayout, R.drawable.ic_launcher, R.string.immediately_open, R.string.cancel) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Relocking on close returns the drawer to button-only opening, and the button
                    // reappears.
                    drawerRef.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    toggleButton.setVisibility(View.VISIBLE);
                    Logger.debug("jdoe", "--onDrawerClosed--- ");
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Unlocked while open, the drawer can be swiped shut.
                    drawerRef.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    toggleButton.setVisibility(View.GONE);
                    Logger.info("jdoe", "--onDrawerOpened--- ");
                }
            };
            drawerLayout.setDrawerListener(dt);
        } catch (Exception e) {
            Logger.debug("jdoe", "initDrawerLayout err:" + e.toString());
        }
    }
}
