package app.calibration;

import android.content.Context;

import com.zalrinex.android.core.helpers.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The calibration objects the user can choose from. initialize runs once per process, after
 * LocaleHelper.init, since each coin takes its country's locale from LocaleHelper. getAll hands
 * out the same instances, so callers can match entries by reference.
 */
public final class CalibrationObjectCatalog {

    public static final List<CalibrationObject> calibrationObjects = new ArrayList<>();

    public static void initialize(Context context) {
        calibrationObjects.clear();
        calibrationObjects.add(new CalibrationObject("US Quarter", LocaleHelper.US, 24.26f));
        calibrationObjects.add(new CalibrationObject("UK 10 Pence", LocaleHelper.UK, 24.5f));
        calibrationObjects.add(new CalibrationObject("Peru 1 Sol", LocaleHelper.PERU, 25.5f));
        calibrationObjects.add(new CalibrationObject("Norway 1 Krone", LocaleHelper.NORWAY, 21.0f));
        calibrationObjects.add(new CalibrationObject("Mexico 50 Centavos", LocaleHelper.MEXICO, 17.0f));
        calibrationObjects.add(new CalibrationObject("Canada 25 Cents", LocaleHelper.CANADA, 23.88f));
        calibrationObjects.add(new CalibrationObject("Brazil 25 Centavos", LocaleHelper.BRAZIL, 25.0f));
    }

    public static ArrayList<CalibrationObject> getAll() {
        return new ArrayList<>(calibrationObjects);
    }
}
