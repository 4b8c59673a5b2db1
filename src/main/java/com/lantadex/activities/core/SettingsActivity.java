/*
 * Backs up and restores the app's database file on external storage. Tapping export calls
 * exportBackup, which copies the live database into a timestamped .lhd file in the backup folder,
 * zips that folder's files into a sibling .zip, and then reports through ExportCallback so the
 * activity can offer to share the copy via a FileProvider URI. Tapping import opens a file picker
 * under request code 1009. onActivityResult copies the chosen file into a separate backup database
 * path and then calls ImportHelper.importData.
 */
package com.lantadex.activities.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantadex.R;
import com.lantadex.constants.AppConstants;
import com.lantadex.database.ImportHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingsActivity extends AppCompatActivity {
    private LinearLayout importLayout, exportLayout,
            appVersionLayout;
    private TextView appVersionText;

    /**
     * Called by exportBackup once the database copy has finished and zipDirectory has returned.
     * fileName is the bare name shown in the dialog, and file is the full backup file used to
     * build the share URI.
     */
    public interface ExportCallback {
        void onExported(String fileName, File file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        importLayout = (LinearLayout) findViewById(R.id.ll_import);
        exportLayout = (LinearLayout) findViewById(R.id.ll_export);
        appVersionLayout = (LinearLayout) findViewById(R.id.ll_app_version);
        appVersionText = (TextView) findViewById(R.id.tv_app_version);
        importLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickBackupFile();
            }
        });
        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // exportBackup runs synchronously on the UI thread, so this dialog appears only
                // after the copy and the zip are done. If the copy throws, a Toast is shown
                // instead and this callback is not reached.
                exportBackup(SettingsActivity.this, new ExportCallback() {
                    @Override
                    public void onExported(String fileName, final File file) {
                        new AlertDialog.Builder(SettingsActivity.this)
                                .setTitle("Export Completed")
                                .setMessage(Html.fromHtml("Backup has been saved in <b>" + AppConstants.backupFileName
                                        + "/" + fileName + "</b> Click on below button to share backup."))
                                .setPositiveButton(getString(R.string.share), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent backupShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        // The authority string must match a FileProvider declared
                                        // as packageName + ".provider". The grant flags let the
                                        // receiving app open the file through this content URI
                                        // instead of a raw storage path.
                                        backupShareIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(SettingsActivity.this, getPackageName() + ".provider", file));
                                        backupShareIntent.setType("*/*");
                                        backupShareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        startActivity(Intent.createChooser(backupShareIntent, "Share Backup File"));
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .create().show();
                    }
                });
            }
        });
        appVersionText.setText("3.1.0");
    }

    /**
     * Static, so any Context can start an export. If the backup folder cannot be written, even
     * after mkdirs, it returns silently, with no Toast and no callback.
     */
    public static void exportBackup(Context context, ExportCallback callback) {
        final File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.backupFileName);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        if (storageDir.canWrite()) {
            // The millisecond timestamp gives each export its own file name, so a new backup does
            // not overwrite an earlier one.
            String backUpFileName = "Backup-" + System.currentTimeMillis() + ".lhd";
            File currentDB = context.getDatabasePath("LawyersHandbookCoreDBv1.db");
            File backupDB = new File(storageDir, backUpFileName);
            // A child path of "" resolves to the backup folder itself. The zip below is therefore
            // written next to the folder as <folder>.zip, so it never lists itself as an entry.
            File directoryToZip = new File(storageDir, "");
            try {
                backupDB.createNewFile();
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                // Copies the whole database in one transfer, starting at position 0 of the empty
                // new file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // Every file now in the backup folder, including earlier .lhd backups, goes into
                // the zip. The zip is rebuilt from scratch on each export.
                zipDirectory(directoryToZip.getAbsolutePath(), directoryToZip.getAbsolutePath() + ".zip");
                callback.onExported(backUpFileName, backupDB);
            } catch (Exception e) {
                Toast.makeText(context, "Error while exporting backup : " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The chosen file comes back to onActivityResult under request code 1009. If no app can handle
     * ACTION_GET_CONTENT, the exception is caught and the user is asked to install a file manager.
     */
    public void pickBackupFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/octet-stream");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select lhd file"),
                    1009);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1009) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                File src;
                try {
                    if (data.getDataString().startsWith("content")) {
                        src = File.createTempFile("tempbackup", "lhd");
                        copyStream(getContentResolver()
                                .openInputStream(uri), src);
                    } else {
                        //noinspection ConstantConditions
                        src = new File(uri.getPath());
                    }
                    // If the file is missing or unreadable, nothing is imported and no message is
                    // shown.
                    if (src.exists() && src.canRead()) {
                        // The import lands in a separate backup database file and never over the
                        // live database. ImportHelper then works from that file.
                        File dst = getDatabasePath("LawyersHandbookCoreBackupDBv1.db");
                        FileChannel iChannel = new FileInputStream(src).getChannel();
                        FileChannel oChannel = new FileOutputStream(dst).getChannel();
                        // Opening a FileOutputStream truncates dst, so oChannel.size() is 0 here.
                        // The copy therefore starts at the beginning and replaces any earlier
                        // imported file.
                        oChannel.transferFrom(iChannel, oChannel.size(), iChannel.size());
                        iChannel.close();
                        oChannel.close();
                        new ImportHelper(this).importData();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error while importing backup : " + e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read reports end of stream, then closes both streams.
     * Any exception is logged and rethrown, so onActivityResult shows its error Toast.
     */
    private void copyStream(InputStream input, File file) throws IOException {
        try {
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Each entry is stored under its bare file name, so the archive is flat. IOExceptions are only
     * logged here and not rethrown, so exportBackup still goes on to its callback.
     */
    private static void zipDirectory(String dir, String zipDirName) {
        try {
            FileOutputStream fos = new FileOutputStream(zipDirName);
            ZipOutputStream zos = new ZipOutputStream(fos);
            File directory = new File(dir);
            File[] files = directory.listFiles();
            Log.d("", "Zip directory: " + directory.getName());
            for (int i = 0; i < files.length; i++) {
                Log.d("", "Adding file: " + files[i].getName());
                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(files[i]);
                zos.putNextEntry(new ZipEntry(files[i].getName()));
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
                fis.close();
            }
            zos.close();
        } catch (IOException e) {
            Log.e("", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the action-bar Up arrow behave like Back, closing this screen.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
