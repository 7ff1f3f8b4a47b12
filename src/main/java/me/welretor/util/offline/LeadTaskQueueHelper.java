/*
 * create opens the tape QueueFile and wraps it in an ObjectQueue whose converter turns each Lead
 * into UTF-8 JSON with the given Gson, and back again. The private constructor leaves create as
 * the only way to get a helper, and getQueue exposes the queue for adding, peeking and removing
 * leads.
 */
package me.welretor.util.offline;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.tape2.ObjectQueue;
import com.squareup.tape2.QueueFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import me.welretor.model.Lead;

/**
 * A queue of leads kept in a file of the app's files dir, each lead stored as JSON.
 */
public class LeadTaskQueueHelper {
    private static final String FILE_NAME = "lead_task_queue";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final ObjectQueue<Lead> mQueue;

    private LeadTaskQueueHelper(ObjectQueue<Lead> queue) {
        mQueue = queue;
    }

    /** Opens (or creates) the queue file; an unusable file is an IllegalStateException. */
    public static LeadTaskQueueHelper create(Context context, final Gson gson) {
        try {
            // The file name is fixed, so every helper opens the same queue.
            QueueFile file = new QueueFile.Builder(new File(context.getFilesDir(), FILE_NAME)).build();
            return new LeadTaskQueueHelper(ObjectQueue.create(file, new ObjectQueue.Converter<Lead>() {
                @Override
                public Lead from(byte[] source) {
                    // Decodes as UTF-8 to match the bytes that toStream writes.
                    return gson.fromJson(new String(source, UTF8), Lead.class);
                }

                @Override
                public void toStream(Lead value, OutputStream sink) throws IOException {
                    Writer writer = new OutputStreamWriter(sink, UTF8);
                    gson.toJson(value, writer);
                    // OutputStreamWriter buffers, so without the flush the JSON could stay in the
                    // writer and the stored entry would be short or empty. The writer is not
                    // closed because the sink belongs to the queue.
                    writer.flush();
                }
            }));
        } catch (IOException e) {
            // Rethrown as an unchecked exception so callers need no try block; the cause is kept.
            throw new IllegalStateException("Cannot open the lead queue", e);
        }
    }

    public ObjectQueue<Lead> getQueue() {
        return mQueue;
    }
}
