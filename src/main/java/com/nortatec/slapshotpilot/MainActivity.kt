/*
 * Hosts the main screen: it turns on crash reporting, inflates the view binding, and wires the
 * toolbar and whichever navigation view the inflated layout has to the navigation host's
 * controller. The floating button opens CaptureActivity, the overflow settings item navigates
 * through the same controller, and Up navigation reuses the app bar configuration built in
 * onCreate.
 */
package com.nortatec.slapshotpilot

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.nortatec.slapshotpilot.databinding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MainActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate, and only when the layout has a drawer or bottom navigation view;
     * onSupportNavigateUp reads it.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarMain.toolbar)
        supportActionBar?.title = "SlapShot Prints"

        // The cast requires this container to hold a NavHostFragment, whose controller serves
        // every navigation call here.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController

        // Binding fields for views found in only some layout variants are nullable, so each
        // navigation style is set up only if its view exists.
        val navView: NavigationView? = binding.navView
        // Prints and settings are both top-level destinations, so the toolbar shows no Up arrow on
        // either.
        if (navView != null) {
            // Layout with a navigation drawer
            appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.nav_prints, R.id.nav_settings))
                .setOpenableLayout(binding.drawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()
            setupActionBarWithNavController(navController, appBarConfiguration)
            navView.setupWithNavController(navController)
        }

        val bottomNavView: BottomNavigationView? = binding.appBarMain.contentMain.bottomNavView
        // If both views exist, this configuration replaces the drawer one.
        if (bottomNavView != null) {
            // Layout with bottom navigation
            appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.nav_prints, R.id.nav_settings))
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
            setupActionBarWithNavController(navController, appBarConfiguration)
            bottomNavView.setupWithNavController(navController)
        }

        val fab: FloatingActionButton? = binding.appBarMain.fab
        fab?.setOnClickListener {
            val mainIntent = Intent(this, CaptureActivity::class.java)
            startActivity(mainIntent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.overflow, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This navigates to settings but still returns the superclass result, so the item is not
        // marked consumed here.
        if (item.itemId == R.id.nav_settings) {
            val navController = findNavController(R.id.nav_host_fragment_content_main)
            navController.navigate(R.id.nav_settings)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // When the controller cannot go up, the superclass handles Up.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }
}
