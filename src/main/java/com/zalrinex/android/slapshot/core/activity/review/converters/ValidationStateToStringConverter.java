/*
 * Maps a validation state to the string resource id for its label; the caller resolves the id to
 * text.
 */
package com.zalrinex.android.slapshot.core.activity.review.converters;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

public class ValidationStateToStringConverter
{
  public static int convert(ReviewSlapVM.ValidationState state)
  {
    int result = R.string.zalrinex_slapshot_empty;

    // A null state returns the empty-string resource, the same as any unlisted state.
    if (state == null)
      return result;

    switch (state)
    {
      case Valid:
        result = R.string.zalrinex_slapshot_validation_valid;
        break;

      case Invalid:
        result = R.string.zalrinex_slapshot_validation_invalid;
        break;

      // Unlike the color mapping, the overridable case gets its own label.
      case InvalidAllowOverride:
        result = R.string.zalrinex_slapshot_validation_invalid_override;
        break;

      default:
        result = R.string.zalrinex_slapshot_empty;
    }

    return result;
  }
}
