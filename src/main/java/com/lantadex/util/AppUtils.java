package com.lantadex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantadex.R;
import com.lantadex.models.CaseModel;
import com.lantadex.models.ClientModel;
import com.lantadex.models.EvidenceModel;
import com.lantadex.models.NoteModel;
import com.lantadex.models.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: date-time text, share texts, screen tracking and a few
 * small intents.
 * Date-time values are stored as "yyyy-MM-dd HH:mm:ss" text and case dates as "yyyy-MM-dd", so
 * text order is time order and today's rows match the formatDate prefix.
 */
public class AppUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "hh:mm a";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd", e.g. "2024-03-05". The schedule queries match stored date-times by this prefix.
     */
    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * 12-hour time for display, e.g. "04:30 PM".
     */
    public static String formatTime(Calendar calendar) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * The stored form, e.g. "2024-03-05 16:30:00".
     */
    public static String formatDateTime(Calendar calendar) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * Reads stored date-time text back. Text that does not parse leaves the calendar at the current
     * time.
     */
    public static Calendar parseDateTime(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(dateTime, DATE_TIME_FORMAT);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * Stored date-time text as shown in the forms, date then time: "2024-03-05 04:30 PM". Text that
     * does not parse is returned unchanged.
     */
    public static String formatDisplayDateTime(String dateTime) {
        Date date = parse(dateTime, DATE_TIME_FORMAT);
        if (date == null) {
            return dateTime;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return formatDate(calendar) + " " + formatTime(calendar);
    }

    /**
     * The date part of a stored case date, which may also carry a time. Text that does not start
     * with a date is returned unchanged.
     */
    public static String formatDateForDisplay(String date) {
        Date parsed = parse(date, DATE_FORMAT);
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(parsed);
    }

    /**
     * Splits stored date-time text into display "date" and "time" entries. When the text does not
     * parse, the bundle is empty.
     */
    public static Bundle splitDateTime(String dateTime) {
        Bundle bundle = new Bundle();
        Date date = parse(dateTime, DATE_TIME_FORMAT);
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            bundle.putString("date", formatDate(calendar));
            bundle.putString("time", formatTime(calendar));
        }
        return bundle;
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getClientShareText(ClientModel client) {
        StringBuilder text = new StringBuilder("Client Details\n");
        appendLine(text, "Name", client.getClientName());
        appendLine(text, "Address", client.getClientAddress());
        appendLine(text, "City", client.getClientCity());
        appendLine(text, "Contact No", client.getClientContactNo());
        appendLine(text, "Email", client.getClientEmail());
        appendLine(text, "Remarks", client.getRemarks());
        return text.append("\n").toString();
    }

    public static String getCaseShareText(CaseModel caseModel) {
        StringBuilder text = new StringBuilder("Case Details\n");
        appendLine(text, "Case Name", caseModel.getCaseName());
        appendLine(text, "Case Number", caseModel.getCaseNumber());
        appendLine(text, "Case Date", caseModel.getCaseDate() == null ? null : formatDateForDisplay(caseModel.getCaseDate()));
        appendLine(text, "Status", caseModel.getCaseIsClosed() == 1 ? "Closed" : "Open");
        appendLine(text, "Client", caseModel.getClientName());
        appendLine(text, "Case Type", caseModel.getCaseType());
        appendLine(text, "Charges", caseModel.getCaseCharges());
        appendLine(text, "Petitioner", caseModel.getCasePetitioner());
        appendLine(text, "Responder", caseModel.getCaseResponder());
        appendLine(text, "Description", caseModel.getCaseDescription());
        appendLine(text, "Fees", String.valueOf(caseModel.getCaseFees()));
        appendLine(text, "Court", caseModel.getCourtName());
        appendLine(text, "Court City", caseModel.getCourtCity());
        appendLine(text, "Judge", caseModel.getJudgeName());
        appendLine(text, "Opponent", caseModel.getOpponentName());
        appendLine(text, "Opponent Lawyer", caseModel.getOpponentLawyer());
        appendLine(text, "Opponent Contact", caseModel.getOpponentContact());
        appendLine(text, "Remarks", caseModel.getRemarks());
        return text.append("\n").toString();
    }

    public static String getScheduleShareText(ScheduleModel schedule) {
        StringBuilder text = new StringBuilder("Schedule\n");
        appendLine(text, "Title", schedule.getScheduleTitle());
        appendLine(text, "Type", schedule.getScheduleType());
        appendLine(text, "Date-Time", formatDisplayDateTime(schedule.getScheduleDateTime()));
        appendLine(text, "Detail", schedule.getScheduleDetail());
        appendLine(text, "Remarks", schedule.getScheduleRemarks());
        return text.append("\n").toString();
    }

    public static String getNoteShareText(NoteModel note) {
        StringBuilder text = new StringBuilder("Note\n");
        appendLine(text, "Title", note.getNoteName());
        appendLine(text, "Type", note.getNoteType());
        appendLine(text, "Date-Time", formatDisplayDateTime(note.getNoteDateTime()));
        appendLine(text, "Detail", note.getNoteDescription());
        appendLine(text, "Remarks", note.getRemarks());
        return text.append("\n").toString();
    }

    public static String getEvidenceInfo(EvidenceModel evidence) {
        StringBuilder text = new StringBuilder("Evidence\n");
        appendLine(text, "Name", evidence.getEvidenceName());
        appendLine(text, "Type", evidence.getEvidenceType());
        appendLine(text, "Date-Time", formatDisplayDateTime(evidence.getEvidenceDate()));
        appendLine(text, "Description", evidence.getEvidenceDescription());
        appendLine(text, "Remarks", evidence.getRemarks());
        return text.append("\n").toString();
    }

    /**
     * Empty values are left out, so the shared text has no blank "Label : " lines.
     */
    private static void appendLine(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            text.append(label).append(" : ").append(value).append("\n");
        }
    }

    /**
     * No font file ships with the app, so every screen uses the platform's default typeface.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * Makes the EditTexts of a detail screen read-only (no keyboard, no cursor) and sets the app
     * typeface on them.
     */
    public static void setupDetailFields(Activity activity, TextInputLayout... layouts) {
        Typeface typeface = getTypeface(activity);
        for (TextInputLayout layout : layouts) {
            layout.setTypeface(typeface);
            EditText editText = layout.getEditText();
            editText.setTypeface(typeface);
            editText.setKeyListener(null);
            editText.setFocusable(false);
            editText.setCursorVisible(false);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Compares dotted numeric versions part by part, a missing part counting as 0: negative when
     * the first is older, 0 when equal, positive when newer. "3.1.0" vs "3.10" gives a negative.
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Opens the URL in whatever app handles it, usually the browser.
     */
    public static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " App for Android\n"
                + "Download : http://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * The backend has no endpoint for push tokens (see LawyerApiService), so nothing is sent and
     * "isSentToServer" stays false; the caller already keeps the token in its preferences.
     */
    public static void sendFcmToken(Context context, String token) {
        Log.d("AppUtils", "No token endpoint on the backend; push token not sent");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void initAnalytics(Context context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    public static void trackScreen(Activity activity, String screenName) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
    }

    /**
     * Logged when a screen closes itself after an action (edit, delete).
     */
    public static void trackScreenClose(Activity activity) {
        Bundle params = new Bundle();
        params.putString("screen_name", activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent("screen_close", params);
    }
}
