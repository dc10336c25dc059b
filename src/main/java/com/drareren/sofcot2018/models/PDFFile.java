/*
 * Holds the metadata of one PDF file entry: a string id, a title, two modification-date strings, a
 * file name and a file URL. Every value is a string stored as given. Equality and hashing cover
 * the id, title, modification date, name and URL but not the last modification date. Two instances
 * that differ only in the last modification date are therefore equal.
 */
package com.drareren.sofcot2018.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PDFFile {

    public static final String ROOT = "PDFFile";
    /**
     * These are key strings, and ID is upper-case "ID" here, unlike the "Id" keys of Exhibitor and
     * Intervention. Keys are therefore not interchangeable between models.
     */
    public static final String ID = "ID";
    public static final String TITLE = "Title";
    public static final String MODIFICATION_DATE = "ModificationDate";
    public static final String LAST_MODIFICATION_DATE = "Last_ModificationDate";
    public static final String NAME = "FileName";
    public static final String URL = "FileUrl";

    /**
     * The id is a String, unlike the int ids of the other models, so equality compares text: "7"
     * and "07" differ.
     */
    private String mFileId;
    private String mFileTitle;
    private String mModificationDate;
    /**
     * This field is stored and returned but never consulted by equals or hashCode.
     */
    private String mLastModificationDate;
    private String mFileName;
    private String mFileUrl;

    public void setFileId(String id) {
        this.mFileId = id;
    }

    public void setFileTitle(String title) {
        this.mFileTitle = title;
    }

    public void setModificationDate(String modificationDate) {
        this.mModificationDate = modificationDate;
    }

    public void setLastModificationDate(String lastModificationDate) {
        this.mLastModificationDate = lastModificationDate;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.mFileUrl = fileUrl;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getFileTitle() {
        return mFileTitle;
    }

    public String getModificationDate() {
        return mModificationDate;
    }

    public String getLastModificationDate() {
        return mLastModificationDate;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PDFFile)) {
            return false;
        }

        PDFFile file = (PDFFile) o;

        // Compares five of the six fields and leaves out mLastModificationDate. Updating only that
        // date keeps the file equal to its earlier copy.
        return new EqualsBuilder()
                .append(mFileId, file.getFileId())
                .append(mFileTitle, file.getFileTitle())
                .append(mModificationDate, file.getModificationDate())
                .append(mFileName, file.getFileName())
                .append(mFileUrl, file.getFileUrl())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields, in the same order, as equals.
        return new HashCodeBuilder()
                .append(mFileId)
                .append(mFileTitle)
                .append(mModificationDate)
                .append(mFileName)
                .append(mFileUrl)
                .toHashCode();
    }
}
