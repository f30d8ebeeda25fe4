/*
 * Builds an unenrolled identity from a stored Record. The public CreateIdentityFromRecord
 * overloads all lead into the six-argument version, which fills in null for any validator or
 * progress callback not supplied. Slap captures are gathered per capture type, optionally cut down
 * to the best validated file, and turned into fingerprints by the AFIS converter, while reporting
 * progress. Contact captures are then added without conversion, faces are taken from type 4 files,
 * and everything is wrapped in an UnenrolledIdentity.
 */
package com.zalrinex.android.slapshot.core.matching;

import android.graphics.Rect;
import android.util.Log;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.data.entities.RecordFileHelper;
import com.zalrinex.android.slapshot.core.data.entities.ThreatLevel;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.detection.SlapValidationResult;
import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;
import com.zalrinex.android.slapshot.core.service.extraction.ICaptureToAFISImageConverter;
import com.zalrinex.android.slapshot.core.service.extraction.ICaptureToAFISImageConverterSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BiometricMatcherHelper {

    /**
     * Each file of each contact capture type becomes one fingerprint. Every one gets the same
     * empty Rect and 500.0F, and differs only in finger name, image state id and string data.
     */
    private static List<IFingerprintBiometric> CreateContactFingerprintsFromRecord(Record record){
        List<IFingerprintBiometric> r = new ArrayList<>();
        for(Integer fileType : CaptureType.GetAllCaptureTypesThatUseContactCaptures()) {
            List<RecordFile> recordFiles = record.getRecordFilesByType(fileType);
            for (RecordFile rf : recordFiles) {
                String filePath = rf.getFile().getAbsolutePath();
                String imgStateId = RecordFileHelper.readImageStateId(rf);
                FingertipLocation fp = new FingertipLocation(getFpTypeFromContactCaptureType(fileType), new Rect(), 500.0F, imgStateId, rf.getStrData());
                r.add(new FingerprintBiometric(filePath, fp, null));
            }
        }
        return r;
    }

    private static List<IFaceBiometric> CreateFacesFromRecord(Record record) {
        // Files are wrapped by path only; unlike the slap path, there is no check that they exist.
        List<RecordFile> recordFiles = record.getRecordFilesByType(4);
        List<IFaceBiometric> faces = new ArrayList<>();
        for(RecordFile rf : recordFiles) {
            faces.add(new FaceBiometric(rf.getFile().getAbsolutePath()));
        }
        return faces;
    }

    /**
     * Works in two passes: first it collects the files to convert for each slap capture type, then
     * it converts them and reports progress, and finally it appends the contact fingerprints.
     */
    private static List<IFingerprintBiometric> CreateFingerprintsFromRecord(
            Record record,
            ICaptureToAFISImageConverter captureToAFISImageConverter,
            ISlapValidationProcess slapValidationProcess,
            ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings,
            Consumer<Integer> progress
    ) throws Exception {
        List<Integer> captureTypes = CaptureType.GetAllCaptureTypesThatUseSlapCaptureRoutine();
        List<IFingerprintBiometric> fingerprints = new ArrayList<>();

        List<RecordFile> filesToConvert = new ArrayList<>();
        for (Integer t : captureTypes) {

            List<RecordFile> recordFiles = record.getRecordFilesByType(t);

            // Filtering happens only when a validator is given and the capture type has fingers;
            // otherwise every file of the type is kept.
            if(slapValidationProcess != null && CaptureType.DoesCaptureTypeHaveFingers(t)) {
                // We need to filter down the record files to the best one.
                RecordFile bestFile = null;
                int bestFps = 0;
                for (int i = 0; i < recordFiles.size(); i++)
                {
                    RecordFile rf = recordFiles.get(i);

                    // Files whose data does not deserialize to SlapRecordFileMeta cannot be picked
                    // as best.
                    Object d = SerializationHelper.Deserialize(rf.getData());

                    if(d instanceof SlapRecordFileMeta) {
                        SlapRecordFileMeta sfi = (SlapRecordFileMeta)d;

                        SlapValidationResult validationResult =  slapValidationProcess.validate(sfi);

                        // A valid file always replaces the current pick, as does any file with
                        // fewer bad fingerprints than the pick. For example, A (invalid, 3 bad) is
                        // picked first, B (invalid, 1 bad) replaces it because 1<3, and C (valid,
                        // 2 bad) replaces B, so a later valid file wins.
                        if(validationResult.isValid || validationResult.numberOfBadFps < bestFps || bestFile == null)
                        {
                            bestFile = rf;
                            bestFps = validationResult.numberOfBadFps;
                        }
                    }
                }

                // If no file carried slap metadata, all files of this type are kept.
                if(bestFile != null) {
                    recordFiles = new ArrayList<>();
                    recordFiles.add(bestFile);
                }
            }

            for(RecordFile rf : recordFiles)
            {
                filesToConvert.add(rf);
            }
        }

        // fileCount includes files that are later skipped, and currentFile only advances on a
        // successful conversion, so the last report reaches 100 only when every file converts.
        int fileCount = filesToConvert.size();
        int currentFile = 0;
        if(progress != null) progress.accept(5); // Indicate we've started this process.
        // Create the biometric templates for these records.
        for(RecordFile rf : filesToConvert) {
            // Note: Verify the file exists, if not we can skip it.
            File f = rf.getFile();
            // A missing file is skipped without advancing progress.
            if(!f.exists())
                continue;

            String capturePath = f.getAbsolutePath();

            List<IAFISImage> afisImages = captureToAFISImageConverter.Convert(record, rf, captureToAFISImageConverterSettings);
            // A null conversion is logged and skipped rather than treated as an error.
            if(afisImages == null) {
                Log.d("ProcessSlap.LOG", "Process Slap Failure! Result was null!");
            }
            else {
                for(IAFISImage img : afisImages) {
                    fingerprints.add(new FingerprintBiometric(capturePath, img));
                }

                currentFile += 1;
                if(progress != null) {
                    // The cast truncates, and the floor is 5, so 1 of 4 files gives 25, while 1 of
                    // 30 gives 3.33, which is raised to 5.
                    int percent = (int) Math.max(5, (double)currentFile / (double)fileCount * 100.0);
                    progress.accept(percent);
                }
            }
        }

        // Contact fingerprints skip both validation and conversion, and always come after the slap
        // fingerprints.
        List<IFingerprintBiometric> contactFps = CreateContactFingerprintsFromRecord(record);
        for(IFingerprintBiometric fp : contactFps) {
            fingerprints.add(fp);
        }

        return fingerprints;
    }

    /**
     * Passes a null validator, so every file of every slap capture type is converted.
     */
    public static IIdentity CreateIdentityFromRecord(
            Record record,
            String readableId,
            ICaptureToAFISImageConverter captureToAFISImageConverter,
            ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings
    ) throws Exception {
        return CreateIdentityFromRecord(record, readableId, captureToAFISImageConverter, null, captureToAFISImageConverterSettings);
    }

    /**
     * Capture types 8 to 12 map to the right thumb through little finger and 13 to 17 to the left;
     * any other value gives "Unknown".
     */
    private static String getFpTypeFromContactCaptureType(int captureType) {
        String fpType = "Unknown";
        switch (captureType)
        {
            case 9: {
                fpType = "RIndex";
            }
            break;
            case 10: {
                fpType = "RMiddle";
            }
            break;
            case 11: {
                fpType = "RRing";
            }
            break;
            case 12: {
                fpType = "RLittle";

            }
            break;
            case 8: {
                fpType = "RThumb";
            }
            break;

            case 14: {
                fpType = "LIndex";
            }
            break;
            case 15: {
                fpType = "LMiddle";
            }
            break;
            case 16: {
                fpType = "LRing";
            }
            break;
            case 17: {
                fpType = "LLittle";
            }
            break;
            case 13: {
                fpType = "LThumb";
            }
            break;
        }

        return fpType;
    }

    /**
     * Adds a null progress callback, so no progress is reported.
     */
    public static IIdentity CreateIdentityFromRecord(
            Record record,
            String readableId,
            ICaptureToAFISImageConverter captureToAFISImageConverter,
            ISlapValidationProcess slapValidationProcess,
            ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings
    ) throws Exception {
        return CreateIdentityFromRecord(record, readableId, captureToAFISImageConverter, slapValidationProcess, captureToAFISImageConverterSettings, null);
    }

    /**
     * Fingerprints are built before faces, so converter errors propagate as exceptions before any
     * face work is done. The readableId and record are passed on unchanged.
     */
    public static IIdentity CreateIdentityFromRecord(
            Record record,
            String readableId,
            ICaptureToAFISImageConverter captureToAFISImageConverter,
            ISlapValidationProcess slapValidationProcess,
            ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings,
            Consumer<Integer> progress
            ) throws Exception {
        List<IFingerprintBiometric> fingerprints = CreateFingerprintsFromRecord(record, captureToAFISImageConverter, slapValidationProcess, captureToAFISImageConverterSettings, progress);
        List<IFaceBiometric> faces = CreateFacesFromRecord(record);

        ThreatLevel threatLevel = record.getPersonalInfo().getThreatLevel();

        return new UnenrolledIdentity(readableId, record, fingerprints, faces);
    }
}
