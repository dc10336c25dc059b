/*
 * Turns JSON arrays into lists of Message and PDFFile models. The public parsers walk the array in
 * order and pass each object to a private per-item parser, so the list order matches the array
 * order. Each item parser reads its fields one by one inside a single try. A missing or mistyped
 * field stops reading at that point and logs the exception, and that field and all later ones keep
 * their defaults, so a partly filled model is still added. Only an array element that isn't an
 * object makes the public methods throw JSONException.
 */
package com.drareren.sofcot2018.utils;

import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.models.PDFFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    private static Message parseMessage(JSONObject jsonObject) {
        // Defaults kept when a key is absent: -1 for the id and empty strings for text.
        int id = -1;
        String content = "";
        String date = "";

        try {
            // Keys are case-sensitive: messages use "Id" while PDF files use "ID".
            id = jsonObject.getInt("Id");
            content = jsonObject.getString("Message");
            date = jsonObject.getString("Date");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message message = new Message();
        message.setId(id);
        message.setMessage(content);
        message.setDate(date);
        // Every parsed message is flagged as new with 1.
        message.setIsNew(1);

        return message;
    }

    private static PDFFile parsePDFFile(JSONObject jsonObject) {
        String fileId = "";
        String fileTitle = "";
        String modificationDate = "";
        String fileName = "";
        String fileUrl = "";

        try {
            fileId = jsonObject.getString("ID");
            fileTitle = jsonObject.getString("Title");
            modificationDate = jsonObject.getString("ModificationDate");
            fileName = jsonObject.getString("FileName");
            fileUrl = jsonObject.getString("FileUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PDFFile pdfFile = new PDFFile();
        pdfFile.setFileId(fileId);
        pdfFile.setFileTitle(fileTitle);
        pdfFile.setModificationDate(modificationDate);
        // The last modification date always starts empty; only ModificationDate is filled from the
        // JSON.
        pdfFile.setLastModificationDate("");
        pdfFile.setFileName(fileName);
        pdfFile.setFileUrl(fileUrl);

        return pdfFile;
    }

    public static ArrayList<Message> parseMessages(JSONArray jsonArray) throws JSONException {
        ArrayList<Message> messages = new ArrayList<>();

        // An empty array yields an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            messages.add(parseMessage(jsonArray.getJSONObject(i)));
        }

        return messages;
    }

    public static ArrayList<PDFFile> parsePDFFiles(JSONArray jsonArray) throws JSONException {
        ArrayList<PDFFile> pdfFiles = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            pdfFiles.add(parsePDFFile(jsonArray.getJSONObject(i)));
        }

        return pdfFiles;
    }

}
