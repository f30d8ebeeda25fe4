/*
 * Builds two direction pages for slap capture: a first page with a next command and a final page
 * with a dismiss command. Both commands are created first so the pages can take them in their
 * constructors. Only after setModel has received the list are the commands bound to the directions
 * view model, each with its button label.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.directions.DismissDirectionCommandVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionVM;
import com.zalrinex.android.slapshot.core.vm.directions.NextDirectionCommandVM;

import java.util.ArrayList;

public class SSDirectionsFragment extends DirectionsFragment {
    @Override
    public void initVM(DirectionsVM directionsVM) {

        NextDirectionCommandVM dCommandNext = new NextDirectionCommandVM();
        DismissDirectionCommandVM dCommandFinal = new DismissDirectionCommandVM();

        ArrayList<IDirectionVM> directions = new ArrayList<>();

        DirectionVM direction = new DirectionVM(getString(R.string.zalrinex_slapshot_slapshot_directions_lr_slaps),
                R.drawable.zalrinex_slapshot_directions_lr_slaps, dCommandNext, true);

        // Pages go to setModel in the order they are added to this list.
        directions.add(direction);


        direction = new DirectionVM(getString(R.string.zalrinex_slapshot_slapshot_directions_selfie_5),
                R.drawable.zalrinex_slapshot_directions_hand_positions3_bad3, dCommandFinal, true);

        directions.add(direction);

        directionsVM.setModel(directions);


        // Both commands are initialised after setModel, using the same objects that were given to
        // the pages.
        dCommandFinal.init(directionsVM, R.string.zalrinex_slapshot_slapshot_directions_btn);
        dCommandNext.init(directionsVM, R.string.zalrinex_slapshot_slapshot_directions_btn_next);
    }
}
