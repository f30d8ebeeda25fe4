package com.zalrinex.android.slapshot.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.nortatec.slapshotpilot.TestDevice;
import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest;
import com.zalrinex.android.slapshot.core.data.entities.MatchInfo;
import com.zalrinex.android.slapshot.core.data.entities.PersonalInfo;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.impl.RecordsAndProcessSlapsRepoSqliteImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Capture identities on records the engine creates (its repository's newRecord, as
 * SlapshotCaptureEngine.runCaptureSequence does), their personal info and their files.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureIdentitiesTest {

    private ISlapshotCaptureEngine engine;
    private IRecordsDataRepository repo;

    @Before
    public void setUp() throws Exception {
        engine = TestDevice.engine();
        repo = Bootstrapper.getBootstrapComponent().getRecordsDataRepository();
    }

    /** Files a thumbs capture on the record and writes it to disk; returns the capture file. */
    private File captureOn(Record record) throws Exception {
        File file = record.addOrReplaceRecordFile(CaptureType.THUMBS, record.getId() + ".png", null, false).getFile();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    private static PersonalInfo ada() {
        PersonalInfo info = new PersonalInfo();
        info.setFirstName("Ada");
        info.setLastName("Lovelace");
        info.setIdNumber("A-1815");
        return info;
    }

    private Set<String> identityIds() throws Exception {
        Set<String> ids = new HashSet<>();
        for (ICaptureIdentity identity : engine.getAllCaptureIdentities()) ids.add(identity.getId());
        return ids;
    }

    @Test
    public void personalInfoIsReadBackThroughAFreshRepository() throws Exception {
        Record record = repo.newRecord();
        record.setPersonalInfo(ada());

        TestDevice.engine(); // configure builds the graph again, with a new repository
        IRecordsDataRepository fresh = Bootstrapper.getBootstrapComponent().getRecordsDataRepository();
        assertNotSame(repo, fresh);

        PersonalInfo read = fresh.getRecord(record.getId()).getPersonalInfo();
        assertEquals("Ada", read.getFirstName());
        assertEquals("Lovelace", read.getLastName());
        assertEquals("A-1815", read.getIdNumber());
    }

    @Test
    public void identitiesAreListedFoundAndDeletedWithTheirFiles() throws Exception {
        Record first = repo.newRecord();
        File firstCapture = captureOn(first);
        Record second = repo.newRecord();
        File secondCapture = captureOn(second);
        assertEquals(new HashSet<>(Arrays.asList(first.getId(), second.getId())), identityIds());

        ICaptureIdentity identity = engine.getCaptureIdentity(first.getId());
        assertEquals(first.getId(), identity.getId());
        assertNull(engine.getCaptureIdentity("no-such-identity"));

        engine.deleteCaptureIdentity(identity);
        assertNull(engine.getCaptureIdentity(first.getId()));
        assertEquals(new HashSet<>(Arrays.asList(second.getId())), identityIds());
        assertFalse(firstCapture.exists());
        assertTrue(secondCapture.exists());
    }

    /** deleteAppDir used File.delete on a directory that was not empty. */
    @Test
    public void deleteAllRemovesEveryIdentityAndTheCaptureFiles() throws Exception {
        Record record = repo.newRecord();
        File capture = captureOn(record);
        // a capture under way: its picture is written before the record holds a file for it
        File underWay = new File(new CaptureRequest(record, CaptureType.THUMBS).getCaptureFileDestination());
        Files.write(underWay.toPath(), new byte[] {4, 5, 6});

        engine.deleteAllCaptureIdentities();

        assertTrue(engine.getAllCaptureIdentities().isEmpty());
        assertFalse(underWay.exists());
        assertFalse(capture.getParentFile().exists());
    }

    /** A record reusing a freed row id inherited the deleted record's RecordMatch rows. */
    @Test
    public void deleteCaptureIdentityTakesTheRecordsMatchWithIt() throws Exception {
        Record old = repo.newRecord();
        old.setMatchInfo(new MatchInfo("old match"));

        engine.deleteCaptureIdentity(engine.getCaptureIdentity(old.getId())); // deleteRecordsByUniqueIds

        assertNoInheritedMatch(old);
    }

    /** The same for deleteRecordsByIds. */
    @Test
    public void deleteRecordsByIdsTakesTheRecordsMatchWithIt() throws Exception {
        Record old = repo.newRecord();
        old.setMatchInfo(new MatchInfo("old match"));

        repo.deleteRecordsByIds(new HashSet<>(Arrays.asList(old.getKey())), true);

        assertNoInheritedMatch(old);
    }

    /** A database older than version 83 is rebuilt whole; the later steps would add its columns twice. */
    @Test
    public void aDatabaseOlderThan83IsRebuiltAndHoldsNewIdentities() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(RecordsAndProcessSlapsRepoSqliteImpl.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(82);
        old.close();

        ISlapshotCaptureEngine upgraded = TestDevice.engine(); // a new repository opens and upgrades it
        Record record = Bootstrapper.getBootstrapComponent().getRecordsDataRepository().newRecord();
        assertEquals(record.getId(), upgraded.getCaptureIdentity(record.getId()).getId());
    }

    private void assertNoInheritedMatch(Record old) {
        Record reused = repo.newRecord();
        assertEquals(old.getKey(), reused.getKey()); // SQLite hands the freed row id out again
        List<MatchInfo> matches = repo.getRecord(reused.getId()).getMatches();
        assertTrue("the new record inherited " + matches.size() + " match(es)", matches.isEmpty());
    }
}
