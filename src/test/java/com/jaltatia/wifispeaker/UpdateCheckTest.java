/*
 * These tests run the app's update check against UpdateServerStub servers. Some use the default
 * folder; others use copies made by serveCopy, whose app/version.xml is replaced and whose base
 * URL goes into the update.server system property. Every copy is stopped in stopCopies after each
 * test. The UI tests open VerInfoActivity or MoreActivity and poll a text view with waitForText,
 * and the download test follows the finish broadcast and the installer intent recorded in
 * host.outside. versionCheckCodes runs DownloadTask on the test thread and reads the arg1 of the
 * message it posts.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.jaltatia.wifispeaker.net.ApkStorage;
import com.jaltatia.wifispeaker.net.DownloadTask;

import updateserver.UpdateServerStub;

/** The app's update check, the APK download and its installer. */
public class UpdateCheckTest extends AppTest {

    private static final String LATEST = "Latest version: ";
    /**
     * Every server started by serveCopy is kept here so that stopCopies can close it after each
     * test, whether the test passes or fails.
     */
    private final List<UpdateServerStub> copies = new ArrayList<>();

    @After
    public void stopCopies() {
        for (UpdateServerStub stub : copies) stub.stop();
    }

    @Test
    public void newerVersionIsDownloadedAndOpensTheInstaller() throws IOException {
        VerInfoActivity ver = openVersionScreen();
        assertEquals("Current version: 1.0", text(ver, R.id.current_ver_text));
        // The app reports itself as 1.0 and the default folder lists 1.0.1, so a download prompt
        // is expected next.
        waitForText(ver, R.id.latest_ver_text, LATEST + "1.0.1");

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DownloadPromptDialog && prompt.isShowing());
        // The prompt's try button starts the download; the loop then waits up to 15 seconds for
        // the first intent the app sends outside itself, which is the installer.
        host.click(prompt.findViewById(R.id.connect_step2_error_dialog_try_btn));
        long end = System.currentTimeMillis() + 15000;
        while (host.outside.isEmpty() && System.currentTimeMillis() < end) host.run(100);

        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("APK_DOWNLOAD_FINISH", sent.get(0).getAction());
        File apk = new File(sent.get(0).getStringExtra("apk_path"));
        // The downloaded file must match, byte for byte, the APK in the server's folder.
        assertArrayEquals(Files.readAllBytes(new File(UpdateServerStub.DEFAULT_DIR, "app/wifispeaker-1.0.1.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        assertEquals(1, host.outside.size());
        Intent installer = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent must open the same file that the finish broadcast named.
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void noNewerVersionAndUnreachableServerAreShown() throws IOException {
        // The copy lists 1.0, equal to the installed version, so the screen reports up to date and
        // must not show a prompt.
        UpdateServerStub same = serveCopy("<app><versionName>1.0</versionName><apk>a.apk</apk></app>");
        VerInfoActivity ver = openVersionScreen();
        waitForText(ver, R.id.latest_ver_text, LATEST + "Already up to date");
        // getLatestDialog is null when no dialog has been made at all, so either null or a closed
        // dialog passes.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        ver.onBackPressed();
        host.run(200);
        // Stopping the only server before reopening the screen makes the second check fail to
        // connect.
        same.stop();
        host.touch(host.top(MainActivity.class).findViewById(R.id.main_drawer_update));
        ver = host.waitFor(VerInfoActivity.class, 5000);
        waitForText(ver, R.id.latest_ver_text, LATEST + "Network unavailable");
    }

    @Test
    public void moreScreenShowsTheCheckResult() {
        launch(HOME_SSID);
        Activity first = host.top();
        // MoreActivity is opened with an explicit intent from whichever activity is on top after
        // launch.
        first.startActivity(new Intent(first, MoreActivity.class));
        MoreActivity more = host.waitFor(MoreActivity.class, 5000);
        waitForText(more, R.id.more_ver_update_text, "New version available");
    }

    /** DownloadTask's comparison of the listed version (1.0.1) with the installed one, and an unreadable document. */
    @Test
    public void versionCheckCodes() throws IOException {
        // With 1.0.1 listed, an installed 1.0.1 gives 300 and an installed 1.0 gives 400; once the
        // served document is unreadable, the same 1.0 gives 200.
        assertEquals(300, check("1.0.1"));
        assertEquals(400, check("1.0"));
        serveCopy("not a version document");
        assertEquals(200, check("1.0"));
    }

    private VerInfoActivity openVersionScreen() {
        MainActivity main = openDirectControlScreen();
        host.touch(main.findViewById(R.id.main_drawer_update));
        return host.waitFor(VerInfoActivity.class, 5000);
    }

    /** Serves a copy of the stand-in's folder whose app/version.xml is versionXml. */
    private UpdateServerStub serveCopy(String versionXml) throws IOException {
        Path dir = Files.createTempDirectory("updates");
        // Files.walk yields each directory before its contents, so createDirectories always runs
        // before the files inside it are copied.
        try (Stream<Path> files = Files.walk(UpdateServerStub.DEFAULT_DIR.toPath())) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(UpdateServerStub.DEFAULT_DIR.toPath().relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        // Files.write replaces the copied version.xml, because by default it truncates an existing
        // file.
        Files.write(dir.resolve("app/version.xml"), versionXml.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, so several copies never clash; baseUrl reports
        // the address chosen.
        UpdateServerStub stub = UpdateServerStub.start(0, dir.toFile());
        copies.add(stub);
        System.setProperty("update.server", stub.baseUrl());
        return stub;
    }

    private int check(String installed) {
        final int[] code = {0};
        // The handler runs on the main looper. A message whose what is 525 (the value passed to
        // DownloadTask) yields its arg1, any other message yields -1, and the result stays 0 if
        // nothing arrives.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                code[0] = msg.what == 525 ? msg.arg1 : -1;
            }
        };
        new DownloadTask(new ApkStorage(host.app, installed), handler, 525).run();
        // run() only posts its result, so the main looper has to be idled before the handler has
        // set code.
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    private void waitForText(Activity a, int id, String expected) {
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(text(a, id)) && System.currentTimeMillis() < end) host.run(100);
        assertEquals(expected, text(a, id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
