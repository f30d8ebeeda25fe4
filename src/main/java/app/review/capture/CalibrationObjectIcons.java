/*
 * Picks the drawable shown for a calibration object. When the view model and its model are both
 * present, the country code of the model's locale is compared in turn with the country of seven
 * LocaleHelper locales, and the first match selects that country's coin image. Anything else gets
 * the generic calibration object drawable, including a null view model, a null model or an
 * unmatched country.
 */
package app.review.capture;

import com.zalrinex.android.core.helpers.LocaleHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;

public final class CalibrationObjectIcons {

    /**
     * Returns the icon for a calibration coin based on the country of the model,
     * or the generic calibration object icon otherwise.
     */
    public static int getCalibrationObjectDrawable(CalibrationObjectVM calibrationObjectVM) {
        if (calibrationObjectVM != null && calibrationObjectVM.getModel() != null) {
            // Country codes are compared with String.equals, so a match is exact and
            // case-sensitive. A country that equals none of the seven drops out of the chain to
            // the generic icon below.
            String countryName = calibrationObjectVM.getModel().locale.getCountry();
            if (countryName.equals(LocaleHelper.US.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_us_quarter;
            } else if (countryName.equals(LocaleHelper.UK.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_uk_10_pence;
            } else if (countryName.equals(LocaleHelper.PERU.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_peru_1_sole;
            } else if (countryName.equals(LocaleHelper.NORWAY.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_norway_1_kroner;
            } else if (countryName.equals(LocaleHelper.MEXICO.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_mexico_50_centavos;
            } else if (countryName.equals(LocaleHelper.CANADA.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_canada_25_cents;
            } else if (countryName.equals(LocaleHelper.BRAZIL.getCountry())) {
                return R.drawable.zalrinex_slapshot_coin_brazil_25_centavos;
            }
        }

        return R.drawable.zalrinex_slapshot_calibrationobj;
    }
}
