/*
 * Response carrying temporary object-storage credentials for an audio upload. It holds an access
 * key pair and a security token, plus the bucket, endpoint and object name to write to. The values
 * are read from the data key and handed out unchanged through plain getters and setters.
 */
package com.syvitra.tingshushenqi.live.model;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

public class UpLoadAudio extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field maps to the JSON key of the same name. A field the response omits stays null, and
     * no getter substitutes a default, so callers must check before building a storage client.
     */
    public static class DataBean {

        private String access_key_id;
        private String access_key_secret;
        private String bucket_name;
        private String endpoint;
        private String object_name;
        private String security_token;

        public String getAccess_key_id() {
            return access_key_id;
        }

        public void setAccess_key_id(String access_key_id) {
            this.access_key_id = access_key_id;
        }

        public String getAccess_key_secret() {
            return access_key_secret;
        }

        public void setAccess_key_secret(String access_key_secret) {
            this.access_key_secret = access_key_secret;
        }

        public String getBucket_name() {
            return bucket_name;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public String getSecurity_token() {
            return security_token;
        }

        public void setSecurity_token(String security_token) {
            this.security_token = security_token;
        }
    }
}
