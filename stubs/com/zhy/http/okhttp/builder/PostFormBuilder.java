/*
 * Stands for com.zhy:okhttputils' PostFormBuilder, which the registry does not serve: a POST of
 * form fields, sent as multipart/form-data once a file is added.
 */
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the body when toRequest runs: URL-encoded fields while no file was added, otherwise a
 * form multipart with each file typed by its name's guessed mime type.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public Request toRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            boolean any = false;
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                    any = true;
                }
            }
            body = any ? form.build()
                    : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            for (Object[] f : files) {
                String filename = (String) f[1];
                String mime = URLConnection.guessContentTypeFromName(filename);
                multipart.addFormDataPart((String) f[0], filename,
                        RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), (File) f[2]));
            }
            body = multipart.build();
        }
        return newRequestBuilder().url(url).post(body).build();
    }
}
