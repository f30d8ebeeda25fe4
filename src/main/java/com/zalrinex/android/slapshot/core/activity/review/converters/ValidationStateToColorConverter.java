/*
 * Maps a validation state to a color resource id for the review screen; the caller still has to
 * resolve the id into an actual color.
 */
package com.zalrinex.android.slapshot.core.activity.review.converters;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

public class ValidationStateToColorConverter
{
  public static int convert(ReviewSlapVM.ValidationState state)
  {
    int result = R.color.zalrinex_slapshot_foreground;

    // A missing state keeps the plain foreground color rather than the unknown-quality color.
    if (state == null)
      return result;

    switch (state)
    {
      case Valid:
        result = R.color.zalrinex_slapshot_finger_quality_good;
        break;

      case Invalid:
        result = R.color.zalrinex_slapshot_finger_quality_bad;
        break;

      // Overridable failures share the bad-quality color with Invalid, so color alone does not
      // tell the two apart.
      case InvalidAllowOverride:
        result = R.color.zalrinex_slapshot_finger_quality_bad;
        break;

      // Any other enum value gets the unknown-quality color.
      default:
        result = R.color.zalrinex_slapshot_finger_quality_unknown;
    }

    return result;
  }
}
