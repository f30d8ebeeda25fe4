/*
 * Builds four selfie direction pages in order. The first three share one next command and the last
 * carries a dismiss command. The commands are created before the pages so they can be passed in,
 * and each is bound to directionsVM with its label only after setModel has received the list. The
 * last page uses the same text and image as the last page of SSDirectionsFragment.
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

public class SSSelfieDirectionsFragment extends DirectionsFragment {
    @Override
    public void initVM(DirectionsVM directionsVM) {

        // One next instance serves all three non-final pages, so whatever its init configures
        // applies to each of them.
        NextDirectionCommandVM dCommandNext = new NextDirectionCommandVM();
        DismissDirectionCommandVM dCommandFinal = new DismissDirectionCommandVM();

        ArrayList<IDirectionVM> directions = new ArrayList<>();

        DirectionVM direction = new DirectionVM(getString(R.string.zalrinex_slapshot_slapshot_directions_selfie_1),
                R.drawable.zalrinex_slapshot_directions_hand_positions_good, dCommandNext, true);

        directions.add(direction);


        direction = new DirectionVM(getString(R.string.zalrinex_slapshot_slapshot_directions_selfie_2),
                R.drawable.zalrinex_slapshot_directions_hand_positions2_bad, dCommandNext, true);

        directions.add(direction);


        direction = new DirectionVM(getString(R.string.zalrinex_slapshot_slapshot_directions_selfie_4),
                R.drawable.zalrinex_slapshot_directions_hand_positions2_bad2, dCommandNext, true);

        directions.add(direction);

        // Only this page receives the command initialised with the directions_btn label.
        direction = new DirectionVM(getString(R.string.zalrinex_slapshot_slapshot_directions_selfie_5),
                R.drawable.zalrinex_slapshot_directions_hand_positions3_bad3, dCommandFinal, true);

        directions.add(direction);

        directionsVM.setModel(directions);


        dCommandFinal.init(directionsVM, R.string.zalrinex_slapshot_slapshot_directions_btn);
        dCommandNext.init(directionsVM, R.string.zalrinex_slapshot_slapshot_directions_btn_next);
    }
}
