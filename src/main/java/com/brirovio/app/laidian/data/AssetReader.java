/*
 * Reads a bundled asset into a String, collecting every byte first and decoding them as UTF-8 in
 * one step.
 */
package com.brirovio.app.laidian.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    /**
     * The whole asset as UTF-8 text; a missing asset fails.
     */
    public static String readText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Decoding only after the loop keeps intact a multi-byte UTF-8 character that
            // straddles two 8192-byte reads.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no try block, and the
            // asset's name stays in the message.
            throw new IllegalStateException("asset " + name, e);
        }
    }
}
