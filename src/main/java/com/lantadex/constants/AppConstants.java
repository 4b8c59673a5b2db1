/*
 * Holds shared storage names and the option lists for schedules, notes and evidence, each list
 * starting with a prompt entry at index 0.
 */
package com.lantadex.constants;

public class AppConstants {
    public static String dataFolderName = ".LawyerHandbookData";

    public static String backupFileName = "LawyerDiaryBackup";

    // Schedule Types
    public static String[] scheduleTypes = {"Select Schedule Type", "Meeting with Client", "Case Discussion", "Case Hearing", "Other"};

    // Note Type
    public static String[] noteTypes = {"Select Note Type", "Client Note", "Case Note", "Other"};

    // Evidence Type
    public static String[] evidenceTypes = {"Select Evidence Type", "Image", "Video", "Other"};

    /**
     * Evaluated once when the class loads, so it keeps the folder name as it was at that time.
     */
    public static String evidenceFolder = dataFolderName + "/Evidence";
}
