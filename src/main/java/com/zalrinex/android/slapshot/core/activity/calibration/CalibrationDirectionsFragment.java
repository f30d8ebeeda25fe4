/*
 * Fills the shared directions view model with three calibration pages, each text resource paired
 * with an image.
 */
package com.zalrinex.android.slapshot.core.activity.calibration;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.directions.DismissDirectionCommandVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionVM;

import java.util.ArrayList;

public class CalibrationDirectionsFragment extends DirectionsFragment {

    @Override
    public void initVM(DirectionsVM vm) {
        ArrayList<IDirectionVM> list = new ArrayList<>();
        list.add(new DirectionVM(getString(R.string.zalrinex_slapshot_calibrate_directions_pg1), R.drawable.zalrinex_slapshot_calibrate_exclam));
        list.add(new DirectionVM(getString(R.string.zalrinex_slapshot_calibrate_directions_pg2), R.drawable.zalrinex_slapshot_quareter_and_phone));

        DismissDirectionCommandVM cmd = new DismissDirectionCommandVM();
        // Only the last page carries the dismiss command, with the extra flag set to true.
        list.add(new DirectionVM(getString(R.string.zalrinex_slapshot_calibrate_directions_pg3), R.drawable.zalrinex_slapshot_calibrate_directions_person, cmd, true));

        vm.setModel(list);
        // The command is bound to the view model only after setModel, so its pages are already in
        // place; the second argument gives the button label.
        cmd.init(vm, R.string.zalrinex_slapshot_calibrate_directions_btn);

    }
}
