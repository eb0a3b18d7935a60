/*
 * Carries three strings across a Parcel: writeToParcel writes id, title and imageUrl in that
 * order, and CREATOR reads them back in the same order into the constructor, so both sides must
 * keep one field order.
 */
package jp.co.weltalin.android.news.io.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A topic the phone shares with the watch: its id, title and image address. */
public class Article implements Parcelable {
    public final String id;
    public final String title;
    public final String imageUrl;

    public Article(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, which keeps these reads in the written
            // order.
            return new Article(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
