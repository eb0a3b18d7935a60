// Stands in for the App Indexing library's Thing (com.google.android.gms.appindexing, play-services-
// appindexing, which no registry serves): the content an action is about, by name, app URI and web URL.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    final String name;
    final Uri url;
    final String id;

    Thing(String name, Uri url, String id) {
        this.name = name;
        this.url = url;
        this.id = id;
    }

    public static class Builder {
        private String name;
        private Uri url;
        private String id;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** The app URI (android-app://...) that opens the content. */
        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        /** The web URL of the same content. */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Thing build() {
            return new Thing(name, url, id);
        }
    }
}
