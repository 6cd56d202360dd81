/*
 * Appends the text and a newline to the file named by fileName in the app-specific external files
 * directory, creating the file first if it is absent. Failures to create or write are printed and
 * not thrown.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogFileUtil {

    protected String fileName = "mttx2log";

    public void writeLogtoFile(Context context,String nickname, String text) {
        String fileUrl = context.getExternalFilesDir("").getAbsolutePath().toString()+"/"+fileName;
        File file = new File(fileUrl);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {

            // Opened in append mode, so each call adds to earlier log lines; String.valueOf writes
            // a null text as "null".
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(String.valueOf(text));
            writer.newLine();
            writer.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
