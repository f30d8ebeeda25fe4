/*
 * Gives the directions screen a single page. initVM builds one DirectionVM from a localized text,
 * a drawable and a DismissDirectionCommandVM, and puts that one-item list into the shared
 * DirectionsVM. It then initializes the command with that same view model and a button label
 * string.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.directions.DismissDirectionCommandVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionVM;

import java.util.ArrayList;
import java.util.List;

public class ThumbsSSDirectionsFragment extends DirectionsFragment 
{
	@Override
	public void initVM(DirectionsVM vm)
	{
		List<IDirectionVM> directions = new ArrayList<>();

		DismissDirectionCommandVM cmd = new DismissDirectionCommandVM();
		IDirectionVM d = new DirectionVM(
				this.getString(R.string.zalrinex_slapshot_slapshot_directions_thumbs),
				R.drawable.zalrinex_slapshot_directions_thumbs,
				cmd,
				true);

		directions.add(d);
		vm.setModel(directions);
		// The command receives the view model only after the page list has been set on it.
		cmd.init(vm, R.string.zalrinex_slapshot_slapshot_directions_btn);
	}
}
