package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.binding.CalibrationObjectBinding;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;

import java.util.List;

/**
 * Spinner adapter over the calibration object VMs; each row is a CalibrationObjectBinding showing
 * the object's name. getItem returns the VM itself, so the spinner's selection can be matched by
 * reference.
 */
public class CalibrationObjectAdapter extends BaseAdapter {

    public final List<CalibrationObjectVM> items;

    public CalibrationObjectAdapter(List<CalibrationObjectVM> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CalibrationObjectVM getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalibrationObjectBinding binding = convertView == null
                ? DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.zalrinex_slapshot_calibration_object_spinner_item, parent, false)
                : DataBindingUtil.getBinding(convertView);
        binding.setVm(getItem(position));
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
