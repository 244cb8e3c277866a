// Stand-in for the Paper storage library's Book: one file per key under files/io.paperdb, holding
// the class name on the first line and the object as Gson JSON after it, so read rebuilds the
// class that was written and the objects outlive an app restart.
package io.paperdb;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class Book {

    private final File dir;
    private final Gson gson = new Gson();

    Book(File dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String className = in.readLine();
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                json.append(line).append('\n');
            }
            return (T) gson.fromJson(json.toString(), Class.forName(className));
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Can't read " + key, e);
        }
    }

    public <T> void write(String key, T value) {
        dir.mkdirs();
        try (Writer out = new OutputStreamWriter(
                new FileOutputStream(new File(dir, key)), StandardCharsets.UTF_8)) {
            out.write(value.getClass().getName());
            out.write('\n');
            out.write(gson.toJson(value));
        } catch (IOException e) {
            throw new RuntimeException("Can't write " + key, e);
        }
    }

    public void delete(String key) {
        new File(dir, key).delete();
    }
}
