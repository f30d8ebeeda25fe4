/*
 * Finds the id of the radio button in a group whose tag is a given finger type or finger meta view
 * model, by probing view ids 1 through 99. The two methods differ only in the tag type and in the
 * inverse method named for two-way data binding.
 */
package app.review.capture;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.InverseMethod;

import com.zalrinex.android.slapshot.core.vm.review.FingerMetaVM;
import com.zalrinex.android.slapshot.core.vm.review.FingerTypeVM;

public final class RadioButtonInverses {

    @InverseMethod("radioButtonIdxToTag")
    public static int findButtonIdForTypeTag(RadioGroup group, FingerTypeVM tag) {
        // Ids outside 1..99 are never found. Tags are matched by reference rather than equals, the
        // first matching id wins, and -1 means no button matched.
        for (int i = 1; i < 100; i++) {
            RadioButton btn = group.findViewById(i);
            if (btn != null){
                if(btn.getTag() == tag) {
                    return btn.getId();
                }
            }
        }
        return -1;
    }

    @InverseMethod("radioButtonIdxToMetaTag")
    public static int findButtonIdForMetaTag(RadioGroup group, FingerMetaVM tag) {
        for (int i = 1; i < 100; i++) {
            RadioButton btn = group.findViewById(i);
            if (btn != null){
                if(btn.getTag() == tag) {
                    return btn.getId();
                }
            }
        }
        return -1;
    }
}
