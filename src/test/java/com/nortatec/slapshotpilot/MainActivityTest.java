/*
 * Robolectric tests that build MainActivity through its full lifecycle and check which screen its
 * navigation host shows. At start the host shows the prints list. After the settings item is
 * chosen, from either the bottom bar or the toolbar's overflow menu, it shows the settings screen.
 * Both tests read the shown screen through the shared helper, and PrintsListTest uses that helper
 * too.
 */
package com.nortatec.slapshotpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortatec.slapshotpilot.ui.prints.PrintsListFragment;
import com.nortatec.slapshotpilot.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen, its bottom navigation and its overflow menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the navigation host's primary navigation fragment, which is the destination now on
     * screen. It needs the host fragment to exist, so calling it before the activity is set up
     * throws a NullPointerException.
     */
    static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startsOnThePrintsListWithToolbarAndBottomNavigationToSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("SlapShot Prints", toolbar.getTitle().toString());
        assertTrue(shownFragment(activity) instanceof PrintsListFragment);

        BottomNavigationView bottomNav = activity.findViewById(R.id.bottom_nav_view);
        // The bottom bar holds exactly two items, so adding a destination changes this count.
        assertEquals(2, bottomNav.getMenu().size());
        bottomNav.setSelectedItemId(R.id.nav_settings);
        // Navigation commits its fragment change on the main looper, so the shown fragment only
        // changes after the looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof SettingsFragment);
    }

    @Test
    public void overflowMenuSettingsItemOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Menu overflow = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull("overflow menu inflated", overflow.findItem(R.id.nav_settings));
        // Invokes the overflow item by its id with flag 0, which asks for no special behaviour.
        // The change still has to be run by idling the looper.
        overflow.performIdentifierAction(R.id.nav_settings, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof SettingsFragment);
    }
}
